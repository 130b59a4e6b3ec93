/*
 * Sends push broadcasts through the Robolectric application and checks the toasts the app's
 * receiver shows. A message with no extras shows none, and a message shows its text followed
 * directly by its extra. A notification shows a fixed arrival text.
 */
package fram.drm.byzr.com.douruimi.home;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fram.drm.byzr.com.douruimi.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * B7: the push broadcasts reach MyReceiver (the message's detail page: MessageTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private static void push(Intent intent) {
        intent.addCategory("fram.drm.byzr.com.douruimi"); // as the push service sends it
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the queued broadcast delivery, so any toast exists before the caller
        // asserts.
        idle();
    }

    @Test
    public void pushBroadcastsAreShown() {
        push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));  // no extras: ignored
        // No toast has been shown yet in this test, so null proves the empty message was ignored
        // rather than toasted.
        assertNull(ShadowToast.getTextOfLatestToast());
        push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "新品上架")
                .putExtra("cn.jpush.android.EXTRA", "{\"id\":1}"));
        // The toast is the message text and the extra JSON joined with no separator.
        assertEquals("新品上架{\"id\":1}", ShadowToast.getTextOfLatestToast());
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        assertEquals("通知到达", ShadowToast.getTextOfLatestToast());
    }
}
