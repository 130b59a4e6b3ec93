/*
 * Collects a complaint or suggestion of up to 200 characters and submits it with a type chosen by
 * two radio buttons. onFinished looks up the views and installs the listeners. The text watcher
 * caps and counts the text, and the submit click sends it under request code 101. handleResponse
 * shows the server message, resets the form and closes the screen.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;
import android.text.TextUtils;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class SuggestAndAdviceActivity extends BaseActivity {

    private EditText contentEdit;
    private TextView countView;
    private Button submitButton;
    private RadioButton firstTypeRadio, secondTypeRadio;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_and_advice;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("投诉建议");
        contentEdit = findViewById(R.id.editText4);
        countView = findViewById(R.id.textView71);
        submitButton = findViewById(R.id.btnSubmit);
        firstTypeRadio = findViewById(R.id.radio1);
        secondTypeRadio = findViewById(R.id.radio2);

        initListeners();
    }

    private void initListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed or pasted past the limit is cut back; for example, 230 characters
                // lose the last 30, and the counter shows the length after trimming.
                int contentLength = s.length();
                if (contentLength > 200) {
                    s.delete(200, contentLength);
                }
                countView.setText(s.length() + "/200");
            }
        });

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Empty content is rejected with a toast before any loading indicator or request.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtil.showLongToast("内容不能为空");
                    return;
                }
                showLoading();
                // The type is "2" when the first radio is checked and "1" otherwise, including
                // when neither is checked.
                String type = "1";
                if (firstTypeRadio.isChecked()) {
                    type = "2";
                }
                RequestManager.getInstance().submitSuggestion(SuggestAndAdviceActivity.this, type, contentEdit.getText().toString(), 101);
            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // The reply is parsed only for its message, and the form is reset after finish has been
        // called.
        hideLoading();
        Gson gson = new Gson();
        HttpResult result = gson.fromJson(response, HttpResult.class);
        finish();
        ToastUtil.showLongToast(result.getMsg());
        firstTypeRadio.callOnClick();
        contentEdit.setText("");
        countView.setText("0/200");
        return response;
    }
}
