/*
 * Lists overdue credit records page by page, with pull-to-refresh and load-more. Each request asks
 * for page pageNo with 15 records per page. handleResponse appends the returned records to
 * overdueList, which the adapter shares, and stores the total page count. updateRefreshState then
 * decides whether more pages can load. Refresh clears the list and restarts at page 1, load-more
 * advances pageNo, and tapping a row opens payment choice for that record.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.pay.PayCreditMethodChooseActivity;
import fram.drm.byzr.com.douruimi.adapter.OverdueAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditOverDueBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OverdueListActivity extends BaseActivity {

    ListView listView;
    /**
     * The list handed to the adapter. Pages are appended to it, so it grows across load-more calls
     * until a refresh clears it.
     */
    List<CreditOverDueBean> overdueList = new ArrayList<>();
    private OverdueAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private final int pageSize = 15;
    /**
     * Page count from the latest reply. It is compared with pageNo to decide whether load-more
     * stays on.
     */
    private int totalPages;
    @Override
    public int getLayoutId() {
        return R.layout.activity_overdue_list;
    }
    @Override
    public void onFinished() {
        setTopBarTitle("逾期查询");
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Lets a short first page still trigger fetching the next one.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        loadOverdueList();
        setListeners();
    }

    private void loadOverdueList() {
        RequestManager.getInstance().fetchOverdueList(this, 101, pageNo, pageSize);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            // Clearing the list and notifying the adapter before the request empties the screen at
            // once. Without this, the new page 1 would be appended after the old rows and
            // duplicate them.
            overdueList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNo = 1;
            loadOverdueList();
        });
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // pageNo is advanced before the request, so a pull while showing page 2 of 3 asks for
            // page 3.
            pageNo++;
            loadOverdueList();
        });
        listView.setOnItemClickListener(((parent, view, position, id) -> {
            CreditOverDueBean overDueBean = (CreditOverDueBean) overdueList.get(position);
            Intent intent = new Intent(OverdueListActivity.this, PayCreditMethodChooseActivity.class);
            intent.putExtra("selectId", overDueBean.getId()+"");
            // The amount due is principal plus interest rounded half up to two places, so 100 plus
            // 3.456 gives "103.46". The id is sent as a string.
            intent.putExtra("selectTotalMoney",overDueBean.getMoney().add(overDueBean.getInterest()).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
            startActivity(intent);
        }));
    }

    @Override
    public Object handleResponse(String ret, int requestCode) {
        if (requestCode == 101) {
            Gson gson = new Gson();
            Type t = new TypeToken<HttpResult<PageModel<CreditOverDueBean>>>() {
            }.getType();
            HttpResult<PageModel<CreditOverDueBean>> data = gson.fromJson(ret, t);
            totalPages = data.getData().getPages();
            List<CreditOverDueBean> list = data.getData().getRecords();
            // An empty or null page adds nothing, but it still reaches updateRefreshState so the
            // refresh and load indicators stop.
            if (list != null && list.size() > 0) {
                overdueList.addAll(list);
                // The first non-empty reply creates the adapter over overdueList. Later replies
                // hand the same list back through setOverdueList.
                if (adapter == null) {
                    adapter = new OverdueAdapter(this, overdueList);
                    if (listView != null) {
                        listView.setAdapter(adapter);
                    }
                } else {
                    if (listView != null) {
                        adapter.setOverdueList(overdueList);
                    }
                }
            }
            updateRefreshState();
        }
        return null;
    }

    private void updateRefreshState() {
        if (refreshLayout == null) return;
        // The delays are in milliseconds, so the refresh indicator closes sooner than the
        // load-more indicator.
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(300);
        // last page reached: no more loading
        if (pageNo >= totalPages) {
            // With 3 pages, the reply for page 3 gives 3 >= 3 and disables loading. A reply
            // reporting 0 pages also disables it, starting from page 1.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.setNoMoreData(true);
        } else {
            // Turning load-more back on matters after a refresh, because an earlier last-page
            // reply may have switched it off.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }
}
