/*
 * Supplies TYPE_SYSTEM as the message type to the abstract message base activity and sets the
 * top-bar title after its onFinished.
 */
package fram.drm.byzr.com.douruimi.activity.message;

import fram.drm.byzr.com.douruimi.base.AbstractMessageActivity;

public class SystemMessageActivity extends AbstractMessageActivity{

    @Override
    public int getMessageType() {
        return AbstractMessageActivity.TYPE_SYSTEM;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        setTopBarTitle("系统消息");
    }
}
