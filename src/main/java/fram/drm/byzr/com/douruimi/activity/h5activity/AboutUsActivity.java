/*
 * Html base-activity subclass that supplies page id 4 and sets the top-bar title after the base
 * onFinished runs.
 */
package fram.drm.byzr.com.douruimi.activity.h5activity;

import fram.drm.byzr.com.douruimi.base.AbstractNormalHtmlActivity;

public class AboutUsActivity extends AbstractNormalHtmlActivity {

    @Override
    public void onFinished() {
        super.onFinished();
        setTopBarTitle("关于示例应用");
    }



    @Override
    public int getPageId() {
        return 4;
    }
}
