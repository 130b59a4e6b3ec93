/*
 * New-user notice page: runs the base agreement setup first, then titles the top bar, and supplies
 * page id 6 to the base class.
 */
package fram.drm.byzr.com.douruimi.activity.welcome;

import fram.drm.byzr.com.douruimi.base.AbstractAgreementHtmlActivity;

/**
 * 新用户必知页面
 */

public class UserMustKnowActivity extends AbstractAgreementHtmlActivity {



    @Override
    public void onFinished() {
        super.onFinished();
        setTopBar("新用户须知",null);
    }

    @Override
    public int getPageId() {
        return 6;
    }

}
