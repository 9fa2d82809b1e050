/*
 * Runs the app once as a printed demo rather than an assertion test. It resets Player, launches
 * the chapter list and prints the author name and each row's title and duration. It then taps the
 * first row and prints which chapter plays.
 */
package iddk.book.a21140067;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, as the launcher does: ChaptersActivity. Prints the
 * chapter list, then taps the first chapter and prints what plays. Not part of the test run:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.setUp();
		ChaptersActivity activity = Robolectric.buildActivity(ChaptersActivity.class).setup().get();
		// Lets posted setup work finish so the list has its rows before they are counted.
		ShadowLooper.idleMainLooper();
		ListView list = activity.findViewById(R.id.chapters_lV);
		System.out.println(((TextView) activity.findViewById(R.id.name_of_the_author_TVP)).getText());
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println((i + 1) + ". " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()
					+ "  " + ((TextView) list.getChildAt(i).findViewById(R.id.duration)).getText());
		// The same tap path a user takes, with the position doubling as the id.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		// currTrack is zero-based, so tapping row 0 prints chapter 1.
		System.out.println("Playing chapter " + (Player.getCurrTrack() + 1) + ": " + Player.isPlaying());
	}
}
