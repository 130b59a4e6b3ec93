/*
 * Shows one push message passed as the serializable extra "data": its title, its content, and a
 * fixed label followed by the creation time on a second line. It then asks the server to mark that
 * message as read, using request code 101. The reply is ignored by handleResponse. Without the
 * extra, the views keep their layout defaults and no request is sent.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.PushMessageListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

public class PushMessageDetailActivity extends BaseActivity {


    private TextView titleView;

    private TextView contentView;

    private TextView timeView;

    private PushMessageListBean.PageBean.RecordsBean message;

    @Override
    public void onFinished() {
        setTopBarTitle("消息详情");

        readMessage();

        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        timeView = (TextView) findViewById(R.id.tvTypeAndTime);

        if (message != null) {
            titleView.setText(message.getTitle());
            contentView.setText(message.getContent());
            timeView.setText("星禾消息\n" + message.getCreateTime());
            // The numeric id is turned into a string by appending it to "", so 42 is sent as "42".
            RequestManager.getInstance().markMessageRead(this, 101, message.getId() + "");
        }

    }

    private void readMessage() {

        message = (PushMessageListBean.PageBean.RecordsBean) getIntent().
                getSerializableExtra("data");
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Returns null for every response, including the read-mark reply.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_message_detail;
    }
}
