/*
 * Shows one order's details: receiver, invoice, payment, order number and time, the goods list,
 * and each price and discount line. The order id comes from the launching intent; without it the
 * screen shows a toast and closes before any request is sent. onFinished looks up the views and
 * requests the order while showing a loading indicator. handleResponse parses the reply, fills the
 * goods list and hands the order to bindOrder for the text fields. Tapping the contact-service
 * text opens a dialog with the company phone number from the user session.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.OrderDetailRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.model.OrderDetailBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.DynamicLinearLayoutManager;

/**
 * <p>订单详情
 */

public class OrderDetailActivity extends BaseActivity {

    private TextView addressText, nameAndPhoneText, realPayText, discountPriceText,
            expressPayText, totalPayText, invoiceContentText, invoiceTopText,
            invoiceTypeText, payTypeText, payTimeText, orderTimeText, orderNumberText,
            expressDiscountText, beanDiscountText, couponDiscountText, bookCashDiscountText,
            connectServiceText;
    private RecyclerView goodsRecyclerView;
    /**
     * Set by readOrderId from the intent extra "data" and sent with the detail request.
     */
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("订单详情");
        // Runs before the views are looked up. If it calls finish, the isFinishing check below
        // stops the request.
        readOrderId();
        addressText = (TextView) findViewById(R.id.tvAddress);
        nameAndPhoneText = (TextView) findViewById(R.id.tvNameAndPhone);
        connectServiceText = (TextView) findViewById(R.id.tvConnectService);
        realPayText = (TextView) findViewById(R.id.tvRealPay);
        discountPriceText = (TextView) findViewById(R.id.tvDiscountPrice);
        expressPayText = (TextView) findViewById(R.id.tvGoodsExpressPay);
        totalPayText = (TextView) findViewById(R.id.tvGoodsTotalPay);
        invoiceContentText = (TextView) findViewById(R.id.tvInvoiceContent);
        invoiceTopText = (TextView) findViewById(R.id.tvInvoiceTop);
        invoiceTypeText = (TextView) findViewById(R.id.tvInvoiceType);
        bookCashDiscountText = (TextView) findViewById(R.id.tvBookCashDiscount);
        payTypeText = (TextView) findViewById(R.id.tvPayType);
        payTimeText = (TextView) findViewById(R.id.tvPayTime);
        orderTimeText = (TextView) findViewById(R.id.tvOrderTime);
        orderNumberText = (TextView) findViewById(R.id.tvOrderNumber);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewGoods);
        expressDiscountText = (TextView) findViewById(R.id.tvExpressDiscount);
        beanDiscountText = (TextView) findViewById(R.id.tvBeanDiscount);
        couponDiscountText = (TextView) findViewById(R.id.tvCouponDiscount);
        DynamicLinearLayoutManager linearLayoutManager = new DynamicLinearLayoutManager(OrderDetailActivity.this);
        // The layout manager is set here because handleResponse only sets the adapter.
        goodsRecyclerView.setLayoutManager(linearLayoutManager);

        // Skips the network call when readOrderId has already closed the screen because the id was
        // missing.
        if (!isFinishing()) {
            loadOrder();
        }
    }

    /**
     * 读取传入的订单id，没有则关闭界面
     */
    private void readOrderId() {
        orderId = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShortToast("获取不到订单id");
            finish();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // connectServiceText is assigned in onFinished, so onFinished must run before this.
        connectServiceText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The phone number is read from the session when the text is tapped. The confirm
                // callback is empty, so confirming has no further effect.
                OrderDetailActivity.this.showDialog("请拨打联系电话：" + UserSession.getInstance().getUserInfo().getCompanyContactTel(), "",
                        "我已知道", new SimpleConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            }
        });
    }

    private void loadOrder() {
        // The indicator is hidden at the start of handleResponse, whatever the use case id.
        showLoading();
        RequestManager.getInstance().requestOrderDetail(OrderDetailActivity.this, 101, orderId);
    }

    @Override
    public Object handleResponse(String responseStr, int useCaseId) {
        hideLoading();
        if (useCaseId == 101) {
            HttpResult<OrderDetailBean> httpResult = new Gson().fromJson(responseStr,
                    new TypeToken<HttpResult<OrderDetailBean>>() {
                    }.getType());
            final OrderDetailBean order = httpResult.getData();
            // Each reply gets a new goods adapter, built from that order's goods list.
            goodsRecyclerView.setAdapter(new OrderDetailRecyclerAdapter(OrderDetailActivity.this,
                    order.getGoods()));
            bindOrder(order);
        }
        return null;
    }

    private void bindOrder(OrderDetailBean order) {
        //地址
        addressText.setText("地址：" + order.getReceiver().getAddress());
        // The mobile number passes through CommonUtils.maskString before it is displayed.
        nameAndPhoneText.setText(order.getReceiver().getName() + "  " + CommonUtils.maskString(order.getReceiver().getMobile()));

        //发票信息
        invoiceTypeText.setText("发票类型：" + order.getInvoice().getInvoiceTypeName());
        // Type 0 leaves the header and content text as the layout has them; any other type fills
        // both.
        if (order.getInvoice().getType() != 0) {
            invoiceTopText.setText("发票抬头：" + order.getInvoice().getInvoiceName());
            invoiceContentText.setText("发票内容：" + order.getInvoice().getInvoiceContent());//发票内容
        }

        //支付方式
        payTypeText.setText("支付方式：" + order.getPayTypeName());
        payTimeText.setText("支付时间：" + order.getPayTime());

        //订单信息
        orderNumberText.setText("订单编号：" + order.getOrderNo());
        orderTimeText.setText("下单时间：" + order.getOrderTime());

        //商品价格
        totalPayText.setText("￥" + order.getTotalPrice());
        expressPayText.setText("￥" + order.getExpressPrice());
        // Discount lines put a minus sign after the currency sign and show the amount as the
        // server sends it, so 5.00 displays as ￥-5.00.
        discountPriceText.setText("￥-" + order.getDiscountPrice());

        //实付款
        realPayText.setText("￥" + order.getPayPrice());

        //抵扣
        expressDiscountText.setText("￥-" + order.getExpressDiscountPrice());
        beanDiscountText.setText("￥-" + order.getBeanDiscountPrice());
        couponDiscountText.setText("￥-" + order.getCouponPrice());
        bookCashDiscountText.setText("￥-" + order.getEarnestDiscountTotalPrice());
    }
}
