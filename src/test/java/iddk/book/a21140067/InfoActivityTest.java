/*
 * Walks from the chapter list to the info screen through the intent the info button started, then
 * checks the text and both exits. Building InfoActivity from that same intent means any extras the
 * click added reach it.
 */
package iddk.book.a21140067;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void showsTheBookAndGoesBack() throws Exception {
		Host.setUp();
		ChaptersActivity chapters = Robolectric.buildActivity(ChaptersActivity.class).setup().get();
		chapters.findViewById(R.id.i_BTN).performClick();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
		TextView about = info.findViewById(R.id.about_book);
		String shown = about.getText().toString();
		assertTrue(shown.contains("Красная Шапочка"));
		// No '<' in the shown text means any markup in the description was rendered, not printed
		// as raw tags.
		assertFalse(shown.contains("<"));
		assertTrue(about.getMovementMethod() instanceof ScrollingMovementMethod);
		info.findViewById(R.id.small_logo_IV).performClick();
		// The small logo opens PlayerActivity, while the back button only finishes the info
		// screen.
		assertEquals(PlayerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.back_BTN).performClick();
		assertTrue(info.isFinishing());
	}
}
