/*
 * Shows the user's pocket-money balance and leads to the top-up, withdrawal and statement screens.
 * initViews uses the views that onFinished looks up, so onFinished has to run first. The balance
 * text is read from the UserSession cache in onResume and again each time a UserInfoRefreshBusType
 * event is delivered. Pull-to-refresh only asks UserSession to fetch user info, and the new value
 * appears when that event arrives.
 */
package fram.drm.byzr.com.douruimi.activity.pocket;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.eventbus.UserInfoRefreshBusType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PocketMoneyActivity extends BaseActivity {
    private RelativeLayout rechargeLayout,withdrawLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView balanceText;
    private TextView titleRightText;

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pocket_money;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("零钱");


        rechargeLayout = findViewById(R.id.rlRecharge);
        withdrawLayout = findViewById(R.id.rlWithdraw);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        balanceText = findViewById(R.id.tvAmount);
        titleRightText = findViewById(R.id.layout_top_tittle_right_txt);

    }

    @Override
    public void initViews() {
        super.initViews();

        // Only pull-down refresh is active; there is no list here, so load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            // The spinner closes after a fixed 1500 ms whether or not requestUserInfo has
            // answered, so a visible end of the refresh does not mean the balance has changed.
            refreshLayout.finishRefresh(1500);
            UserSession.getInstance().requestUserInfo();
        });

        //充值
        rechargeLayout.setOnClickListener(new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            openActivity(PocketMoneyRechargeActivity.class);
        }
    });
        //提现
        withdrawLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(PocketMoneyWithdrawActivity.class);
            }
        });
        //查看账单明细
        titleRightText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(PocketPayListActivity.class);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached balance is re-read whenever the screen becomes visible, so it is current when
        // the user comes back from the recharge, withdraw or statement screens.
        balanceText.setText(UserSession.getInstance().getUserInfo().getBanlance());
    }

    /**
     * Main-thread delivery is needed because the handler writes to a TextView; the event object
     * itself is not read, and the balance comes from UserSession again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoFresh(UserInfoRefreshBusType type) {
        // 用户信息缓存刷新后，更新余额数值显示
        balanceText.setText(UserSession.getInstance().getUserInfo().getBanlance());
    }
}
