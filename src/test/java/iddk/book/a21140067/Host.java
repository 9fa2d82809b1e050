/*
 * Reaches Player's private static fields by reflection, both to clear them and to let tests read
 * them. The ShadowMediaPlayer settings are global, so setUp must run before any activity creates a
 * player.
 */
package iddk.book.a21140067;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup: gives Robolectric's MediaPlayer stand-in media info (every chapter lasts 125000 ms),
 * and starts each test on a Player as a fresh process has it.
 */
final class Host {

	static void setUp() throws Exception {
		// The provider ignores the source and reports 125000 ms for every one; tests derive 2:05
		// and their 126 s waits from it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
		// Every MediaPlayer created, including the one put in mPlayer below, gets a data source
		// for the info provider to answer.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("new")));
		set("playlist", null);
		set("currTrack", -1);
		set("mPlayer", new MediaPlayer());
		// Random and repeat start off and the seek-changer thread starts paused, so no test
		// inherits modes from the one before.
		Player.setRnd(false);
		Player.setLoop(false);
		Player.setSeekChangerThreadPause(true);
	}

	private static void set(String name, Object value) throws Exception {
		field(name).set(null, value);
	}

	static Object get(String name) throws Exception {
		return field(name).get(null);
	}

	/**
	 * getDeclaredField sees Player's own private fields, and the null instance in set and get
	 * works only because every field named is static.
	 */
	private static Field field(String name) throws Exception {
		Field f = Player.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The drawable resource that a view's background was loaded from. */
	static int background(View v) {
		// Compares resource ids instead of Drawable objects, which are new instances each time.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
