/*
 * Fetches one page of refund orders with request code 101 and page size 20 when the screen opens.
 * Each reply is parsed and shown in a single-column list. Nothing else is requested or handled.
 */
package fram.drm.byzr.com.douruimi.activity.refund;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.RefundOrderRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.RefundOrderListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

//退款订单
public class RefundOrderActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    @Override
    public void onFinished() {
        setTopBarTitle("退款订单");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerRefundOrder);
        initLayoutManager();
        loadRefundOrders();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    private void loadRefundOrders() {
        // The page number comes from pageNo and is sent as a string, as is the page size.
        RequestManager.getInstance().getRefundOrders(this, 101, pageNo + "", "20");
    }

    private void initLayoutManager() {
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        if (requestCode == 101) {
            HttpResult<PageModel<RefundOrderListBean>> result = new Gson()
                    .fromJson(response, new TypeToken<HttpResult<PageModel<RefundOrderListBean>>>() {
                    }.getType());
            // Each reply installs a new adapter, so the list shows only the latest page's records.
            recyclerView.setAdapter(new RefundOrderRecyclerAdapter(this, result.getData().getRecords()));
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_order;
    }
}
