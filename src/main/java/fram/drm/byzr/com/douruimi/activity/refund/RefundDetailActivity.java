/*
 * Shows one refund record passed under the "data" extra. A return state of 3 shows the failure
 * layout with the admin remark. Any other state shows the success layout with paid and refunded
 * amounts. Goods name, spec, count, order number, apply time and picture are filled in either
 * case.
 */
package fram.drm.byzr.com.douruimi.activity.refund;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.model.RefundOrderListBean;

import java.io.Serializable;

//退款详情
public class RefundDetailActivity extends BaseActivity {

    private TextView refundMoneyText;
    private TextView payMoneyText;

    private TextView failReasonText;
    private View layoutFail;
    private View layoutSuccess;

    private TextView refundMoneyDesText;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView amountText;
    private TextView specText;
    private TextView priceText;
    private TextView bottomRefundText;
    private TextView countText;
    private TextView applyTimeText;
    private TextView orderNumberText;
    /**
     * Stays null when the "data" extra is missing or not a RefundOrderListBean.
     */
    private RefundOrderListBean refundOrder;

    @Override
    public void onFinished() {
        setTopBarTitle("退款详情");
        // Must run before the views are filled, since every field reads refundOrder.
        readRefundOrder();

        layoutFail = findViewById(R.id.layoutFail);
        layoutSuccess = findViewById(R.id.layoutSuccess);


        refundMoneyText = (TextView) findViewById(R.id.tvRefundMoney);
        payMoneyText = (TextView) findViewById(R.id.tvPayMoney);

        failReasonText = (TextView) findViewById(R.id.tvFailReason);
        refundMoneyDesText = (TextView) findViewById(R.id.tvRefundMoneyDes);
        goodsImage = (ImageView) findViewById(R.id.ivGoodsPic);
        goodsNameText = (TextView) findViewById(R.id.tvGoodsName);
        amountText = (TextView) findViewById(R.id.tvAmount);
        specText = (TextView) findViewById(R.id.tvGoodsGuiGe);
        priceText = (TextView) findViewById(R.id.tvGoodsPrice);
        bottomRefundText = (TextView) findViewById(R.id.tvRefundMoneyBottom);
        countText = (TextView) findViewById(R.id.tvRefundCount);
        applyTimeText = (TextView) findViewById(R.id.tvApplyTime);
        orderNumberText = (TextView) findViewById(R.id.tvOrderNumber);

        // Only state 3 counts as failure; every other value takes the success branch.
        if (refundOrder.getReturnState() == 3) {
            layoutFail.setVisibility(View.VISIBLE);
            layoutSuccess.setVisibility(View.GONE);
            failReasonText.setText(refundOrder.getAdminRemark());
        } else {
            layoutSuccess.setVisibility(View.VISIBLE);
            layoutFail.setVisibility(View.GONE);
            payMoneyText.setText("￥" + refundOrder.getTotalPayPrice());
            refundMoneyText.setText("￥" + refundOrder.getRefundTotal());
            refundMoneyDesText.setText(refundOrder.getRefundTotal() + "元退还到您的账户");
        }
        specText.setText("规格：" + refundOrder.getGuige());
        // Shows the total paid price, the same value as the success layout's pay amount.
        priceText.setText("￥" + refundOrder.getTotalPayPrice());
        goodsNameText.setText(refundOrder.getGoodsName());
        // Quantity is shown as "X" followed by the refund count.
        amountText.setText("X" + refundOrder.getRefundCount());
        orderNumberText.setText("订单编号：" + refundOrder.getOrderNo());
        countText.setText("退款数量：" + refundOrder.getRefundCount());
        applyTimeText.setText("申请时间：" + refundOrder.getApplyRefundTime());
        bottomRefundText.setText("退款金额：￥" + refundOrder.getRefundTotal());
        Glide.with(this).load(refundOrder.getPic()).apply(ImageUtil.getInstance().getImageOptions(76,76)).into(goodsImage);
    }

    private void readRefundOrder() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("data");
        if (serializable instanceof RefundOrderListBean) {
            refundOrder = (RefundOrderListBean) serializable;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }
}
