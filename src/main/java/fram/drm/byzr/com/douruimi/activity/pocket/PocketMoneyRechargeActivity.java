/*
 * Collects a top-up amount, checks that it is non-empty, parseable and non-zero, and hands the
 * entered text to the payment-method chooser under the extra key "data". onFinished finds the
 * views and installs the amount filter, and initViews attaches the debounced click handler that
 * does the checks, so the views must exist before initViews. No request is sent from this screen,
 * so handleResponse has nothing to handle.
 */
package fram.drm.byzr.com.douruimi.activity.pocket;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.pay.PayChargeMethodChooseActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.CashInputFilter;

import java.math.BigDecimal;

public class PocketMoneyRechargeActivity extends BaseActivity {

    private Button chargeButton;//充值
    private EditText amountEdit;//金额



    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pocket_money_recharge;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("充值");

        chargeButton = findViewById(R.id.btnCharge);
        amountEdit = findViewById(R.id.etChargeMoney);

        InputFilter[] filters = {new CashInputFilter()};
        // setFilters replaces any filters the EditText already had, so CashInputFilter is the only
        // one on this field.
        amountEdit.setFilters(filters);
    }

    @Override
    public void initViews() {
        super.initViews();

        chargeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                final String amount = amountEdit.getText().toString();
                if(TextUtils.isEmpty(amount)){
                    ToastUtil.showShortToast("请输入金额");
                    return;
                }
                try{
                    // Text such as "." makes the BigDecimal constructor throw
                    // NumberFormatException, which lands in the catch below; "0.00" parses, but
                    // its doubleValue is 0, so it is rejected as zero.
                    final BigDecimal value = new BigDecimal(amount);
                    if(value.doubleValue()==0){
                        ToastUtil.showShortToast("输入金额为0！");
                        return;
                    }
                }catch(Exception e){
                    ToastUtil.showShortToast("请输入正常金额！");
                    e.printStackTrace();
                    return;
                }



                final Intent intent =new Intent(PocketMoneyRechargeActivity.this,PayChargeMethodChooseActivity.class);
                // The amount string as typed, not the parsed BigDecimal, is what the chooser
                // receives.
                intent.putExtra("data",amount);
                //直接跳转
                startActivity(intent);

            }
        });

    }


}
