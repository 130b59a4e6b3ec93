/*
 * Shows the branch-company title over its layout; the screen sends no requests, and its
 * handleResponse ignores every response.
 */
package fram.drm.byzr.com.douruimi.activity;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

/**
 * § 选择分公司
 */

public class ChooseCompanyActivity extends BaseActivity {

    @Override
    public void onFinished() {
        setTopBarTitle("选择分公司");
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_company;
    }
}
