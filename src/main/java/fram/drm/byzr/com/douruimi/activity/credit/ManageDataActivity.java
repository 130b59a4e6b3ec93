/*
 * Collects the business and referee part of a credit application and passes it on. The application
 * bean arrives serialized under "data". Once every required field passes validateInput, the submit
 * handler builds a management message holding herd, income and two referee entries. It stores that
 * message in the first apply message of the bean and forwards the whole bean to CreditDataActivity
 * under the same key. otherIncomeFlag is set from an action sheet and read by the validator and
 * the submit handler; it decides whether the income source field is shown, checked and sent.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditPersonDataBean;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageDataActivity extends BaseActivity {
    private EditText relation1Edit;
    private EditText witness1Edit;
    private EditText relation1PhoneEdit;
    private EditText relation2Edit;
    private EditText witness2Edit;
    private EditText relation2PhoneEdit;

    private EditText pigNumEdit;
    private EditText feedYearEdit;
    private EditText inputMoneyEdit;
    private EditText yearIncomeEdit;
    private EditText incomeSourceEdit;
    private LinearLayout incomeLayout;
    private TextView incomeLineText;
    private TextView specIncomeText;
    private Button submitButton;
    /**
     * Application bean received from the previous screen. It is changed in place and forwarded, so
     * fields filled on earlier screens travel on unchanged.
     */
    private CreditPersonDataBean personData;
    /**
     * Null until the user picks in the action sheet. "0" means other income exists and "1" means
     * none. validateInput rejects null, so a choice is required before submitting.
     */
    private String otherIncomeFlag;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_manage_data;
    }
    @Override
    public void onFinished()
    {
        setTopBarTitle("豆米信用资料提交");
        readPersonData();
        incomeLayout = findViewById(R.id.lyIncome);
        submitButton = (Button) findViewById(R.id.btn_next);
        incomeLineText = (TextView) findViewById(R.id.tvIncomeLine);
        relation1Edit = (EditText) findViewById(R.id.etRelation1);
        witness1Edit = (EditText) findViewById(R.id.etWitness1);
        relation1PhoneEdit = (EditText) findViewById(R.id.etRelation1Phone);
        relation2Edit = (EditText) findViewById(R.id.etRelation2);
        witness2Edit = (EditText) findViewById(R.id.etWitness2);
        relation2PhoneEdit = (EditText) findViewById(R.id.etRelation2Phone);

        pigNumEdit = (EditText) findViewById(R.id.etPigNum);
        feedYearEdit = (EditText) findViewById(R.id.etFeedPigYear);
        inputMoneyEdit = (EditText) findViewById(R.id.etInputMoney);
        yearIncomeEdit = (EditText) findViewById(R.id.etYearIncome);
        specIncomeText = (TextView) findViewById(R.id.tvSpecIncome);
        incomeSourceEdit = (EditText) findViewById(R.id.etIncomeSource);
    }

    private void readPersonData() {
        // The starting intent must carry a CreditPersonDataBean under "data", because submit reads
        // and updates its first apply message.
        personData = (CreditPersonDataBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews()
    {
        super.initViews();
        specIncomeText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The sheet offers two choices, index 0 "有" and index 1 "无". The cancel button is
                // separate from these indexes.
                ActionSheet.createBuilder(ManageDataActivity.this, getSupportFragmentManager())
                        .setCancelableOnTouchOutside(true)
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("有","无")
                        .setListener(new ActionSheet.ActionSheetListener() {

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                                // Index 0 shows the income source row and its divider line and
                                // sets the flag to "0". Index 1 hides them and sets "1". Hiding
                                // the row keeps any text already typed in it, which is why submit
                                // sends an empty source when the flag is "1".
                                if(index == 0)
                                {
                                    specIncomeText.setText("有");
                                    incomeLayout.setVisibility(View.VISIBLE);
                                    incomeLineText.setVisibility(View.VISIBLE);
                                    otherIncomeFlag = "0";
                                }if(index == 1)
                            {
                                specIncomeText.setText("无");
                                incomeLayout.setVisibility(View.GONE);
                                incomeLineText.setVisibility(View.GONE);
                                otherIncomeFlag = "1";
                            }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }
                        })
                        .show();

            }
        });

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // validateInput shows its own toast, so the handler only needs to stop here.
                if (!validateInput()) {
                    return;

                }

                // All values are copied as raw strings with no numeric parsing, so a herd of 12
                // and 3 years are sent as the text "12" and "3".
                CreditPersonDataBean.ApplyMsgBean.ApplymanagementmessageBean applymanagementmessageBean = new CreditPersonDataBean.ApplyMsgBean.ApplymanagementmessageBean();
                applymanagementmessageBean.setPignum(pigNumEdit.getText().toString());
                applymanagementmessageBean.setFeedage(feedYearEdit.getText().toString());
                applymanagementmessageBean.setInputMoney(inputMoneyEdit.getText().toString());
                applymanagementmessageBean.setAnnualinCome(yearIncomeEdit.getText().toString());
                if("0".equals(otherIncomeFlag)) {
                    applymanagementmessageBean.setIncomeSource(incomeSourceEdit.getText().toString());
                }else{
                    applymanagementmessageBean.setIncomeSource("");
                }

                CreditPersonDataBean.ProvPersonsBean person1 = new CreditPersonDataBean.ProvPersonsBean();
                person1.setName(witness1Edit.getText().toString());
                person1.setProvselation(relation1Edit.getText().toString());
                person1.setPhone(relation1PhoneEdit.getText().toString());
                // Both referee entries use the same provtype "2". They are told apart only by
                // their order in the list.
                person1.setProvtype("2");

                CreditPersonDataBean.ProvPersonsBean person2 = new CreditPersonDataBean.ProvPersonsBean();
                person2.setName(witness2Edit.getText().toString());
                person2.setProvselation(relation2Edit.getText().toString());
                person2.setPhone(relation2PhoneEdit.getText().toString());
                person2.setProvtype("2");

                List<CreditPersonDataBean.ProvPersonsBean> persons = new ArrayList<CreditPersonDataBean.ProvPersonsBean>();
                persons.add(person1);
                persons.add(person2);
                applymanagementmessageBean.setProvPersons(persons);

                // Only the first apply message is updated, so the bean must carry at least one.
                // Any management message already stored there is replaced.
                personData.getApplyMsg().get(0).setApplymanagementmessage(applymanagementmessageBean);
                Intent intent = new Intent(ManageDataActivity.this, CreditDataActivity.class);
                intent.putExtra("data", personData);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the fields in on-screen order and stops at the first empty one, so the user sees one
     * toast at a time. It returns true only when all required fields are filled. For example, with
     * herd size and years filled but input money empty, it shows the input-money toast and returns
     * false. A value made only of spaces counts as filled, because isEmpty checks length only.
     */
    private boolean validateInput()
    {
        if(TextUtils.isEmpty(pigNumEdit.getText().toString())){
            ToastUtil.showShortToast("请输入猪数量");
            return false;
        }
        if(TextUtils.isEmpty(feedYearEdit.getText().toString())){
            ToastUtil.showShortToast("请输入养猪年份");
            return false;
        }
        if(TextUtils.isEmpty(inputMoneyEdit.getText().toString())){
            ToastUtil.showShortToast("请输入经营投入");
            return false;
        }
        if(TextUtils.isEmpty(yearIncomeEdit.getText().toString())){
            ToastUtil.showShortToast("请输入年收入");
            return false;
        }
        // Catches both a null flag, meaning no choice yet, and an empty string.
        if(TextUtils.isEmpty(otherIncomeFlag)){
            ToastUtil.showShortToast("请选择其他收入来源");
            return false;
        }
        // The income source is required only when the flag is "0"; with "1" an empty field passes.
        if("0".equals(otherIncomeFlag)) {
            if (TextUtils.isEmpty(incomeSourceEdit.getText().toString())) {
                ToastUtil.showShortToast("请输入其他资金来源方式");
                return false;
            }
        }
        if(TextUtils.isEmpty(witness1Edit.getText().toString())){
            ToastUtil.showShortToast("请输入证明人1姓名");
            return false;
        }
        if(TextUtils.isEmpty(relation1Edit.getText().toString())){
            ToastUtil.showShortToast("请输入证明人1关系");
            return false;
        }
        if(TextUtils.isEmpty(relation1PhoneEdit.getText().toString())){
            ToastUtil.showShortToast("请输入证明人1电话");
            return false;
        }
        if(TextUtils.isEmpty(witness2Edit.getText().toString())){
            ToastUtil.showShortToast("请输入证明人2姓名");
            return false;
        }
        if(TextUtils.isEmpty(relation2Edit.getText().toString())){
            ToastUtil.showShortToast("请输入证明人2关系");
            return false;
        }
        if(TextUtils.isEmpty(relation2PhoneEdit.getText().toString())){
            ToastUtil.showShortToast("请输入证明人2电话");
            return false;
        }
        return true;
    }
    @Override
    public Object handleResponse(String ret, int requestCode) {
        return null;
    }
}
