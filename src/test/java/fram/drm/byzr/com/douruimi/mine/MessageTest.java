/*
 * Adds a read user message to the store, then walks from the message centre to the user message
 * list and into one message's detail. It checks the centre's latest content and unread badge for
 * each kind, and that the list puts unread before read. A tap must mark the row read at once and
 * the server record soon after. A freshly launched centre must then show no badge.
 */
package fram.drm.byzr.com.douruimi.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MessageCenterActivity;
import fram.drm.byzr.com.douruimi.activity.PushMessageDetailActivity;
import fram.drm.byzr.com.douruimi.activity.message.NoticeMessageActivity;

import static org.junit.Assert.assertEquals;

/**
 * E8: the message centre (latest message and unread count of each kind) and the lists of user and
 * system messages, unread ones first, then the read ones; a tap opens the message and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends MineTestSupport {

    @Test
    public void centreLeadsToTheListsAndAReadMessage() {
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("id", 9L);
        read.put("memberId", 1L);
        read.put("type", 1L);
        read.put("title", "订单已签收");
        read.put("content", "您的订单已签收。");
        read.put("createTime", "2024-03-04 10:00:00");
        read.put("isRead", 1L);
        // With the unread message the store already holds for member 1, this makes two user
        // messages, one of them unread.
        store.list("messages").add(read);
        logInWithInfo("13800000001");

        MessageCenterActivity centre = launch(MessageCenterActivity.class);
        RecyclerView rows = centre.findViewById(R.id.recyclerMessageCenter);
        View user = row(rows, 0);
        assertEquals("用户消息", text(user, R.id.tvMessageType));
        assertEquals("您的订单已签收。", text(user, R.id.tvMessageContent));
        // The badge counts unread messages only, so the read one added above leaves it at 1.
        assertEquals("1", text(user, R.id.tvUnreadCount));
        assertEquals(View.VISIBLE, user.findViewById(R.id.tvUnreadCount).getVisibility());
        View system = row(rows, 1);
        assertEquals("系统消息", text(system, R.id.tvMessageType));
        // A kind with no unread messages hides its badge rather than showing 0.
        assertEquals(View.GONE, system.findViewById(R.id.tvUnreadCount).getVisibility());

        user.findViewById(R.id.rootHolderView).performClick();
        NoticeMessageActivity notices = follow(centre, NoticeMessageActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerMessage);
        waitUntil("both stages", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("标题：订单已发货", text(row(list, 0), R.id.tvTitle));
        assertEquals("未读", text(row(list, 0), R.id.tvAlreadyRead));
        assertEquals("标题：订单已签收", text(row(list, 1), R.id.tvTitle));
        assertEquals("已读", text(row(list, 1), R.id.tvAlreadyRead));

        row(list, 0).findViewById(R.id.cardView).performClick();
        // The row turns read immediately on tap, before the server confirms; the server flag is
        // polled further down.
        assertEquals("已读", text(row(list, 0), R.id.tvAlreadyRead));
        PushMessageDetailActivity detail = follow(notices, PushMessageDetailActivity.class);
        assertEquals("您的订单已发货，请注意查收。", text(detail, R.id.tvContent));
        // String.valueOf lets the check match 1 whichever number type the store holds.
        waitUntil("the message marked read", () -> "1".equals(String.valueOf(store.find("messages", "id", 1).get("isRead"))));

        RecyclerView again = launch(MessageCenterActivity.class).findViewById(R.id.recyclerMessageCenter);
        // A new centre fetches the counts again, so the hidden badge shows that the read mark
        // reached the server.
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.tvUnreadCount).getVisibility());
    }
}
