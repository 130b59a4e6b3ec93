/*
 * Html base-activity subclass that supplies page id 7 and sets the top-bar title after the base
 * onFinished runs.
 */
package fram.drm.byzr.com.douruimi.activity.h5activity;

import fram.drm.byzr.com.douruimi.base.AbstractNormalHtmlActivity;

public class HelpCenterActivity extends AbstractNormalHtmlActivity {


    @Override
    public void onFinished() {
        super.onFinished();
        setTopBarTitle("帮助中心");
    }

    @Override
    public int getPageId() {
        return 7;
    }
}
