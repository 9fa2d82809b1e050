/*
 * Robolectric tests that drive the chapter list through clicks and row taps, then check the shared
 * static Player, row highlighting, button drawables and the notification. Every test starts from
 * Host.setUp, and every click or tap idles the main looper so posted work runs before assertions.
 * Playback time advances by idling the looper against the 125000 ms length Host gives each
 * chapter.
 */
package iddk.book.a21140067;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ChaptersActivityTest {

	private ChaptersActivity activity;
	private ListView list;

	@Before
	public void start() throws Exception {
		Host.setUp();
		// Built only after Host.setUp, so the activity starts from reset Player statics rather
		// than from what the previous test left.
		activity = Robolectric.buildActivity(ChaptersActivity.class).setup().get();
		// Lets work posted during setup finish before the list rows are looked up and counted.
		ShadowLooper.idleMainLooper();
		list = activity.findViewById(R.id.chapters_lV);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The position also serves as the row id, so a listener reading either argument sees the same
	 * index.
	 */
	private void tap(int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Null here means no notification with id 1 is showing, which the pause test expects.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/**
	 * Only the given row may have lv_bg_p and light text; every other visible row must keep lv_bg
	 * and the dark title colour.
	 */
	private void assertHighlighted(int position) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			assertEquals(i == position ? R.drawable.lv_bg_p : R.drawable.lv_bg, Host.background(row));
			int color = ((TextView) row.findViewById(R.id.title)).getCurrentTextColor();
			assertEquals(i == position ? Color.rgb(239, 239, 239) : Color.rgb(0, 45, 88), color);
		}
	}

	@Test
	public void listsEveryChapter() {
		assertEquals(5, list.getChildCount());
		assertEquals("Красная Шапочка", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("0:04", ((TextView) list.getChildAt(4).findViewById(R.id.duration)).getText().toString());
		// 24sp, 12 characters: 24 - 12/3 = 20sp at mdpi.
		assertEquals(20f, ((TextView) activity.findViewById(R.id.name_of_the_author_TVP)).getTextSize(), 0f);
		// 80 on the default screen, against 116 under the large qualifier below.
		assertEquals(80, activity.findViewById(R.id.footer).getLayoutParams().height);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletFooterIsTaller() {
		assertEquals(116, activity.findViewById(R.id.footer).getLayoutParams().height);
	}

	@Test
	public void listEndsAtARowThatFailsToParse() {
		// Index 2 is broken in the array Player returns, and a new activity is expected to list
		// only rows 0 and 1: loading stops at the first bad row instead of skipping it.
		String[] playlist = Player.getPlaylist();
		playlist[2] = "not json";
		ListView other = Robolectric.buildActivity(ChaptersActivity.class).setup().get().findViewById(R.id.chapters_lV);
		assertEquals(2, other.getAdapter().getCount());
	}

	@Test
	public void aChapterThatFailsToLoadStopsAndLeavesThePlayerUsable() throws Exception {
		// Trace: chapter 1 plays, the player is made to throw on invalid use, and Next then fails
		// to load chapter 2. The test expects currTrack -1 and silence, and a later Play must
		// still start chapter 0.
		tap(1);
		// As on a device, a released player throws when it is used.
		shadowOf((MediaPlayer) Host.get("mPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		Player.getPlaylist()[2] = "not json";
		click(R.id.NextBTN);
		assertEquals(-1, Player.getCurrTrack());
		assertFalse(Player.isPlaying());
		click(R.id.PlayBTN);
		assertEquals(0, Player.getCurrTrack());
		assertTrue(Player.isPlaying());
	}

	@Test
	public void tappedChapterPlays() {
		tap(2);
		assertEquals(2, Player.getCurrTrack());
		assertTrue(Player.isPlaying());
		assertHighlighted(2);
		assertEquals(R.drawable.pause_btn, Host.background(activity.findViewById(R.id.PlayBTN)));
		assertNotNull(notification());
	}

	@Test
	public void playPausesAndResumes() {
		// With currTrack at -1, Play starts chapter 0; the second press pauses and drops the
		// notification; the third resumes chapter 0.
		click(R.id.PlayBTN);
		assertEquals(0, Player.getCurrTrack());
		assertTrue(Player.isPlaying());
		click(R.id.PlayBTN);
		assertFalse(Player.isPlaying());
		assertTrue(Player.isSeekChangerThreadPause());
		assertNull(notification());
		assertEquals(R.drawable.play_btn, Host.background(activity.findViewById(R.id.PlayBTN)));
		click(R.id.PlayBTN);
		assertTrue(Player.isPlaying());
		assertFalse(Player.isSeekChangerThreadPause());
		assertNotNull(notification());
		assertEquals(0, Player.getCurrTrack());
	}

	@Test
	public void backAndForwardWrapAtTheEndsOnlyWithRepeat() {
		// Repeat off: Prev at 0 stays 0, Next goes to 1, Next at 4 stays 4. Repeat on: Next at 4
		// wraps to 0, Prev at 0 wraps to 4, Prev at 4 gives 3.
		tap(0);
		click(R.id.PrevBTN);
		assertEquals(0, Player.getCurrTrack());
		click(R.id.NextBTN);
		assertEquals(1, Player.getCurrTrack());
		assertHighlighted(1);
		tap(4);
		click(R.id.NextBTN);
		assertEquals(4, Player.getCurrTrack());
		click(R.id.RepeatBTN);
		click(R.id.NextBTN);
		assertEquals(0, Player.getCurrTrack());
		click(R.id.PrevBTN);
		assertEquals(4, Player.getCurrTrack());
		click(R.id.PrevBTN);
		assertEquals(3, Player.getCurrTrack());
	}

	@Test
	public void randomAndRepeatButtonsToggleAndShowTheirState() {
		click(R.id.RandomBTN);
		assertTrue(Player.isRnd());
		assertEquals(R.drawable.random_btn_p, Host.background(activity.findViewById(R.id.RandomBTN)));
		click(R.id.RepeatBTN);
		assertTrue(Player.isLooping());
		assertEquals(R.drawable.repeat_btn_p, Host.background(activity.findViewById(R.id.RepeatBTN)));
		click(R.id.RandomBTN);
		click(R.id.RepeatBTN);
		assertFalse(Player.isRnd() || Player.isLooping());
		assertEquals(R.drawable.random_btn, Host.background(activity.findViewById(R.id.RandomBTN)));
		assertEquals(R.drawable.repeat_btn, Host.background(activity.findViewById(R.id.RepeatBTN)));
	}

	@Test
	public void randomPlaysAChapterOnFirstPlayForwardAndBack() {
		// With random on the index is unknown, so each press is only checked to play and to
		// highlight whatever currTrack became.
		click(R.id.RandomBTN);
		for (int id : new int[] {R.id.PlayBTN, R.id.NextBTN, R.id.PrevBTN}) {
			click(id);
			assertTrue(Player.isPlaying());
			assertHighlighted(Player.getCurrTrack());
		}
	}

	/** Waits, a bounded while, for the polling thread, which runs on real time, to show the position. */
	private void assertPolledTo(String elapsed) throws InterruptedException {
		// At most 10 polls 300 ms apart, about 3 s.
		for (int i = 0; i < 10 && !text(R.id.elapsed_time_TV).equals(elapsed); i++) {
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(elapsed, text(R.id.elapsed_time_TV));
	}

	@Test
	public void seekBarFollowsAndSeeksThePlayer() throws Exception {
		tap(1);
		// 125000 ms is 125 s, shown as 2:05.
		assertEquals("2:05", text(R.id.total_time_TV));
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertPolledTo("1:01");
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		// The bar is held pressed while its progress changes, as during a drag; 10000 must read
		// 0:10, so progress is in milliseconds.
		seekBar.setPressed(true);
		seekBar.setProgress(10000);
		seekBar.setPressed(false);
		ShadowLooper.idleMainLooper();
		assertPolledTo("0:10");
	}

	@Test
	public void nextChapterPlaysWhenOneEnds() {
		tap(1);
		// 126 s passes the 125 s length, so chapter 1 ends and chapter 2 is expected to start.
		ShadowLooper.idleMainLooper(126, TimeUnit.SECONDS);
		assertEquals(2, Player.getCurrTrack());
		assertTrue(Player.isPlaying());
		assertHighlighted(2);
	}

	@Test
	public void notificationOpensTheChapterScreen() throws Exception {
		tap(0);
		Notification n = notification();
		assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
		assertEquals(activity.getString(R.string.notification_label), n.tickerText.toString());
		n.contentIntent.send();
		assertEquals(ChaptersActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
