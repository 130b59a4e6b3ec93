/*
 * Acts as the entry point to a credit application: the open button moves on to
 * PersonalDataActivity only when the agreement box is ticked. Tapping the agreement text opens the
 * agreement page and leaves the checkbox unchanged.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.h5activity.CreditAgreementActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class OpenCreditActivity extends BaseActivity {
    private Button openButton;
    private TextView agreeText;
    private CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_credit;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("豆米信用");
        openButton = (Button) findViewById(R.id.btn_open);
        agreeText = (TextView) findViewById(R.id.tvAgree);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBoxAgree);
    }
    @Override
    public void initViews() {
        super.initViews();
        agreeText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                openActivity(CreditAgreementActivity.class);
            }
        });
        openButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                //跳转到授信材料页面
                if(agreeCheckBox.isChecked()) {
                    openActivity(PersonalDataActivity.class);
                    // finish removes this screen from the back stack, so backing out of the data
                    // screen does not return here.
                    finish();
                }else{
                    // With the box unticked nothing is opened, and the toast asks the user to read
                    // and accept the agreement.
                    ToastUtil.showShortToast("请先阅读并同意豆米信用协议！");
                }
            }
        });
    }
    @Override
    public Object handleResponse(String ret, int requestCode)
    {
        return null;
    }
}
