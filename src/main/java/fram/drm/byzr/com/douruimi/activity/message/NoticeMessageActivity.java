/*
 * Supplies TYPE_NOTICE as the message type to the abstract message base activity and sets the
 * top-bar title after its onFinished.
 */
package fram.drm.byzr.com.douruimi.activity.message;

import fram.drm.byzr.com.douruimi.base.AbstractMessageActivity;

public class NoticeMessageActivity extends AbstractMessageActivity{


    @Override
    public int getMessageType() {
        return AbstractMessageActivity.TYPE_NOTICE;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        setTopBarTitle("用户消息");
    }
}
