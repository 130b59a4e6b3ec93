/*
 * Tests the after-sale flows of done orders under Robolectric: evaluating one goods line, applying
 * for a refund with photos, refusing a line already in refund, and the refund list with its
 * detail. Each test logs in, opens my orders or the refund list, and follows the activities each
 * click starts. It then checks toasts and rows in the test backend's store, including order 1003's
 * per-line comment and refund flags, which line() reads. A repeated click on the same submit
 * button comes after pastDebounce, because its listener drops a second click inside the window.
 */
package fram.drm.byzr.com.douruimi.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MyOrderActivity;
import fram.drm.byzr.com.douruimi.activity.PostEvaluationActivity;
import fram.drm.byzr.com.douruimi.activity.refund.ApplyRefundActivity;
import fram.drm.byzr.com.douruimi.activity.refund.RefundDetailActivity;
import fram.drm.byzr.com.douruimi.activity.refund.RefundGoodsListActivity;
import fram.drm.byzr.com.douruimi.activity.refund.RefundOrderActivity;
import fram.drm.byzr.com.douruimi.view.AmountView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D8 posting an evaluation, D9 applying for a refund with up to three uploaded photos, D10 the
 * refund list and detail. Done orders: 1003 (nothing evaluated or refunded yet) and 1006 (both).
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationAndRefundTest extends OrderTestSupport {

    /** The row of a done order in the all tab of my orders (newest first: 1006 is row 0, 1003 row 3). */
    private View doneRow(MyOrderActivity orders, int row) {
        // Page 0 is the all tab; the helper waits for the six seeded orders before returning a
        // row.
        RecyclerView all = orderPage(orders, 0).recyclerView;
        waitForRows(all, 6);
        return row(all, row);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> line(long order, int index) {
        // Returns the goods line at the given index of a stored order; the cast assumes the store
        // keeps goods as a list of maps.
        return ((List<Map<String, Object>>) order(order).get("goods")).get(index);
    }

    @Test
    public void evaluateOneGoodsOfADoneOrder() {
        logInWithInfo(USER);
        // The comment count before posting, so the new comment is found at that index afterwards.
        int comments = store.list("comments").size();
        MyOrderActivity orders = launch(MyOrderActivity.class);
        // Row 0 is order 1006, already fully evaluated: its button reads 已评价 and only shows a
        // toast.
        View evaluated = doneRow(orders, 0);
        assertEquals("已评价 ", text(evaluated, R.id.tvCommon));
        evaluated.findViewById(R.id.tvCommon).performClick();
        assertEquals("已经评价过所有商品", ShadowToast.getTextOfLatestToast());

        // Row 3 is order 1003; its evaluate button opens the goods list with type 1, and the
        // default of 2 makes the check fail if the extra is missing.
        doneRow(orders, 3).findViewById(R.id.tvCommon).performClick();
        RefundGoodsListActivity goods = follow(orders, RefundGoodsListActivity.class);
        assertEquals(1, goods.getIntent().getIntExtra("type", 2));
        // Submitting with nothing ticked is refused.
        click(goods, R.id.btnSubmit);
        waitForToast("请先选择商品！");
        RecyclerView lines = goods.findViewById(R.id.recyclerViewGoodsList);
        ((CheckBox) row(lines, 0).findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) row(lines, 1).findViewById(R.id.checkBox)).setChecked(true);
        // With two lines ticked, submit is refused because only one goods can be handled at a
        // time; after unticking the second, submit opens the evaluation page.
        pastDebounce();
        click(goods, R.id.btnSubmit);
        waitForToast("一次只能选择一种操作！");
        ((CheckBox) row(lines, 1).findViewById(R.id.checkBox)).setChecked(false);
        pastDebounce();
        click(goods, R.id.btnSubmit);
        PostEvaluationActivity post = follow(goods, PostEvaluationActivity.class);

        // Commit checks the star rating first and then the content.
        click(post, R.id.btn_commit);
        waitForToast("请选择评分星级");
        LinearLayout stars = post.findViewById(R.id.checkBoxLayout);
        // Clicking the fourth star (index 3) checks it and leaves the fifth unchecked; this is the
        // score of 4 saved later.
        stars.getChildAt(3).performClick();
        assertTrue(((CheckBox) stars.getChildAt(3)).isChecked());
        assertTrue(!((CheckBox) stars.getChildAt(4)).isChecked());
        // four stars light the good label (the layout's R.id.text1)
        assertEquals(Color.parseColor("#b4400b"), ((TextView) post.findViewById(R.id.text1)).getCurrentTextColor());
        pastDebounce();
        click(post, R.id.btn_commit);
        waitForToast("请填写评价内容");
        type(post, R.id.etInput, "油很香，会回购。");
        pastDebounce();
        click(post, R.id.btn_commit);
        waitForToast("上传评价成功！");
        assertTrue(post.isFinishing());
        // A successful post closes the goods list as well as the evaluation page.
        assertTrue("the goods list closes too", goods.isFinishing());

        assertEquals(comments + 1, store.list("comments").size());
        Map<String, Object> comment = store.list("comments").get(comments);
        assertEquals("2", String.valueOf(comment.get("goodsId")));
        assertEquals(4L, ((Number) comment.get("score")).longValue());
        assertEquals("DRM202401070003", comment.get("orderNo"));
        assertEquals(1, ((Number) line(1003, 0).get("comment")).intValue());
        assertEquals(0, ((Number) line(1003, 1).get("comment")).intValue());
    }

    @Test
    public void applyForARefundWithUpToThreePhotos() throws Exception {
        logInWithInfo(USER);
        // Grants camera and storage permissions to the app before the photo steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyOrderActivity orders = launch(MyOrderActivity.class);
        doneRow(orders, 3).findViewById(R.id.tvRefundGoods).performClick();
        RefundGoodsListActivity goods = follow(orders, RefundGoodsListActivity.class);
        RecyclerView lines = goods.findViewById(R.id.recyclerViewGoodsList);
        ((CheckBox) row(lines, 0).findViewById(R.id.checkBox)).setChecked(true);
        // the ticked row reused for the unpicked line, then back
        RecyclerView.ViewHolder reused = lines.findViewHolderForAdapterPosition(0);
        // Binding the ticked holder to position 1 must show an unticked box, so the box follows
        // the data rather than the recycled view; binding it back to 0 restores the row before
        // submit.
        lines.getAdapter().onBindViewHolder(reused, 1);
        assertFalse(((CheckBox) reused.itemView.findViewById(R.id.checkBox)).isChecked());
        lines.getAdapter().onBindViewHolder(reused, 0);
        click(goods, R.id.btnSubmit);
        ApplyRefundActivity apply = follow(goods, ApplyRefundActivity.class);
        // Two of the line at 89.00 make 178.00; setting the amount to 1 makes 89.00.
        assertEquals("￥178.00", text(apply, R.id.tvPriceAmount));
        ((AmountView) apply.findViewById(R.id.amountView)).setAmount(1);
        assertEquals("￥89.00", text(apply, R.id.tvPriceAmount));
        type(apply, R.id.etRefundReason, "油桶漏了");

        // the add tile -> 相册 -> the picker returns four photos; three are uploaded and shown
        RecyclerView photos = apply.findViewById(R.id.recyclerChoosePic);
        // Row 0 of the photo grid is the add tile; it opens a dialog whose 相册 option starts
        // BGAPhotoPickerActivity.
        row(photos, 0).findViewById(R.id.ivChooseImage).performClick();
        tapInLatestDialog("相册");
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            picked.add(picture(null).getPath());
        }
        // The picker returns four photos; the screen warns that at most three are uploaded, so the
        // grid ends with three photos plus the add tile.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, picked));
        waitForToast("最多上传3张图片！");
        waitForRows(photos, 4);
        assertEquals("three photos and the add tile", 4, photos.getAdapter().getItemCount());

        click(apply, R.id.btnSubmit);
        waitForToast("申请已经送达，等待核实");
        assertTrue(apply.isFinishing());
        assertTrue(goods.isFinishing());
        // The newest refund row holds the first line's goods id, a count of 1, a total of 89.00,
        // the reason, and three comma-joined image paths.
        Map<String, Object> refund = store.list("refunds").get(store.list("refunds").size() - 1);
        assertEquals("100301", refund.get("orderGoodsId"));
        assertEquals("1", refund.get("refundCount"));
        assertEquals("89.00", refund.get("refundTotal"));
        assertEquals("油桶漏了", refund.get("memberRemark"));
        assertEquals(3, String.valueOf(refund.get("imgPath")).split(",").length);
        assertEquals(1, ((Number) line(1003, 0).get("refund")).intValue());
    }

    @Test
    public void aLineAlreadyInRefundIsRefused() {
        logInWithInfo(USER);
        MyOrderActivity orders = launch(MyOrderActivity.class);
        // Row 0 is order 1006, whose line is already in refund; submitting shows a toast and the
        // apply screen stays open.
        doneRow(orders, 0).findViewById(R.id.tvRefundGoods).performClick();
        RefundGoodsListActivity goods = follow(orders, RefundGoodsListActivity.class);
        ((CheckBox) row((RecyclerView) goods.findViewById(R.id.recyclerViewGoodsList), 0).findViewById(R.id.checkBox)).setChecked(true);
        click(goods, R.id.btnSubmit);
        ApplyRefundActivity apply = follow(goods, ApplyRefundActivity.class);
        click(apply, R.id.btnSubmit);
        assertEquals("已经处于退货状态，不能操作！", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void refundListOpensTheDetailOfDecidedRefunds() {
        logInWithInfo(USER);
        // Copies refund 1 as refund 3 with returnState 1; it lists first and shows as pending, and
        // tapping a pending row only shows a toast.
        Map<String, Object> pending = new LinkedHashMap<>(store.find("refunds", "id", 1));
        pending.put("id", 3);
        pending.put("returnState", 1);
        store.list("refunds").add(pending);
        RefundOrderActivity refunds = launch(RefundOrderActivity.class);
        RecyclerView list = refunds.findViewById(R.id.recyclerRefundOrder);
        waitForRows(list, 3);
        assertEquals("待处理", text(row(list, 0), R.id.tvRefundState));
        row(list, 0).findViewById(R.id.lyRootView).performClick();
        assertEquals("正在审核，请等候结果", ShadowToast.getTextOfLatestToast());

        // Row 1 is a refused refund whose detail shows the fail layout and reason; row 2 is done
        // and its detail shows the success layout with the refunded money.
        View refused = row(list, 1);
        assertEquals("拒绝退货", text(refused, R.id.tvRefundState));
        assertEquals("退货理由：不想要了", text(refused, R.id.tvRefundGoodsAmount));
        refused.findViewById(R.id.lyRootView).performClick();
        RefundDetailActivity detail = follow(refunds, RefundDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutFail).getVisibility());
        assertEquals("商品已拆封，不支持退货", text(detail, R.id.tvFailReason));
        assertEquals("退款数量：2", text(detail, R.id.tvRefundCount));

        View done = row(list, 2);
        assertEquals("退货完成", text(done, R.id.tvRefundState));
        done.findViewById(R.id.lyRootView).performClick();
        RefundDetailActivity paid = follow(refunds, RefundDetailActivity.class);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layoutSuccess).getVisibility());
        assertEquals("￥99.00", text(paid, R.id.tvRefundMoney));
        assertEquals("99.00元退还到您的账户", text(paid, R.id.tvRefundMoneyDes));
    }
}
