/*
 * Checks the goods detail screen and its comments screen. open launches with the id as text and
 * waits until both the name and the comment list are in. The first test reads the shown fields,
 * adds to the cart and buys now, checking the stored cart line and the order screen. The second
 * launches with no id. The third opens all comments, checks the counts per type and pages through
 * them.
 */
package fram.drm.byzr.com.douruimi.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ConfirmOrderActivity;
import fram.drm.byzr.com.douruimi.activity.GoodsCommonActivity;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C3 goods detail (add to cart, buy now) and C4 its comments, paged.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends ShopTestSupport {

    /** The detail screen as the shop list opens it (the goods id as text under "id"), loaded. */
    private GoodsDetailsActivity open(String id) {
        GoodsDetailsActivity detail = launch(GoodsDetailsActivity.class, new Intent().putExtra("id", id));
        RecyclerView comments = detail.findViewById(R.id.recyclerViewOrderDetails);
        // The wait needs both the name and the comment list, since the tests read both.
        waitUntil("detail and comments", () -> !text(detail, R.id.tvGoodsName).isEmpty() && comments.getAdapter() != null);
        return detail;
    }

    @Test
    public void detailAddsToCartAndBuysNow() {
        logInWithInfo("13800000001");
        GoodsDetailsActivity detail = open("1");
        assertEquals("东北大米 5kg", text(detail, R.id.tvGoodsName));
        assertEquals("49.90", text(detail, R.id.tvPrice));
        assertEquals("产品代号：DRM0001", text(detail, R.id.tvGoodsNo));
        // 4 good out of 6 comments is 66.7%, which shows as 66%, so the rate is cut rather than
        // rounded.
        assertEquals("好评率：66%", text(detail, R.id.tvCommentRate));
        assertEquals("评价(6)", text(detail, R.id.tvCommentAmount));
        RecyclerView actions = detail.findViewById(R.id.recyclerViewAction);
        assertEquals("赠料", text(row(actions, 0), R.id.tvTypeName));
        assertEquals("立减5元", text(row(actions, 1), R.id.tvContent));
        // The first page shows five of the six comments.
        assertEquals("first page of comments", 5, ((RecyclerView) detail.findViewById(R.id.recyclerViewOrderDetails)).getAdapter().getItemCount());

        click(detail, R.id.tvAddShoppingCart);
        waitForToast("成功加入购物车");
        // Adding raises the existing line for goods 1 rather than making a new one.
        assertEquals("seeded 2 + 1", 3L, ((Number) cartLine(1, 1).get("amount")).longValue());

        click(detail, R.id.tvBuyNow);
        // Buy now goes straight to the order screen with this goods as one item.
        ConfirmOrderActivity confirm = follow(detail, ConfirmOrderActivity.class);
        waitUntil("order detail", () -> text(confirm, R.id.tvTotalGoodsNumber).equals("共1件"));
    }

    @Test
    public void aMissingIdCloses() {
        GoodsDetailsActivity noId = launch(GoodsDetailsActivity.class);
        // With no id the screen shows a toast and finishes during launch, so nothing is waited
        // for.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("未获得商品id！参数丢失"));
        assertTrue(noId.isFinishing());
    }

    @Test
    public void commentsShowCountsAndPageOn() {
        GoodsDetailsActivity detail = open("1");
        click(detail, R.id.tvAllCommons);
        GoodsCommonActivity comments = follow(detail, GoodsCommonActivity.class);
        RecyclerView types = comments.findViewById(R.id.recycleViewGoodsCommon);
        RecyclerView list = comments.findViewById(R.id.recyclerViewGoodsCommonDetails);
        waitUntil("first page", () -> list.getAdapter() != null);
        assertEquals("好评率：66%", text(comments, R.id.tvCommentRate));
        // Type rows 1 and 3 are the good and the bad comments, with their counts.
        assertEquals("好评(4)", text(row(types, 1), R.id.tvGoodsCommonType));
        assertEquals("差评(1)", text(row(types, 3), R.id.tvGoodsCommonType));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("newest first", "第二次买了，好评。", text(row(list, 0), R.id.tvContent));
        // The user ID shows the phone with its middle digits masked.
        assertEquals("ID:138****0002", text(row(list, 0), R.id.tvUserID));

        SmartRefreshLayout refresh = comments.findViewById(R.id.smartRefreshCart);
        // The first load-more starts and brings the sixth comment. After that, autoLoadMore
        // returns false.
        assertTrue(refresh.autoLoadMore());
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 6);
        assertFalse("no page after the last", refresh.autoLoadMore());
    }
}
