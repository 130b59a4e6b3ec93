/*
 * Lists detail entries for one bean type, taken from the "data" int extra. readType stores the
 * type, or closes the screen with a message when none was passed. loadBeanDetails then asks for
 * page pageNo with 20 entries per page. Each response replaces the list's adapter with that page's
 * records.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.DouMiListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.BeanDetailModel;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class DouMiCostListActivity extends BaseActivity {
    private ListView listView;
    private DouMiListAdapter adapter;
    private int beanType; // 豆的类型 1, 金刚豆；2, 普通豆；3, 信心豆

    @Override
    public int getLayoutId() {
        return R.layout.activity_dou_mi_cost_list;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("明细查询");

        readType();
        listView = (ListView) findViewById(R.id.listView);
        loadBeanDetails();
    }

    private void loadBeanDetails() {
        // All paging and type arguments are sent as strings. The inherited pageNo is not changed
        // in this class, so the same page is requested each time.
        RequestManager.getInstance().getBeanDetails(this, 101, "", "", "" + pageNo, "20", "" + beanType);
    }

    /**
     * 读取传递过来的数据
     */
    private void readType() {
        beanType = getIntent().getIntExtra("data", -1);
        // -1 is the default value passed to getIntExtra, so it means the extra was missing.
        if (beanType == -1) {
            ToastUtil.showShortToast("未能获取到类型");
            finish();
        }
    }

    @Override
    public Object handleResponse(String json, int actionId) {
        switch (actionId) {
            case 101:
                HttpResult<PageModel<BeanDetailModel>> result = new Gson().fromJson(json, new TypeToken<HttpResult<PageModel<BeanDetailModel>>>(){}.getType());
                adapter = new DouMiListAdapter(this, result.getData().getRecords());
                listView.setAdapter(adapter);
                break;
        }
        return null;
    }
}
