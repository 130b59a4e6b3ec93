/*
 * Partner agreement page: runs the base agreement setup, titles the top bar, and supplies page id
 * 5 to the base class.
 */
package fram.drm.byzr.com.douruimi.activity.welcome;

import fram.drm.byzr.com.douruimi.base.AbstractAgreementHtmlActivity;

/**
 * 合伙人须知
 */

public class PartnerGuidelinesActivity extends AbstractAgreementHtmlActivity {

    @Override
    public void onFinished() {
        super.onFinished();

        setTopBar("合伙人协议",null);
    }



    @Override
    public int getPageId() {
        return 5;
    }

}
