/*
 * Checks TextViewPlus with its font present and absent. With the app's assets it is expected to
 * load a non-default typeface, carry the "flg" tag and scale its size to its text. With assets
 * lacking the font it is expected to leave the tag unset and log under its own tag.
 */
package iddk.book.a21140067;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextViewPlusTest {

	@Test
	public void authorNameHasTheCustomFontAndResizes() throws Exception {
		Host.setUp();
		ChaptersActivity activity = Robolectric.buildActivity(ChaptersActivity.class).setup().get();
		TextViewPlus author = activity.findViewById(R.id.name_of_the_author_TVP);
		assertEquals("flg", author.getTag());
		assertNotEquals(Typeface.DEFAULT, author.getTypeface());
		// 68 characters under the 24 - length/3 rule give 24 - 22 = 2 sp, below the floor, so 8 is
		// expected.
		author.setText("A name long enough to take the size down below the floor of eight sp");
		author.setSize();
		assertEquals(8f, author.getTextSize(), 0f);
		// resetSize returns to the 24 sp base however far setSize went.
		author.resetSize();
		assertEquals(24f, author.getTextSize(), 0f);
	}

	@Test
	public void missingFontIsLogged() {
		// The activity is built but not set up, only to serve as a Context; returning the system
		// assets hides the app's font while keeping its resources.
		Context noFonts = new ContextWrapper(Robolectric.buildActivity(ChaptersActivity.class).get()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		// cloneInContext binds the inflater to noFonts, so inflated views get that Context and its
		// asset lookup.
		View layout = LayoutInflater.from(noFonts).cloneInContext(noFonts).inflate(R.layout.chapters_activity, null);
		assertNull(layout.findViewById(R.id.name_of_the_author_TVP).getTag());
		assertFalse(ShadowLog.getLogsForTag("TextViewPlus").isEmpty());
	}
}
