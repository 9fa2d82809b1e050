/*
 * Opens the player screen from the chapter list's small logo and checks that its controls act on
 * the same static Player. Setup turns random on from the list screen before the player screen
 * exists. The player screen then showing it pressed proves it reads the shared state rather than
 * keeping its own.
 */
package iddk.book.a21140067;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	private ChaptersActivity chapters;
	private PlayerActivity player;

	@Before
	public void openFromSmallLogo() throws Exception {
		Host.setUp();
		chapters = Robolectric.buildActivity(ChaptersActivity.class).setup().get();
		click(chapters, R.id.RandomBTN);
		click(chapters, R.id.small_logo_IV);
		// Built from the intent the logo click started.
		player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void controlsDriveTheSamePlayer() {
		assertEquals(R.drawable.random_btn_p, Host.background(player.findViewById(R.id.RandomBTN)));
		// Random goes off again so Play starts at chapter 0 and Next reaches 1 predictably.
		click(player, R.id.RandomBTN);
		click(player, R.id.PlayBTN);
		assertEquals(0, Player.getCurrTrack());
		assertEquals(R.drawable.pause_btn, Host.background(player.findViewById(R.id.PlayBTN)));
		click(player, R.id.NextBTN);
		assertEquals(1, Player.getCurrTrack());
		click(player, R.id.RepeatBTN);
		assertTrue(Player.isLooping());
		click(player, R.id.BackBTN);
		assertTrue(player.isFinishing());
	}

	@Test
	public void refreshesWhenTheLastChapterEnds() {
		click(player, R.id.RandomBTN);
		click(player, R.id.PlayBTN);
		// Four Nexts from chapter 0 reach the last, 4.
		for (int i = 0; i < 4; i++) click(player, R.id.NextBTN);
		assertEquals(4, Player.getCurrTrack());
		assertEquals(R.drawable.pause_btn, Host.background(player.findViewById(R.id.PlayBTN)));
		// 126 s passes the 125 s length; with repeat off no chapter follows, and Play must show
		// the play drawable again.
		ShadowLooper.idleMainLooper(126, TimeUnit.SECONDS);
		assertEquals(R.drawable.play_btn, Host.background(player.findViewById(R.id.PlayBTN)));
	}
}
