/*
 * Lets the user top up a balance by WeChat Pay: it reads the amount from the launching intent,
 * shows it, and keeps the pay button's label and the selectedPayType field in step with the single
 * WeChat check box. A debounced tap on the pay button branches on selectedPayType. For WeChat it
 * shows loading and asks RequestManager to recharge under request code 1. handleResponse turns the
 * reply for code 1 into a WeChat SDK PayReq and sends it. onResponse reads a generic HttpResult:
 * code 8 goes to the login screen, code 25 to a failure dialog, and anything else to a toast.
 */
package fram.drm.byzr.com.douruimi.activity.pay;

import android.content.Intent;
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
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.OrderPayResultActivity;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.WeChatPayBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

/**
 * 充值收银台
 */
public class PayChargeMethodChooseActivity extends BaseActivity {


    private RelativeLayout weChatLayout;
    private CheckBox weChatCheckBox;
    private Button payButton;

    /**
     * Sent as the pay type in the recharge call; handleResponse matches the literal request code
     * 1, not this constant.
     */
    private final int PAY_TYPE_WECHAT = 1; /*微信支付*/


    /**
     * The two sentinels are negative so they never equal a real pay type; in the click switch they
     * only show a toast.
     */
    private final int ERROR_MULTIPLE_TYPES = -2; /*多种支付方式*/
    private final int ERROR_NO_TYPE = -1;/*没种支付方式*/
    /**
     * Starts at ERROR_NO_TYPE, so a tap before any box is touched shows the choose-a-method toast;
     * only updatePayButton changes it.
     */
    private int selectedPayType = ERROR_NO_TYPE;

    private String chargeAmount; //带出充值金额


    @Override
    public void onFinished() {
        setTopBarTitle("青禾收银台");
        // Must run before the header text below is built; if the extra is missing, chargeAmount
        // stays null and string concatenation renders it as "null".
        readChargeAmount();

        payButton = findViewById(R.id.btnPay);
        weChatCheckBox = findViewById(R.id.checkBoxWeChat);
        weChatLayout = findViewById(R.id.rlWeiXinPay);

        TextView textView = findViewById(R.id.tvNeedPayTop);
        textView.setText("充值金额：￥" + chargeAmount);
    }

    private void readChargeAmount() {
        // The value is cast from getSerializableExtra, so the sender must put a String or nothing
        // under "data"; any other Serializable throws ClassCastException here.
        chargeAmount = (String) getIntent().getSerializableExtra("data");
    }


    @Override
    public void initViews() {
        super.initViews();
        // Every check change, from the box itself or from the row tap below, recomputes the
        // selection through updatePayButton.
        weChatCheckBox.setOnCheckedChangeListener((v, isChecked) -> updatePayButton());
        // Tapping anywhere on the row toggles the box, which fires the listener above.
        weChatLayout.setOnClickListener(v -> weChatCheckBox.setChecked(!weChatCheckBox.isChecked()));

        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // There is no default branch, so a selectedPayType outside these three values does
                // nothing.
                switch (selectedPayType) {
                    case PAY_TYPE_WECHAT:
                        submitWeChatPay();
                        break;

                    case ERROR_MULTIPLE_TYPES:
                        ToastUtil.showShortToast("只能选择一种支付方式！");
                        break;

                    case ERROR_NO_TYPE:
                        ToastUtil.showShortToast("请选择一种支付方式");
                        break;
                }
            }
        });

    }


    /**
     * 微信支付
     */
    private void submitWeChatPay() {
        // Loading is hidden again at the start of both handleResponse and onResponse.
        showLoading();
        // Request code 1 is what handleResponse matches to build the WeChat payment; the amount
        // goes out as the raw string read from the intent.
        RequestManager.getInstance().recharge(this,
                1,
                chargeAmount,
                PAY_TYPE_WECHAT
        );
    }

    /**
     * 更新页面选中状态
     */
    private void updatePayButton() {

        String payName = "";

        // With one box, payName is set only when it is checked and the count checks below choose
        // the label; for example, checked with amount "50" gives 微信支付：￥50, while unchecked gives
        // count 0 and the prompt label.
        if (weChatCheckBox.isChecked()) {
            selectedPayType = PAY_TYPE_WECHAT;
            payName = "微信支付：￥";
        }


        if (countCheckedPayTypes() == 1) {
            payButton.setText( payName + chargeAmount);
        }

        if (countCheckedPayTypes() > 1) { /*选择多种支付方式*/
            selectedPayType = ERROR_MULTIPLE_TYPES;
            payButton.setText("只能选择一种支付方式");
        }

        if (countCheckedPayTypes() == 0) { /*没有选择支付方式*/
            selectedPayType = ERROR_NO_TYPE;
            payButton.setText("请选择支付方式");
        }

    }

    /**
     * 获取支付选择的数目
     */
    private int countCheckedPayTypes() {
        int countCheckedPayTypes = 0;
        if (weChatCheckBox.isChecked())
            countCheckedPayTypes++;

        return countCheckedPayTypes;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Object handleResponse(String result, int reqCode) {
        hideLoading();
        switch (reqCode) {
            case 1:

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // getData as a WeChatPayBean rather than a map.
                Type type = new TypeToken<HttpResult<WeChatPayBean>>() {
                }.getType();
                HttpResult<WeChatPayBean> weChatPayResult = gson.fromJson(result, type);
                WeChatPayBean weChatPayBean = weChatPayResult.getData();
                // The app id from CommonUtils is registered before sending, and the PayReq fields
                // below are copied one for one from the server reply, signature included.
                com.tencent.mm.opensdk.openapi.IWXAPI wxapi = WXAPIFactory.createWXAPI(PayChargeMethodChooseActivity.this, CommonUtils.getWeChatAppId(), false);
                wxapi.registerApp(CommonUtils.getWeChatAppId());//注册到微信
                com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                payReq.appId = weChatPayBean.getAppId();
                payReq.partnerId = weChatPayBean.getPartnerId();
                payReq.prepayId = weChatPayBean.getPrepayId();
                payReq.sign = weChatPayBean.getSign();
                payReq.timeStamp = weChatPayBean.getTimeStamp();
                payReq.nonceStr = weChatPayBean.getNonceStr();
                payReq.packageValue = weChatPayBean.getPackageValue();

                // sendReq hands the request to the WeChat app; the payment outcome is not handled
                // in this method.
                wxapi.sendReq(payReq);



                break;
            case 101:
                // Finishing after opening the result screen removes the cashier from the back
                // stack.
                openActivity(OrderPayResultActivity.class);
                finish();
                break;

        }
        return null;
    }

    @Override
    public void onResponse(Object result, int reqCode) {
        hideLoading();
        Gson gson = new Gson();
        // Parsed with the raw HttpResult class, so only the code and message are read here.
        HttpResult httpResult = gson.fromJson((String) result, HttpResult.class);
        // Code 8 opens login, closes this screen and returns before any message is shown.
        if (httpResult.getCode() == 8) {   // 跳转到登录界面
            openActivity(LoginActivity.class);
            finish();
            return;
        }

        // Code 25 shows the WeChat failure dialog only when WeChat is the current choice; either
        // way it returns without the toast.
        if (httpResult.getCode() == 25) {
            if (selectedPayType == PAY_TYPE_WECHAT) {
                showDialog("微信支付调用失败", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                });
            }
            return;
        }
        // Any other code shows the server's own message.
        ToastUtil.showShortToast(httpResult.getMsg());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_charge_method_choose;
    }


}
