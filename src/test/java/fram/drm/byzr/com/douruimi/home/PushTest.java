package fram.drm.byzr.com.douruimi.home;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.PushMessageDetailActivity;
import fram.drm.byzr.com.douruimi.model.PushMessageListBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * B7: the push broadcasts reach MyReceiver; a message's detail page shows it and marks it read on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private static void push(Intent intent) {
        intent.addCategory("fram.drm.byzr.com.douruimi"); // as the push service sends it
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushBroadcastsAreShown() {
        push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));  // no extras: ignored
        assertNull(ShadowToast.getTextOfLatestToast());
        push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "新品上架")
                .putExtra("cn.jpush.android.EXTRA", "{\"id\":1}"));
        assertEquals("新品上架{\"id\":1}", ShadowToast.getTextOfLatestToast());
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        assertEquals("通知到达", ShadowToast.getTextOfLatestToast());
    }

    private PushMessageDetailActivity openMessage(int id) {
        Gson gson = new Gson();
        Map<String, Object> message = store.find("messages", "id", id);
        PushMessageListBean.PageBean.RecordsBean record =
                gson.fromJson(gson.toJson(message), PushMessageListBean.PageBean.RecordsBean.class);
        return launch(PushMessageDetailActivity.class, new Intent().putExtra("data", record));
    }

    @Test
    public void messageDetailShowsTheMessageAndMarksItRead() {
        logIn("13800000001");
        PushMessageDetailActivity detail = openMessage(1);
        assertEquals("订单已发货", text(detail, R.id.tvTitle));
        assertEquals("您的订单已发货，请注意查收。", text(detail, R.id.tvContent));
        assertEquals("星禾消息\n2024-03-01 10:00:00", text(detail, R.id.tvTypeAndTime));
        waitUntil("the read mark", () -> "1".equals(String.valueOf(store.find("messages", "id", 1).get("isRead"))));
    }

    @Test
    public void anotherMembersMessageIsNotMarked() {
        logIn("13800000001");
        openMessage(3);
        waitForToast("消息不存在");
        assertEquals("0", String.valueOf(store.find("messages", "id", 3).get("isRead")));
    }
}
