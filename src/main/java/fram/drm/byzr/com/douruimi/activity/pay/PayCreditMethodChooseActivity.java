/*
 * Lets the user repay an order by pocket balance, WeChat Pay or offline transfer, using the order
 * id and amount from the launching intent. All three check boxes and their rows feed
 * updatePayButton, which keeps selectedPayType and the pay button's label in step; a debounced tap
 * then branches on selectedPayType. Each method calls RequestManager.repayCredit with a request
 * code equal to its pay-type value (0, 3 or 4), and pocket and offline first collect a pay
 * password through DialogUtil. handleResponse acts per request code: it passes WeChat replies to
 * the WeChat SDK and moves to the next screen for the others. onResponse handles coded replies
 * read from a generic HttpResult.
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
 * 收银台
 */
public class PayCreditMethodChooseActivity extends BaseActivity {

    private RelativeLayout pocketLayout;
    private RelativeLayout weChatLayout;
    private RelativeLayout offlineLayout;
    private CheckBox pocketCheckBox;
    private CheckBox weChatCheckBox;
    private CheckBox offlineCheckBox;
    private Button payButton;

    /**
     * These values double as the request code and pay type passed to repayCredit, and
     * handleResponse switches on them; WeChat's 0 is matched there by a literal case.
     */
    private final int PAY_TYPE_POCKET = 3; /*零钱支付*/
    private final int PAY_TYPE_OFFLINE = 4; /*线下支付*/
    private final int PAY_TYPE_WECHAT = 0; /*微信支付*/

    private final int ERROR_MULTIPLE_TYPES = -2; /*多种支付方式*/
    private final int ERROR_NO_TYPE = -1;/*没种支付方式*/

    /**
     * Starts at ERROR_NO_TYPE and is written only by updatePayButton; onResponse reads it to pick
     * the code-25 dialog.
     */
    private int selectedPayType = ERROR_NO_TYPE;

    private String selectId;//订单支付选择的订单id
    private String totalMoney; //带出支付的金额



    @Override
    public void onFinished() {
        setTopBarTitle("青禾收银台");
        readPaymentExtras();

        // getUserInfo must return a user here, since its balance fills the pocket label below.
        UserInfoBean userInfoBean=UserSession.getInstance().getUserInfo();

        payButton = findViewById(R.id.btnPay);
        pocketCheckBox = findViewById(R.id.checkBoxPocket);
        weChatCheckBox = findViewById(R.id.checkBoxWeChat);
        offlineCheckBox = findViewById(R.id.checkBoxOffLine);

        pocketLayout = findViewById(R.id.rlDib);
        weChatLayout = findViewById(R.id.rlWeiXinPay);
        offlineLayout = findViewById(R.id.rlOffLine);

        TextView textView = findViewById(R.id.tvNeedPayTop);
        TextView pocketMoneyTv = findViewById(R.id.tvPocketMoney);

        pocketMoneyTv.setText("零钱可用现金(" + userInfoBean.getBanlance() + ")");
        // The header shows totalMoney exactly as it arrived in the intent.
        textView.setText(totalMoney);
    }

    private void readPaymentExtras() {
        Intent intent = getIntent();
        // Both extras are read as plain strings under the keys selectId and selectTotalMoney.
        selectId = intent.getStringExtra("selectId");
        totalMoney = intent.getStringExtra("selectTotalMoney");
        // finish() only schedules the close. Both checks can toast, and onFinished still runs to
        // its end with the empty values.
        if (TextUtils.isEmpty(selectId)) {
            ToastUtil.showShortToast("未获得订单具体参数！");
            finish();
        }
        if (TextUtils.isEmpty(totalMoney)) {
            ToastUtil.showShortToast("未获得具体还款金额！");
            finish();
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        /*选中状态监听*/
        pocketCheckBox.setOnCheckedChangeListener((v, isChecked) -> updatePayButton());
        // All three boxes share the same listener, so every change re-derives the selection from
        // every box at once.
        weChatCheckBox.setOnCheckedChangeListener((v, isChecked) -> updatePayButton());
        offlineCheckBox.setOnCheckedChangeListener((v, isChecked) -> updatePayButton());

        // A row tap toggles its box, which fires the change listeners above.
        offlineLayout.setOnClickListener(v -> offlineCheckBox.setChecked(!offlineCheckBox.isChecked()));
        pocketLayout.setOnClickListener(v -> pocketCheckBox.setChecked(!pocketCheckBox.isChecked()));
        weChatLayout.setOnClickListener(v -> weChatCheckBox.setChecked(!weChatCheckBox.isChecked()));

        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // There is no default branch, so any value not listed is ignored.
                switch (selectedPayType) {
                    case PAY_TYPE_WECHAT:
                        submitWeChatPay();
                        break;
                    case PAY_TYPE_POCKET:
                        startPocketPay();
                        break;
                    case PAY_TYPE_OFFLINE:
                        offlineOrderPay();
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
     * 更新页面选中状态
     */
    private void updatePayButton() {

        String payName = "";

        // Checks run in the order WeChat, pocket, offline, so with several checked the last one
        // wins until the count below overrides it; for example, pocket plus offline sets
        // PAY_TYPE_OFFLINE, then count 2 replaces it with ERROR_MULTIPLE_TYPES.
        if (weChatCheckBox.isChecked()) {
            selectedPayType = PAY_TYPE_WECHAT;
            payName = "微信支付";
        }
        if (pocketCheckBox.isChecked()) {
            selectedPayType = PAY_TYPE_POCKET;
            payName = "使用零钱支付";
        }
        if (offlineCheckBox.isChecked()) {
            selectedPayType = PAY_TYPE_OFFLINE;
            payName = "使用线下汇款支付";
        }


        if (countCheckedPayTypes() == 1) {
            // The method name is joined directly to the amount; for example, 微信支付 with "100" gives
            // 微信支付100.
            payButton.setText(payName + totalMoney);
        }

        if (countCheckedPayTypes() > 1) { /*选择多种支付方式*/
            selectedPayType = ERROR_MULTIPLE_TYPES;
            payButton.setText("只能选择一种支付方式");
        }

        // With zero boxes checked it resets to ERROR_NO_TYPE, so unchecking the last box brings
        // back the prompt.
        if (countCheckedPayTypes() == 0) { /*没有选择支付方式*/
            selectedPayType = ERROR_NO_TYPE;
            payButton.setText("请选择支付方式");
        }

    }

    /**
     * 获取支付选择的数目
     */
    private int countCheckedPayTypes() {
        // Adds one per checked box, so the result ranges from 0 to 3 and drives the three branches
        // in updatePayButton.
        int countCheckedPayTypes = 0;
        if (weChatCheckBox.isChecked())
            countCheckedPayTypes++;
        if (pocketCheckBox.isChecked())
            countCheckedPayTypes++;

        if (offlineCheckBox.isChecked())
            countCheckedPayTypes++;
        return countCheckedPayTypes;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPocketPay() {
        int paypassValid = UserSession.getInstance().getUserInfo().getPaypassValid();
        // A value of 0 offers the reset-password screen instead of paying.
        if (paypassValid == 0) {
            showDialog("您还未设置支付密码,是否需要立刻设置?", "取消", "确认", new SimpleConfirmCallback() {
                @Override
                public void onConfirm() {
                    openActivity(ResetPayPasswordActivity.class);
                }
            });
        } else {
            // The dialog shows totalMoney, and only its first callback sends repayCredit, with
            // request code 3 and the entered password.
            DialogUtil.getInstance().showPayPasswordDialog(this, totalMoney, "支付金额", payPassword -> {
                RequestManager.getInstance().repayCredit(this,
                        3,
                        selectId,
                        totalMoney,
                        PAY_TYPE_POCKET,
                        payPassword
                );
            }, (View v) -> {

            }, (View v) -> {

            });
        }

    }

    /**
     * 微信支付
     */
    private void submitWeChatPay() {
        // No password is needed for WeChat, so an empty string is sent; request code 0 routes the
        // reply to the WeChat branch of handleResponse.
        RequestManager.getInstance().repayCredit(this,
                0,
                selectId,
                totalMoney,
                PAY_TYPE_WECHAT,
                ""
        );
    }


    /**
     * 线下汇款支付
     */
    private void offlineOrderPay() {
        // Offline payment takes two steps: the user confirms this notice, then enters the pay
        // password before request code 4 is sent.
        showDialog("线下付款需要联系客服，进行汇款，您确定要使用线下操作吗？", "取消", "确认", new SimpleConfirmCallback() {
            @Override
            public void onConfirm() {
                DialogUtil.getInstance().showPayPasswordDialog(PayCreditMethodChooseActivity.this, totalMoney, "支付金额", payPassword -> {
                    RequestManager.getInstance().repayCredit(PayCreditMethodChooseActivity.this,
                            4,
                            selectId,
                            totalMoney,
                            PAY_TYPE_OFFLINE,
                            payPassword
                    );
                }, (View v) -> {

                }, (View v) -> {

                });
            }

        });
    }

    @Override
    public Object handleResponse(String result, int reqCode) {

        // Request codes 3 and 4 are matched through the pay-type constants because the repay calls
        // pass those same numbers.
        switch (reqCode) {
            case 0:
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument, so getData returns a WeChatPayBean.
                Type type = new TypeToken<HttpResult<WeChatPayBean>>() {
                }.getType();
                HttpResult<WeChatPayBean> weChatPayResult = gson.fromJson(result, type);
                WeChatPayBean weChatPayBean = weChatPayResult.getData();
                // Registers the app id with WeChat, copies the server's fields into a PayReq and
                // sends it to the WeChat app.
                com.tencent.mm.opensdk.openapi.IWXAPI wxapi = WXAPIFactory.createWXAPI(PayCreditMethodChooseActivity.this, CommonUtils.getWeChatAppId(), false);
                wxapi.registerApp(CommonUtils.getWeChatAppId());//注册到微信
                com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                payReq.appId = weChatPayBean.getAppId();
                payReq.partnerId = weChatPayBean.getPartnerId();
                payReq.prepayId = weChatPayBean.getPrepayId();
                payReq.sign = weChatPayBean.getSign();
                payReq.timeStamp = weChatPayBean.getTimeStamp();
                payReq.nonceStr = weChatPayBean.getNonceStr();
                payReq.packageValue = weChatPayBean.getPackageValue();

                wxapi.sendReq(payReq);
                break;

            case PAY_TYPE_OFFLINE:
                // A successful offline request sends the user to customer service and closes the
                // cashier.
                ToastUtil.showShortToast("申请线下支付成功，请联系客服汇款！");
                openActivity(ContactCustomerServiceActivity.class);
                finish();

                break;

            case PAY_TYPE_POCKET:
                // A successful pocket payment opens the result screen and closes this one.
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
        // Parsed with the raw HttpResult class, so only the code and message are used.
        HttpResult httpResult = gson.fromJson((String) result, HttpResult.class);
        // Code 8 opens login, closes this screen and returns before any message is shown.
        if (httpResult.getCode() == 8) {   // 跳转到登录界面
            openActivity(LoginActivity.class);
            finish();
            return;
        }

        // Code 25 picks its dialog from selectedPayType: pocket offers the pocket-money screen,
        // WeChat shows a failure notice, and offline shows nothing; all three return before the
        // toast.
        if (httpResult.getCode() == 25) {
            if (selectedPayType == PAY_TYPE_POCKET) {
                showDialog("零钱余额不足", "取消", "确认", new SimpleConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        openActivity(PocketMoneyActivity.class);
                    }

                });
            }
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
        return R.layout.activity_pay_credit_method_choose;
    }


}
