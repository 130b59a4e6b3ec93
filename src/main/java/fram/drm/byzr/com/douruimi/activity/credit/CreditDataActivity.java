/*
 * Collects a credit applicant's card counts, the amount owed on credit at the feed mill and two
 * witnesses from form fields, then writes them into the person data received through the intent.
 * The data arrives under the "data" extra and leaves for PictureDataActivity under the same key.
 * onFinished reads that extra and binds every input field. initViews attaches the next-button
 * handler, which dereferences btnNext and so needs onFinished to have run first. The handler
 * validates, builds the message bean, stores it on the person data and starts the next screen.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditPersonDataBean;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用资料提交
 */
public class CreditDataActivity extends BaseActivity {

    private Button btnNext;
    private EditText creditCardNumInput;//信用卡数量输入框
    private EditText bankCardNumInput;//银行卡数量输入框
    private EditText outstandingAccountsInput;//饲料厂赊账金额输入框
    private EditText relation1Input;//证明人1关系输入框
    private EditText witness1Input;// 证明人1姓名输入框
    private EditText relation1PhoneInput;//证明人1的电话输入框
    private EditText relation2Input;// 证明人2关系输入框
    private EditText witness2Input;// 证明人2姓名输入框
    private EditText relation2PhoneInput;//证明人2的电话输入框

    /**
     * Deserialized from the "data" extra; the click handler writes into its first ApplyMsg entry
     * and forwards the same object.
     */
    private CreditPersonDataBean personData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_data;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("示例信用资料提交");
        readPersonData();
        btnNext = (Button) this.findViewById(R.id.btn_next);
        creditCardNumInput = (EditText) this.findViewById(R.id.etCreditCardNum);
        bankCardNumInput = (EditText) this.findViewById(R.id.etBankCardNum);
        outstandingAccountsInput = (EditText) this.findViewById(R.id.etDoutstandingAccounts);
        relation1Input = (EditText) this.findViewById(R.id.etRelation1);
        witness1Input = (EditText) this.findViewById(R.id.etWitness1);
        relation1PhoneInput = (EditText) this.findViewById(R.id.etRelation1Phone);
        relation2Input = (EditText) this.findViewById(R.id.etRelation2);
        witness2Input = (EditText) this.findViewById(R.id.etWitness2);
        relation2PhoneInput = (EditText) this.findViewById(R.id.etRelation2Phone);
    }

    private void readPersonData() {

        personData = (CreditPersonDataBean) this.getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        super.initViews();
        btnNext.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // validateInputs stops at the first empty field with a toast, so nothing is
                // written to personData until all nine fields hold text.
                if (!validateInputs()) return; // 校验输入内容

                // A new bean is built on each click from the current field text; counts and the
                // amount are stored as raw strings, not parsed as numbers.
                CreditPersonDataBean.ApplyMsgBean.ApplycreditmessageBean applycreditmessageBean = new CreditPersonDataBean.ApplyMsgBean.ApplycreditmessageBean();
                applycreditmessageBean.setBankCardNum(bankCardNumInput.getText().toString());
                applycreditmessageBean.setCreditCardNum(creditCardNumInput.getText().toString());
                applycreditmessageBean.setDoutstandingAccounts(outstandingAccountsInput.getText().toString());
                CreditPersonDataBean.ProvPersonsBean provPersonsBean1 = new CreditPersonDataBean.ProvPersonsBean();
                provPersonsBean1.setName(witness1Input.getText().toString());
                provPersonsBean1.setProvselation(relation1Input.getText().toString());
                provPersonsBean1.setPhone(relation1PhoneInput.getText().toString());
                // Both witnesses get the same provtype value "3"; only name, relation and phone
                // differ between them.
                provPersonsBean1.setProvtype("3");
                CreditPersonDataBean.ProvPersonsBean provPersonsBean2 = new CreditPersonDataBean.ProvPersonsBean();
                provPersonsBean2.setName(witness2Input.getText().toString());
                provPersonsBean2.setProvselation(relation2Input.getText().toString());
                provPersonsBean2.setPhone(relation2PhoneInput.getText().toString());
                provPersonsBean2.setProvtype("3");
                // List order is witness 1 then witness 2, matching the field pairs above.
                List<CreditPersonDataBean.ProvPersonsBean> provPersonsBeans = new ArrayList<>();
                provPersonsBeans.add(provPersonsBean1);
                provPersonsBeans.add(provPersonsBean2);
                applycreditmessageBean.setProvPersons(provPersonsBeans);
                // Requires getApplyMsg() to contain at least one entry; only index 0 receives the
                // credit message.
                personData.getApplyMsg().get(0).setApplycreditmessage(applycreditmessageBean);
                Intent intent = new Intent(CreditDataActivity.this, PictureDataActivity.class);
                intent.putExtra("data",personData);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks run in a fixed order that differs from the field declarations: amount owed, bank
     * cards, credit cards, then name, relation and phone for each witness. Only emptiness is
     * tested, so whitespace or non-numeric text passes. Example: a blank bank-card field with a
     * filled amount shows only the bank-card toast and returns false.
     */
    private boolean validateInputs() {
        // 饲料厂赊账金额输入校验
        if (TextUtils.isEmpty(outstandingAccountsInput.getText().toString())) {
            ToastUtil.showShortToast("请输入饲料厂赊账金额");
            return false;
        }

        // 银行卡数量校验
        if (TextUtils.isEmpty(bankCardNumInput.getText().toString())) {
            ToastUtil.showShortToast("请输入拥有的银行卡张数");
            return false;
        }

        // 信用卡数量校验
        if (TextUtils.isEmpty(creditCardNumInput.getText().toString())) {
            ToastUtil.showShortToast("请输入拥有的信用卡张数");
            return false;
        }

        // 证明人1姓名校验
        if (TextUtils.isEmpty(witness1Input.getText().toString())) {
            ToastUtil.showShortToast("请输入证明人1姓名");
            return false;
        }

        // 证明人1关系校验
        if (TextUtils.isEmpty(relation1Input.getText().toString())) {
            ToastUtil.showShortToast("请输入证明人1关系");
            return false;
        }

        // 证明人1电话校验
        if (TextUtils.isEmpty(relation1PhoneInput.getText().toString())) {
            ToastUtil.showShortToast("请输入证明人1电话");
            return false;
        }

        // 证明人2姓名校验
        if (TextUtils.isEmpty(witness2Input.getText().toString())) {
            ToastUtil.showShortToast("请输入证明人2姓名");
            return false;
        }

        // 证明人2关系校验
        if (TextUtils.isEmpty(relation2Input.getText().toString())) {
            ToastUtil.showShortToast("请输入证明人2关系");
            return false;
        }

        // 证明人2电话校验
        if (TextUtils.isEmpty(relation2PhoneInput.getText().toString())) {
            ToastUtil.showShortToast("请输入证明人2电话");
            return false;
        }

        return true;
    }

    /**
     * This screen sends no request, so there is no response to parse.
     */
    @Override
    public Object handleResponse(String jsonStr, int requestId) {
        return null;
    }
}
