/*
 * Exercises screens reached from the account hub against the test server. Each test logs in with
 * user info, launches a screen, then follows the activities it starts or waits for replies. The
 * credit row is checked in three states, each produced by editing the user record on the server
 * and refreshing the session. Coupons are read from the two pages of a pager, and bean counts and
 * typed record lists from their screens. Customer service is checked both with and without mall
 * settings.
 */
package fram.drm.byzr.com.douruimi.mine;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ContactCustomerServiceActivity;
import fram.drm.byzr.com.douruimi.activity.CouponActivity;
import fram.drm.byzr.com.douruimi.activity.DouMiActivity;
import fram.drm.byzr.com.douruimi.activity.DouMiCostListActivity;
import fram.drm.byzr.com.douruimi.activity.MyAccountActivity;
import fram.drm.byzr.com.douruimi.activity.credit.OpenCreditActivity;
import fram.drm.byzr.com.douruimi.activity.credit.UnqualifiedCreditActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.UserInfoBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E9: the account hub and its credit row by status; E10: coupons held and used; E11: the beans
 * summary and the records of each type; E15: contact customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHubTest extends MineTestSupport {

    /** Changes the user on the server and waits until the session has the new info. */
    private void change(String field, Object value, Predicate<UserInfoBean> arrived) {
        // Writes the field straight into the server's record for the second test user, then asks
        // the session to refetch. waitUntil polls the predicate against the session's user info,
        // so the next click sees the new value.
        user("13800000002").put(field, value);
        UserSession.getInstance().requestUserInfo();
        waitUntil(field, () -> arrived.test(UserSession.getInstance().getUserInfo()));
    }

    @Test
    public void creditRowFollowsTheCreditStatus() {
        logInWithInfo("13800000002");
        MyAccountActivity account = launch(MyAccountActivity.class);
        // With status 0, the row only shows the pending-review toast and starts no screen.
        change("creditStatus", 0L, info -> info.getCreditStatus() == 0);
        click(account, R.id.rlDouMiCredit);
        assertEquals("后台正在审核，请等待结果！", ShadowToast.getTextOfLatestToast());

        // refused: the user may apply again
        change("creditStatus", 2L, info -> info.getCreditStatus() == 2);
        clickLater(account, R.id.rlDouMiCredit);
        UnqualifiedCreditActivity refused = follow(account, UnqualifiedCreditActivity.class);
        click(refused, R.id.btnApplyAgain);
        follow(refused, OpenCreditActivity.class);
        // Applying again opens the credit application and also closes the refused screen.
        assertTrue(refused.isFinishing());

        // The refused status is still set here, yet the row answers with the bean threshold toast:
        // 2.5 is below 3, so the bean check wins over the status.
        change("goldBean", "2.5", info -> info.getGoldBean().equals("2.5"));
        clickLater(account, R.id.rlDouMiCredit);
        assertEquals("只有3颗及3颗以上金豆的用户才能申请豆米信用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsHeldAndUsedAreListedApart() {
        logInWithInfo("13800000001");
        MyAccountActivity account = launch(MyAccountActivity.class);
        click(account, R.id.rlCoupon);
        CouponActivity coupons = follow(account, CouponActivity.class);
        ViewPager pager = coupons.findViewById(R.id.viewPagerCoupon);
        // The first page holds the coupons still held; page 1, read further down, holds the used
        // ones.
        assertEquals("已有券", pager.getAdapter().getPageTitle(0));

        RecyclerView held = list(pager, 0);
        waitUntil("the held coupons", () -> held.getAdapter() != null && held.getAdapter().getItemCount() == 3);
        // The three held coupons show three layouts in the server's order: an amount on top, a
        // discount text, and a gift text.
        assertEquals("现金券", text(row(held, 0), R.id.tvType));
        assertEquals("￥10.00", text(row(held, 0), R.id.tvTop));
        assertEquals("可使用此券，让商品打9折", text(row(held, 1), R.id.tvBottom));
        assertEquals("环保米袋一个", text(row(held, 2), R.id.tvBottom));

        RecyclerView used = list(pager, 1);
        waitUntil("the used coupons", () -> used.getAdapter() != null && used.getAdapter().getItemCount() == 1);
        assertEquals("￥30.00", text(row(used, 0), R.id.tvTop));
    }

    /**
     * Relies on the adapter's getItem returning the fragment the pager shows, with its rootView
     * already built. Both pages use the same recyclerViewOrder id.
     */
    private static RecyclerView list(ViewPager pager, int page) {
        return ((BaseFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page))
                .rootView.findViewById(R.id.recyclerViewOrder);
    }

    @Test
    public void beansShowTheSummaryAndTheRecordsOfEachType() {
        logInWithInfo("13800000001");
        MyAccountActivity account = launch(MyAccountActivity.class);
        click(account, R.id.rlDouMi);
        DouMiActivity beans = follow(account, DouMiActivity.class);
        // The later figures are read without waiting, so they must arrive in the same reply as the
        // gold count.
        waitUntil("the counts", () -> text(beans, R.id.tvBeanGoldOwn).equals("20"));
        assertEquals("20.00", text(beans, R.id.tvBeanGoldPrice));
        assertEquals("0.50", text(beans, R.id.tvBeanGoldShare));
        assertEquals("50", text(beans, R.id.tvBeanNormalOwn));
        assertEquals("5.00", text(beans, R.id.tvBeanNormalPrice));
        assertEquals("0", text(beans, R.id.tvBeanBoLeOwn));

        click(beans, R.id.tvGoldBeans);
        // Each bean tap starts its own record list screen. follow returns the newly started one,
        // so the gold and normal lists are separate activities.
        ListView gold = follow(beans, DouMiCostListActivity.class).findViewById(R.id.listView);
        waitUntil("the gold records", () -> gold.getAdapter() != null);
        assertEquals(2, gold.getAdapter().getCount());
        // Row 0 must be the latest gold record, shown as +8 with a labelled order number and its
        // reason.
        View newest = row(gold, 0);
        assertEquals("+8", text(newest, R.id.tvDes));
        assertEquals("单号:DRM20240305002", text(newest, R.id.tvOrderNo));
        assertEquals("订单奖励", text(newest, R.id.tvState));

        click(beans, R.id.tvNormalBeans);
        ListView normal = follow(beans, DouMiCostListActivity.class).findViewById(R.id.listView);
        waitUntil("the normal records", () -> normal.getAdapter() != null);
        assertEquals(1, normal.getAdapter().getCount());
        assertEquals("+50", text(row(normal, 0), R.id.tvDes));

        // Launched without a type extra, the record screen toasts and finishes itself at once.
        DouMiCostListActivity untyped = launch(DouMiCostListActivity.class);
        assertEquals("未能获取到类型", ShadowToast.getTextOfLatestToast());
        assertTrue(untyped.isFinishing());
    }

    @Test
    public void customerServiceShowsTheMallsBankAccount() {
        logInWithInfo("13800000001");
        ContactCustomerServiceActivity service = launch(ContactCustomerServiceActivity.class);
        // Waiting on the prefix covers the time before the settings reply fills the text.
        waitUntil("the bank info", () -> text(service, R.id.tvBankInfo).startsWith("银行账户"));
        // Each of the four lines ends with a newline, including the last one.
        assertEquals("银行账户：6222000000000000001\n银行名称：中国工商银行杭州分行\n公司全称：豆瑞米商贸有限公司\n服务热线：400-800-0001\n",
                text(service, R.id.tvBankInfo));
    }

    @Test
    public void customerServiceWithNoBankInfoSetStaysOpen() throws Exception {
        // a mall whose settings are not set: the server answers with no data
        java.lang.reflect.Field data = store.getClass().getDeclaredField("data");
        data.setAccessible(true);
        ((java.util.Map<?, ?>) data.get(store)).remove("mallSettings");
        ContactCustomerServiceActivity service = launch(ContactCustomerServiceActivity.class);
        // Draining lets the empty reply arrive first. The empty text then shows the screen handled
        // it, not that the reply was still pending.
        drainReplies();
        assertEquals("", text(service, R.id.tvBankInfo));
    }
}
