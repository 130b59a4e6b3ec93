/*
 * Shows the bank and contact details for paying offline. onFinished requests them with code 101,
 * and handleResponse parses the ChargeOutLineBean and writes four labelled lines into one text
 * view.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.ChargeOutLineBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

public class ContactCustomerServiceActivity extends BaseActivity {

    private TextView bankInfoText;

    @Override
    public void onFinished() {
        setTopBarTitle("请联系客服");
        bankInfoText = findViewById(R.id.tvBankInfo);
        loadBankInfo();
    }

    private void loadBankInfo() {
        RequestManager.getInstance().loadBankInfo(this, 101);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        if (requestCode==101) {
            HttpResult<ChargeOutLineBean> bankInfoResult = new Gson().fromJson(response, new TypeToken<HttpResult<ChargeOutLineBean>>() {
            }.getType());
            ChargeOutLineBean data = bankInfoResult.getData();
            // When the reply has no data object, the text view keeps its laid-out content.
            if (data == null) {
                return null;
            }
            String desc;
            // Builds one line per field: bank account, bank name, company full name and service
            // hotline, with a newline after the last.
            desc = "银行账户：" + data.getBankAccount() +
                            "\n银行名称：" + data.getBankFullName() +
                            "\n公司全称：" + data.getCompanyFullName() +
                            "\n服务热线：" + data.getPhoneNumber() + "\n";
            bankInfoText.setText(desc);
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_customer_service;
    }
}
