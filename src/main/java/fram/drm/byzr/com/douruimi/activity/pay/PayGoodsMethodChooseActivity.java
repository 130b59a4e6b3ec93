/*
 * Checkout screen for one order: it takes the price and order id from the launching intent and
 * shows them with the user's pocket balance and credit line. The user picks one of four payment
 * methods (WeChat, pocket money, credit, offline transfer) by ticking checkboxes. updatePayType
 * turns the boxes into payType, which drives the pay button and later the error dialogs. Each
 * method's flow ends in RequestManager.payOrder with a request type code: 0 for WeChat, 101 for
 * pocket and credit, 4 for offline. handleResponse branches on that code and onResponse on the
 * server's result code. Credit also needs a period and repayment type, returned from
 * CreditPayMethodChooseActivity through onActivityResult.
 */
package fram.drm.byzr.com.douruimi.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import java.lang.reflect.Type;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ContactCustomerServiceActivity;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.OrderPayResultActivity;
import fram.drm.byzr.com.douruimi.activity.credit.CreditPayMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.credit.MainCreditActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetPayPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyActivity;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.model.UserInfoBean;
import fram.drm.byzr.com.douruimi.model.WeChatPayBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

/**
 * 实现商品支付的类与界面
 */
public class PayGoodsMethodChooseActivity extends BaseActivity {

    /*支付金额*/
    private String price;
    /**
     * Required launch extra; it is sent unchanged with every payOrder call.
     */
    private String orderId;
    /**
     * This and payBatch are set only in onActivityResult, so they stay null until the
     * credit-period screen returns. weChatPay also sends them, so they may go out as null there.
     */
    private String repaymentType;                                       //计息模式
    private String payBatch;                                            //期数
    /**
     * Holds one method code, MULTIPLE_PAY_TYPE or NO_PAY_TYPE. updatePayType rewrites it on every
     * checkbox change, and both the pay button and onResponse read it.
     */
    private int payType = -1;                                           //支付方式
    private Button payButton;                                           //发起支付按钮
    private CheckBox pocketCheckBox;                                    //零钱支付按钮
    private CheckBox creditCheckBox;                                    //信用支付按钮
    private CheckBox weChatCheckBox;                                    //微信支付按钮
    private CheckBox offLineCheckBox;                                   //线下支付按钮
    private RelativeLayout pocketLayout;                                //DIB布局
    private RelativeLayout creditPayLayout;                             //信用支付布局
    private RelativeLayout offLinePayLayout;                            //线下支付布局
    private RelativeLayout weChatPayLayout;                             //微信支付布局
    /*微信支付类型代码*/
    private final int WECHAT_PAY_TYPE = 0;                              //微信支付代码
    /**
     * The method codes match the method strings passed to payOrder ("0", "2", "3", "4"), and 0 and
     * 4 also serve as request types.
     */
    private final int CREDIT_PAY_TYPE = 2;                              //信用支付代码
    /*零钱支付类型代码*/
    private final int POCKET_PAY_TYPE = 3;                              //零钱支付代码
    /*线下支付类型代码*/
    private final int OFFLINE_PAY_TYPE = 4;                             //线下支付代码
    /**
     * Negative values keep these two states apart from every real method code.
     */
    private final int MULTIPLE_PAY_TYPE = -2;                           //多支付方式代码
    private final int NO_PAY_TYPE = -1;                                 //未选择支付方式代码
    /**
     * Its value equals POCKET_PAY_TYPE, but it is only compared as a request code in
     * onActivityResult, never with payType.
     */
    private final int CREDIT_PERIOD_REQUEST_CODE = 3;                   //选择信用支付期数的请求码

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_method_choose;
    }

    /**
     * The extras are read first so that price is set before tvNeedPayTop shows it. The view fields
     * found here must already be set when initViews attaches listeners to them.
     */
    @Override
    public void onFinished() {
        setTopBarTitle("青禾收银台");
        readOrderExtras();
        // The session is expected to hold a user; its balance and credit line are read at once
        // below.
        final UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();//获得当前用户信息
        payButton = (Button) findViewById(R.id.btnPay);
        pocketCheckBox = (CheckBox) findViewById(R.id.checkBoxPocket);
        creditCheckBox = (CheckBox) findViewById(R.id.checkBoxCredit);
        weChatCheckBox = (CheckBox) findViewById(R.id.checkBoxWeChat);
        offLineCheckBox = (CheckBox) findViewById(R.id.checkBoxOffLine);
        pocketLayout = findViewById(R.id.rlDib);
        creditPayLayout = (RelativeLayout) findViewById(R.id.rlCreditPay);
        offLinePayLayout = (RelativeLayout) findViewById(R.id.rlOffLine);
        weChatPayLayout = (RelativeLayout) findViewById(R.id.rlWeiXinPay);
        TextView tvNeedPayTop = (TextView) findViewById(R.id.tvNeedPayTop);
        TextView tvPocketMoney = (TextView) findViewById(R.id.tvPocketMoney);
        TextView tvCreditAmount = (TextView) findViewById(R.id.tvCreditAmount);
        // Both amounts are shown exactly as the user bean returns them, with no formatting.
        String pocketMoney = "零钱可用现金(" + userInfoBean.getBanlance() + ")";
        String creditAmount = "青禾信用（可用信用额度：" + userInfoBean.getCreditline()+"元）";
        tvPocketMoney.setText(pocketMoney);
        tvCreditAmount.setText(creditAmount);
        tvNeedPayTop.setText(price);
    }

    private void readOrderExtras() {
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        orderId = intent.getStringExtra("orderId");
        // An empty or missing price or order id ends the screen with an exception instead of
        // showing a checkout without data.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(orderId)) {
            throw new NullPointerException("stupid ! your  data is null !");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Every check or uncheck reruns updatePayType, so payType and the button text always
        // reflect all four boxes together.
        pocketCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePayType());
        weChatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePayType());
        creditCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePayType());
        offLineCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePayType());
        // A tap on a row flips its checkbox, which fires the listener above, so row taps and box
        // taps behave the same.
        pocketLayout.setOnClickListener(view -> pocketCheckBox.setChecked(!pocketCheckBox.isChecked()));
        weChatPayLayout.setOnClickListener(view -> weChatCheckBox.setChecked(!weChatCheckBox.isChecked()));
        creditPayLayout.setOnClickListener(view -> creditCheckBox.setChecked(!creditCheckBox.isChecked()));
        offLinePayLayout.setOnClickListener(view -> offLineCheckBox.setChecked(!offLineCheckBox.isChecked()));
        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only the four method codes start a payment. The two non-method states just show
                // a toast and send nothing.
                switch (payType) {
                    case NO_PAY_TYPE:
                        ToastUtil.showShortToast("请选择一种支付方式");
                        break;
                    case MULTIPLE_PAY_TYPE:
                        ToastUtil.showShortToast("只能选择一种支付方式！");
                        break;
                    case POCKET_PAY_TYPE:
                        pocketPay();
                        break;
                    case WECHAT_PAY_TYPE:
                        weChatPay();
                        break;
                    case CREDIT_PAY_TYPE:
                        creditPay();
                        break;
                    case OFFLINE_PAY_TYPE:
                        offLinePay();
                        break;

                }
            }
        });
    }

    private void offLinePay() {
        showDialog("线下付款需要联系客服，进行汇款，您确定要使用线下操作吗？", "取消", "确认", new SimpleConfirmCallback() {
            @Override
            public void onConfirm() {
                // The loading indicator is shown only after confirmation; handleResponse and
                // onResponse both hide it.
                showLoading();
                // Request type 4 routes the result to the OFFLINE_PAY_TYPE case of handleResponse.
                // No password or credit terms are needed, so those arguments are empty.
                RequestManager.getInstance().payOrder(PayGoodsMethodChooseActivity.this, OFFLINE_PAY_TYPE, price, orderId, "4", "", "", "");
            }
        });
    }

    private void weChatPay() {
        showLoading();
        // Request type 0 sends the reply to the case in handleResponse that parses the prepay data
        // and starts the WeChat SDK.
        RequestManager.getInstance().payOrder(this, WECHAT_PAY_TYPE, price, orderId, "0", "", payBatch, repaymentType);
    }

    /**
     * 更新支付类型
     */
    private void updatePayType() {
        // The boxes are tested in a fixed order and the last checked one wins, so payType and
        // btnText are only meaningful when exactly one box is checked. For example, with pocket
        // and credit both ticked, payType becomes CREDIT_PAY_TYPE here, then the count of 2 below
        // turns it into MULTIPLE_PAY_TYPE.
        String btnText = "";
        if (weChatCheckBox.isChecked()) {
            payType = WECHAT_PAY_TYPE;
            btnText = "微信支付";
        }
        if (pocketCheckBox.isChecked()) {
            payType = POCKET_PAY_TYPE;
            btnText = "使用零钱支付";
        }
        if (creditCheckBox.isChecked()) {
            payType = CREDIT_PAY_TYPE;
            btnText = "使用信用支付";
        }
        if (offLineCheckBox.isChecked()) {
            payType = OFFLINE_PAY_TYPE;
            btnText = "使用线下汇款支付";
        }
        if (countCheckedTypes() == 1) {
            btnText = btnText + price;
            payButton.setText(btnText);
            // The period chooser opens whenever credit becomes the only checked box. That includes
            // the case where unticking another box leaves credit alone, so the user may be asked
            // again.
            if(payType == CREDIT_PAY_TYPE && creditCheckBox.isChecked()){
                Intent intent = new Intent(this, CreditPayMethodChooseActivity.class);
                intent.putExtra("payAmount", price);
                startActivityForResult(intent, CREDIT_PERIOD_REQUEST_CODE);
            }
        }
        // Two or more boxes override whatever method was picked above, and the pay button then
        // shows only a toast.
        if (countCheckedTypes() > 1) {
            payType = MULTIPLE_PAY_TYPE;
            payButton.setText("只能选择一种支付方式");
        }
        if (countCheckedTypes() == 0) {
            payType = NO_PAY_TYPE;
            payButton.setText("请选择支付方式");
        }
    }

    /**
     * 统计被选中支付的按钮数
     *
     * @return 被选中的支付方式数量
     */
    private int countCheckedTypes() {
        // Counts the four boxes from scratch on each call, so it has no state to keep in sync.
        int count = 0;
        if (weChatCheckBox.isChecked()) {
            count++;
        }
        if (pocketCheckBox.isChecked()) {
            count++;
        }
        if (creditCheckBox.isChecked()) {
            count++;
        }
        if (offLineCheckBox.isChecked()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned intent supplies the extras, even if they are
        // null. With no intent, both values are cleared, so a later creditPay asks for the period
        // again.
        if (requestCode == CREDIT_PERIOD_REQUEST_CODE) {
            if (data == null) {
                payBatch = "";
                repaymentType = "";
                payType = CREDIT_PAY_TYPE;
            } else {
                payBatch = data.getStringExtra("payBatch");
                repaymentType = data.getStringExtra("repaymentType");
            }
        }
    }

    private void creditPay() {
        // A value of 0 means no pay password has been set. In that case the user is only offered
        // the reset screen, and no request is made.
        int passwordIsValid = UserSession.getInstance().getUserInfo().getPaypassValid();
        if (passwordIsValid == 0) {
            showDialog("您还未设置支付密码,是否需要立刻设置?", "取消", "确认", new SimpleConfirmCallback() {
                @Override
                public void onConfirm() {
                    openActivity(ResetPayPasswordActivity.class);
                }
            });
        } else {
            // Both credit terms must be non-empty before payment. Confirming this dialog reopens
            // the same chooser that updatePayType launches.
            if (TextUtils.isEmpty(payBatch) || TextUtils.isEmpty(repaymentType)) {
                showDialog("您还未选择期数和计息方式，是否跳转选择？", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(PayGoodsMethodChooseActivity.this, CreditPayMethodChooseActivity.class);
                        intent.putExtra("payAmount", price);
                        startActivityForResult(intent, CREDIT_PERIOD_REQUEST_CODE);
                    }
                });
            } else {
                showDialog("使用信用支付是不能退款的！", "取消", "继续支付", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The refund warning must be confirmed before the password dialog opens.
                        // Only the password callback sends the order; the two view callbacks do
                        // nothing.
                        DialogUtil.getInstance().showPayPasswordDialog(PayGoodsMethodChooseActivity.this, price, "支付金额", payPassword -> {
                            showLoading();
                            // Credit shares request type 101 with pocket pay, so handleResponse
                            // treats both the same and opens the result screen.
                            RequestManager.getInstance().payOrder(
                                    PayGoodsMethodChooseActivity.this, 101, price,
                                    orderId, "2", payPassword, payBatch, repaymentType);
                        }, view -> {

                        }, view -> {

                        });
                    }
                });
            }
        }
    }

    private void pocketPay() {
        // Same password gate as creditPay, but pocket pay needs no credit terms, so empty strings
        // go in their place.
        int passwordIsValid = UserSession.getInstance().getUserInfo().getPaypassValid();
        if (passwordIsValid == 0) {
            showDialog("您还未设置支付密码,是否需要立刻设置?", "取消", "确认", new SimpleConfirmCallback() {
                @Override
                public void onConfirm() {
                    openActivity(ResetPayPasswordActivity.class);
                }
            });
        } else {
            DialogUtil.getInstance().showPayPasswordDialog(this, price, "支付金额", payPassword -> {
                showLoading();
                RequestManager.getInstance().payOrder(PayGoodsMethodChooseActivity.this, 101, price, orderId, "3", payPassword, "", "");
            }, view -> {

            }, view -> {

            });
        }
    }

    @Override
    public Object handleResponse(String result, int requestType) {
        // Always returns null. The WeChat case hands the payment to the WeChat app rather than
        // ending this screen.
        hideLoading();
        switch (requestType) {
            case 0:
                Gson wxPayGson = new Gson();
                // The anonymous TypeToken subclass keeps the generic WeChatPayBean type, so Gson
                // fills getData() with that bean instead of a generic map.
                Type wxPayType = new TypeToken<HttpResult<WeChatPayBean>>() {
                }.getType();
                HttpResult<WeChatPayBean> weChatPayBeanHttpResult = wxPayGson.fromJson(result, wxPayType);
                WeChatPayBean weChatPayBean = weChatPayBeanHttpResult.getData();
                // The app id comes from CommonUtils, while the PayReq fields below all come from
                // the server's prepay reply.
                com.tencent.mm.opensdk.openapi.IWXAPI api = WXAPIFactory.createWXAPI(PayGoodsMethodChooseActivity.this, CommonUtils.getWeChatAppId(), false);
                api.registerApp(CommonUtils.getWeChatAppId());
                com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                req.appId = weChatPayBean.getAppId();
                req.partnerId = weChatPayBean.getPartnerId();
                req.prepayId = weChatPayBean.getPrepayId();
                req.sign = weChatPayBean.getSign();
                req.timeStamp = weChatPayBean.getTimeStamp();
                req.nonceStr = weChatPayBean.getNonceStr();
                req.packageValue = weChatPayBean.getPackageValue();
                api.sendReq(req);
                break;
            // Pocket and credit both arrive here; the screen closes so that going back does not
            // return to a paid order.
            case 101:
                openActivity(OrderPayResultActivity.class);
                finish();
                break;
            // Applies only to request type 4 from offLinePay; the user is sent on to contact
            // customer service.
            case OFFLINE_PAY_TYPE:
                ToastUtil.showShortToast("申请线下支付成功，请联系客服汇款！");
                openActivity(ContactCustomerServiceActivity.class);
                finish();
                break;
        }
        return null;
    }

    @Override
    public void onResponse(Object response, int requestType) {
        hideLoading();
        Gson gson = new Gson();
        // Parsed as a raw HttpResult because only the code and message are read here.
        HttpResult result = gson.fromJson((String) response, HttpResult.class);
        // Code 8 sends the user to login and closes the checkout, so the order extras must be
        // passed again to come back.
        if (result.getCode() == 8) {//未登录
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        // Code 25 shows a dialog chosen by the current payType, which reflects the checkboxes when
        // the reply arrives. The credit and pocket dialogs lead to screens for raising credit or
        // pocket money.
        if (result.getCode() == 25) {
            if (payType == CREDIT_PAY_TYPE) {
                showDialog("信用余额不足", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        openActivity(MainCreditActivity.class);
                    }
                });
            }
            if (payType == POCKET_PAY_TYPE) {
                showDialog("零钱余额不足", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        openActivity(PocketMoneyActivity.class);
                    }
                });

            }
            if (payType == WECHAT_PAY_TYPE) {
                showDialog("微信支付调用失败", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
            if(payType == OFFLINE_PAY_TYPE){
                showDialog("线下汇款是申请错误，请稍后重试！", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
        } else {
            // For any other code, an offline request still opens customer service, and every
            // method shows the server's message.
            if(payType == OFFLINE_PAY_TYPE){
                openActivity(ContactCustomerServiceActivity.class);
            }
            ToastUtil.showShortToast(result.getMsg());
        }
    }
}
