/*
 * Collects a bank name, card number and amount for a withdrawal, confirms it with a pay-password
 * dialog, and sends it through RequestManager under request code 101. handleResponse is the
 * callback for that code. It asks UserSession to reload user info and shows a dialog whose confirm
 * button closes the screen. The available balance is written once in onFinished and does not
 * change while the screen stays open. Fields are checked in order, and only the first missing or
 * bad one is reported.
 */
package fram.drm.byzr.com.douruimi.activity.pocket;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.CashInputFilter;

import java.math.BigDecimal;

public class PocketMoneyWithdrawActivity extends BaseActivity {

    private Button submitButton;

    private EditText bankNameEdit,bankNumberEdit,moneyEdit;



    @Override
    public Object handleResponse(String response, int requestCode) {
        // 101 matches the code passed to withdraw below; replies with any other code are ignored.
        if(requestCode == 101){
            // Reloading user info here lets the pocket-money screen pick up the new balance when
            // it is shown again.
            UserSession.getInstance().requestUserInfo();
            showDialog("提现发起成功，请联系客户获得最新消息", "", "好的我知道了", new SimpleConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pocket_money_withdraw;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("提现");

        bankNameEdit = findViewById(R.id.etInputBank);
        bankNumberEdit = findViewById(R.id.etInputBankNumber);
        moneyEdit = findViewById(R.id.etInputMoney);

        submitButton = findViewById(R.id.btnSubmit);

        TextView userLeftText = findViewById(R.id.tvUseAble);
        userLeftText.setText("可以用余额："+ UserSession.getInstance().getUserInfo().getBanlance());

        InputFilter[] filters = {new CashInputFilter()};
        // The filter replaces any existing filters on the amount field only; the bank name and
        // card number fields stay unfiltered.
        moneyEdit.setFilters(filters);
    }

    @Override
    public void initViews() {
        super.initViews();

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                final String bank = bankNameEdit.getText().toString();
                final String bankNumber = bankNumberEdit.getText().toString();
                final String money = moneyEdit.getText().toString();
                if(TextUtils.isEmpty(bank)){
                    ToastUtil.showShortToast("请输入开户行名称");
                    return;
                }
                if(TextUtils.isEmpty(bankNumber)){
                    ToastUtil.showShortToast("请输入银行卡卡号");
                    return;
                }

                if(TextUtils.isEmpty(money)){
                    ToastUtil.showShortToast("请输入提现金额");
                    return;
                }
                // Only emptiness, parseability and zero are checked: "0", "0.0" and "0.00" all
                // have doubleValue 0 and are rejected. The amount is not compared with the balance
                // on this screen.
                try{
                    final BigDecimal value = new BigDecimal(money);
                    if(value.doubleValue()==0){
                        ToastUtil.showShortToast("输入金额为0！");
                        return;
                    }
                }catch(Exception e){
                    ToastUtil.showShortToast("请输入正常金额！");
                    e.printStackTrace();
                    return;
                }


                // The dialog shows the amount under the label "提现金额"; the first lambda receives
                // the entered pay password and sends the request, and the two other callbacks are
                // empty.
                DialogUtil.getInstance().showPayPasswordDialog(PocketMoneyWithdrawActivity.this, moneyEdit.getText().toString(),
                        "提现金额", pwd -> {
                            // money, bank and bankNumber are final locals captured at click time,
                            // so edits made while the dialog is open are not sent.
                            RequestManager.getInstance().withdraw(PocketMoneyWithdrawActivity.this,
                                    101, money, bank, bankNumber, pwd);
                        }, dialog -> {
                        }, dialog -> {
                        });


            }
        });

    }
}
