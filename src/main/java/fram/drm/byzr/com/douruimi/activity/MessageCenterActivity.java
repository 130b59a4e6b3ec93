/*
 * Shows the message-center list in a single-column RecyclerView. The data is fetched again on
 * every onResume with request id 101. handleResponse parses the reply as
 * HttpResult<PushMessageCenterBean> and passes its data to the adapter.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.MessageCenterRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.PushMessageCenterBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.lang.reflect.Type;

public class MessageCenterActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MessageCenterRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;

    @Override
    public void onFinished() {
        setTopBarTitle("消息中心");
        recyclerView = findViewById(R.id.recyclerMessageCenter);
        // The adapter has to exist before the first response, which arrives after onResume sends
        // the request.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume keeps the list current after returning from other screens.
        loadMessageCenter();
    }

    private void loadMessageCenter() {
        showLoading();
        RequestManager.getInstance().loadMessageCenter(this, 101);
    }


    private void initRecyclerView() {
        // A grid with a span count of 1 lays the items out as a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageCenterRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // The spinner is hidden for every request code, even though only id 101 is parsed.
        hideLoading();
        if (requestCode == 101) {
            Type messageCenterType = new TypeToken<HttpResult<PushMessageCenterBean>>() {
            }.getType();
            HttpResult<PushMessageCenterBean> result = new Gson().fromJson(response, messageCenterType);
            adapter.setMessageCenter(result.getData());

        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }


}
