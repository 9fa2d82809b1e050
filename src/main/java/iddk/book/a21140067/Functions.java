/*
 * Masks the size bits out of the configuration's screenLayout, so other layout flags never change
 * the phone-or-tablet answer.
 */
package iddk.book.a21140067;

import android.content.Context;
import android.content.res.Configuration;

final class Functions {

	/**
	 * A phone is a screen whose size class is below large.
	 */
	static boolean isPhone(Context c) {
		return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
