/*
 * Lists pocket-money transactions. onFinished finds the ListView and immediately requests one page
 * of 40 records under request code 101. handleResponse turns the reply into a
 * PocketHistoryAdapter.
 */
package fram.drm.byzr.com.douruimi.activity.pocket;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.PocketHistoryAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.PocketBalanceBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

public class PocketPayListActivity extends BaseActivity {

    private ListView detailList;//listview
    @Override
    public Object handleResponse(String response, int requestCode) {
        // The JSON reply is parsed as HttpResult<PageModel<PocketBalanceBean>>;
        // getData() and getRecords() must not be null.
        if (requestCode == 101) {
            Gson gson = new Gson();
            HttpResult<PageModel<PocketBalanceBean>> data = gson.fromJson(response, new TypeToken<HttpResult<PageModel<PocketBalanceBean>>>() {
            }.getType());
            // Each 101 reply installs a fresh adapter, replacing whatever the list showed before.
            detailList.setAdapter(new PocketHistoryAdapter(this, data.getData().getRecords()));
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pocket_pay_listl;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("零钱明细");

        detailList = findViewById(R.id.lvPocketDetail);
        loadPocketDetails();
    }

    private void loadPocketDetails() {
        // 40 is the page size; pageNo is not declared in this class and so comes from
        // BaseActivity.
        RequestManager.getInstance().getPocketDetailList(this, 101, pageNo, 40);//数据

    }
}
