package iddk.book.a21140067;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
