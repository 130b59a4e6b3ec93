/*
 * Shows the user's bean balances in three groups and links each group to its detail list.
 * onFinished looks up all text views, shows the loading view and requests the counts.
 * handleResponse hides the loading view and passes each returned model to showBeanCount, which
 * picks the group of views by bean type. initViews makes three summary views open
 * DouMiCostListActivity with the matching type in the "data" extra.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.BeanCounModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.List;

public class DouMiActivity extends BaseActivity {

    /**
     * Summary views; clicking one opens the detail list for that bean type.
     */
    private TextView goldBeans;
    private TextView confidentBeans;
    private TextView normalBeans;
    /**
     * Views for type 2: owned, usable, price and time.
     */
    private TextView normalOwned;
    private TextView normalUsable;
    private TextView normalPrice;
    private TextView normalTime;
    /**
     * Views for type 1; the share view is filled from the bonus value.
     */
    private TextView goldOwned;
    private TextView goldPrice;
    private TextView goldTime;
    private TextView goldShare;
    /**
     * Views for type 3, filled the same way as type 1.
     */
    private TextView boleOwned;
    private TextView bolePrice;
    private TextView boleTime;
    private TextView boleShare;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dou_mi;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("豆米");

        confidentBeans = (TextView) findViewById(R.id.tvConfidntBeans);
        goldBeans = (TextView) findViewById(R.id.tvGoldBeans);
        normalBeans = (TextView) findViewById(R.id.tvNormalBeans);
        normalOwned = (TextView) findViewById(R.id.tvBeanNormalOwn);
        normalUsable = (TextView) findViewById(R.id.tvNormalUseAble);
        normalTime = (TextView) findViewById(R.id.tvBeanNormalTime);
        normalPrice = (TextView) findViewById(R.id.tvBeanNormalPrice);

        goldOwned = (TextView) findViewById(R.id.tvBeanGoldOwn);
        goldPrice = (TextView) findViewById(R.id.tvBeanGoldPrice);
        goldTime = (TextView) findViewById(R.id.tvBeanGoldTime);
        goldShare = (TextView) findViewById(R.id.tvBeanGoldShare);

        boleOwned = (TextView) findViewById(R.id.tvBeanBoLeOwn);
        bolePrice = (TextView) findViewById(R.id.tvBeanBoLePrice);
        boleTime = (TextView) findViewById(R.id.tvBeanBoLeTime);
        boleShare = (TextView) findViewById(R.id.tvBeanBoLeShare);

        loadBeanCounts();
    }

    /**
     * 显示加载并请求豆米数量
     */
    private void loadBeanCounts() {
        // The loading view shown here is hidden in handleResponse when the reply arrives.
        showLoading();
        RequestManager.getInstance().getBeanCounts(this, 101);
    }

    @Override
    public void initViews() {
        // Relies on the text views found in onFinished, so it must run after onFinished.
        super.initViews();
        confidentBeans.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The number put in "data" becomes beanType in DouMiCostListActivity, which sends
                // it with its detail query.
                Intent intent = new Intent(DouMiActivity.this, DouMiCostListActivity.class);
                intent.putExtra("data", 3); // 信心豆
                startActivity(intent);
            }
        });
        goldBeans.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(DouMiActivity.this, DouMiCostListActivity.class);
                intent.putExtra("data", 1);  // 金刚豆
                startActivity(intent);
            }
        });
        normalBeans.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(DouMiActivity.this, DouMiCostListActivity.class);
                intent.putExtra("data", 2); // 普通豆
                startActivity(intent);
            }
        });
    }

    @Override
    public Object handleResponse(String json, int actionId) {
        hideLoading();

        switch (actionId) {
            case 101:
                HttpResult<List<BeanCounModel>> result = new Gson().fromJson(json, new TypeToken<HttpResult<List<BeanCounModel>>>(){}.getType());
                List<BeanCounModel> list = result.getData();
                // Each model is routed by its own type, so the order of the list does not matter.
                for (BeanCounModel beanCounModel : list) {
                    showBeanCount(beanCounModel);
                }
                break;
        }

        return null;
    }

    private void showBeanCount(BeanCounModel model) {
        // Type 1 fills the gold views, type 2 the normal views (the only group with a usable
        // count) and type 3 the bole views. Any other type changes nothing.
        switch (model.getBeanType()) {
            case 1:
                // Numeric totals are turned into text by appending "", while bonus, worth and time
                // are set as returned.
                goldOwned.setText(model.getTotalNum() + "");
                goldShare.setText(model.getBonus());
                goldPrice.setText(model.getWorth());
                goldTime.setText(model.getTime());
                break;
            case 2:
                normalOwned.setText(model.getTotalNum() + "");
                normalUsable.setText(model.getUsableNum() + "");
                normalPrice.setText(model.getWorth());
                normalTime.setText(model.getTime());

                break;
            case 3:
                boleOwned.setText(model.getTotalNum() + "");
                boleShare.setText(model.getBonus());
                bolePrice.setText(model.getWorth());
                boleTime.setText(model.getTime());

                break;
        }
    }
}
