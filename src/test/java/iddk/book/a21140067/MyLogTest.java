/*
 * Calls each MyLog helper once and reads back, from Robolectric's captured log, the tag and
 * message each one wrote.
 */
package iddk.book.a21140067;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

	@Test
	public void logsTheTagAndMessageGiven() {
		MyLog.d0();
		MyLog.d1(7);
		MyLog.d0("zero");
		MyLog.print("tag", "message");
		// The no-argument d0 logs its own name under the base tag; d1 and d0 with an argument add
		// "#" and the method name to it; print keeps the tag given.
		assertEquals("d0", ShadowLog.getLogsForTag("!!!!!!!").get(0).msg);
		assertEquals("7", ShadowLog.getLogsForTag("!!!!!!!#d1").get(0).msg);
		assertEquals("zero", ShadowLog.getLogsForTag("!!!!!!!#d0").get(0).msg);
		assertEquals("message", ShadowLog.getLogsForTag("tag").get(0).msg);
	}
}
