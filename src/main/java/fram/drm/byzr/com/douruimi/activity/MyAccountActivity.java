/*
 * Shows the account menu, where each row opens another screen. The credit row first checks the
 * session: with no user info it opens login, with credit open it opens the main credit screen, and
 * otherwise it applies the gold-bean and credit-status rules. The screen sends no requests, so
 * handleResponse returns null.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.credit.MainCreditActivity;
import fram.drm.byzr.com.douruimi.activity.credit.OpenCreditActivity;
import fram.drm.byzr.com.douruimi.activity.credit.UnqualifiedCreditActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class MyAccountActivity extends BaseActivity {

    private RelativeLayout pocketLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout evaluationLayout;
    private RelativeLayout douMiCreditLayout;
    private RelativeLayout douMiLayout;

    @Override
    public void onFinished() {
        setTopBarTitle("我的账户");
        douMiLayout = findViewById(R.id.rlDouMi);
        pocketLayout = findViewById(R.id.rlPocket);
        couponLayout = findViewById(R.id.rlCoupon);
        douMiCreditLayout = findViewById(R.id.rlDouMiCredit);
        evaluationLayout = findViewById(R.id.rlEvaluation);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The checks run in this order: user info present, then credit open, then gold beans at
        // least 3, then status. A user with status 0 but fewer than 3 beans therefore sees the
        // bean message.
        douMiCreditLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (UserSession.getInstance().getUserInfo() == null) {
                    openActivity(LoginActivity.class);
                    return;
                }

                // The status is read before the open check but is used only in the not-open
                // branch.
                int state = UserSession.getInstance().getUserInfo().getCreditStatus();
                if (UserSession.getInstance().isCreditOpen()) { //开通了
                    openActivity(MainCreditActivity.class);
                } else {
                    if (CommonUtils.toDoubleSafe(UserSession.getInstance().getUserInfo().getGoldBean()) < 3) {
                        ToastUtil.showLongToast("只有3颗及3颗以上金豆的用户才能申请豆米信用！");
                        return;
                    }

                    if (state == 0) {
                        ToastUtil.showShortToast("后台正在审核，请等待结果！");
                        return;
                    }

                    // Status 2 opens UnqualifiedCreditActivity. Any status other than 0 and 2
                    // reaches OpenCreditActivity.
                    if (state == 2) {
                        openActivity(UnqualifiedCreditActivity.class);
                        return;
                    }
                    openActivity(OpenCreditActivity.class);
                }

            }
        });

        pocketLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(PocketMoneyActivity.class);
            }
        });

        couponLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(CouponActivity.class);
            }
        });

        evaluationLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(MyCommonListActivity.class);
            }
        });

        douMiLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(DouMiActivity.class);
            }
        });

    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }
}
