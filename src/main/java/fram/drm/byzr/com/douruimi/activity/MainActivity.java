/*
 * Hosts four fragment pages in a ViewPager with a matching bottom tab bar. Tab clicks, swipes and
 * MainPagerChangeEventType events all move the pager, and updateTabState highlights one icon and
 * label to match. At start a version check is sent with id 102. When the server's version code is
 * above the installed one, handleResponse hands the VersionBean to UpdatePermissionHelper, and
 * onResume repeats this for forced updates. onResponse reacts to server result codes and sends the
 * user to LoginActivity on code 8.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.MainActivityViewPagerAdapter;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.fragment.HomeFragment;
import fram.drm.byzr.com.douruimi.fragment.MineFragment;
import fram.drm.byzr.com.douruimi.fragment.ShopSortFragment;
import fram.drm.byzr.com.douruimi.fragment.ShoppingCartFragment;
import fram.drm.byzr.com.douruimi.model.VersionBean;
import fram.drm.byzr.com.douruimi.model.eventbus.MainPagerChangeEventType;
import fram.drm.byzr.com.douruimi.service.DownloadService;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * List order is the page order: home 0, sort 1, cart 2, mine 3. The TAB_ constants and
     * onPageChanged depend on it, and onActivityResult uses the last entry.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;

    //Tab
    private LinearLayout mineTab;
    private LinearLayout homeTab;
    private LinearLayout shopSortTab;
    private LinearLayout shoppingCartTab;

    //IV
    private ImageView mineIcon;
    private ImageView homeIcon;
    private ImageView shopSortIcon;
    private ImageView shoppingCartIcon;

    //TV
    private TextView mineText;
    private TextView homeText;
    private TextView shopSortText;
    private TextView shoppingCartText;

    /**
     * Each tab constant equals its page index, so it is passed straight to setCurrentItem and
     * updateTabState.
     */
    private final int TAB_HOME = 0;
    private final int TAB_SHOP_SORT = 1;
    private final int TAB_SHOPPING_CART = 2;
    private final int TAB_MINE = 3;

    /**
     * Stays null until the version-check response arrives, and onResume skips the forced-update
     * check while it is null.
     */
    private VersionBean versionBean;

    @Override
    public void onFinished() {
        setTopBarTitle("主界面");

        mineTab = findViewById(R.id.lyMine);
        homeTab = findViewById(R.id.lyHome);
        shopSortTab = findViewById(R.id.lyShopSort);
        shoppingCartTab = findViewById(R.id.lyShoppingCart);

        mineIcon = findViewById(R.id.ivMine);
        homeIcon = findViewById(R.id.ivHome);
        shopSortIcon = findViewById(R.id.ivShopSort);
        shoppingCartIcon = findViewById(R.id.ivShoppingCart);

        mineText = findViewById(R.id.tvMine);
        homeText = findViewById(R.id.tvHome);
        shopSortText = findViewById(R.id.tvShopSort);
        shoppingCartText = findViewById(R.id.tvShoppingCart);

        // The reply comes back through handleResponse under id 102. That is a different handler
        // from onResponse, which deals with result codes.
        RequestManager.getInstance().requestVersionCheck(this, 102, CommonUtils.getVersionCode(this));

        initFragments();
    }

    private void initFragments() {
        fragments.add(new HomeFragment());
        fragments.add(new ShopSortFragment());
        fragments.add(new ShoppingCartFragment());
        fragments.add(new MineFragment());

        viewPager = findViewById(R.id.viewPagerContent);
        // With four pages, a limit of 4 keeps all of them attached, so switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(4);
        MainActivityViewPagerAdapter adapter = new MainActivityViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
    }

    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void initViews() {
        super.initViews();

        // updateTabState is called directly because ViewPager reports no selection when the item
        // is already current, so onPageSelected would not run in that case.
        homeTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(TAB_HOME);
            updateTabState(TAB_HOME);
        });

        shopSortTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(TAB_SHOP_SORT);
            updateTabState(TAB_SHOP_SORT);
        });

        shoppingCartTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(TAB_SHOPPING_CART);
            updateTabState(TAB_SHOPPING_CART);
        });

        mineTab.setOnClickListener(view -> {
            viewPager.setCurrentItem(TAB_MINE);
            updateTabState(TAB_MINE);
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic page changes reach the tab bar through this call.
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPageChanged(int position) {
        switch (position) {
            case 0:
                updateTabState(TAB_HOME);
                break;
            case 1:
                updateTabState(TAB_SHOP_SORT);
                break;
            case 2:
                updateTabState(TAB_SHOPPING_CART);
                break;
            case 3:
                updateTabState(TAB_MINE);
                break;
            // Any index outside 0 to 3 highlights the home tab.
            default:
                updateTabState(TAB_HOME);
                break;

        }
    }

    @Override
    public void setStatusBarColor() {
        // The colour is applied with alpha 0, and setLightMode then switches the status bar to
        // dark icons on the light bar.
        StatusBarUtil.setColor(this, 16777215, 0); //0xFFFFFF
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        switch (requestCode) {
            case 102:
                Type type = new TypeToken<HttpResult<VersionBean>>() {
                }.getType();
                HttpResult<VersionBean> httpResult = new Gson().fromJson(response, type);

                int versionCode = CommonUtils.getVersionCode(this);
                versionBean = httpResult.getData();
                // For example, installed code 5 and server code 6 trigger the helper, while equal
                // codes do nothing.
                if (versionCode < versionBean.getCode()) {
                    // The branch is chosen by platform level: Android 8.0 and above goes through
                    // downloadWithPermissionCheck, and earlier versions through
                    // installWithPermissionCheck.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { //8.0以上
                        UpdatePermissionHelper.downloadWithPermissionCheck(this, versionBean);
                    } else {
                        UpdatePermissionHelper.installWithPermissionCheck(this, versionBean);
                    }


                }

                break;
        }
        return null;
    }



    /**
     * Sets exactly one icon to its pressed image and the other three to normal ones. The matching
     * label is passed first to setTabTextColors. A value outside the four constants changes
     * nothing.
     */
    private void updateTabState(int tabState) {
        switch (tabState) {
            case TAB_HOME:
                homeIcon.setBackgroundResource(R.mipmap.tab_home_pressed);
                shopSortIcon.setBackgroundResource(R.mipmap.tab_classify_normat);
                mineIcon.setBackgroundResource(R.mipmap.tab_mine_normat);
                shoppingCartIcon.setBackgroundResource(R.mipmap.tab_shoppingcart_normat);

                setTabTextColors(homeText, mineText, shopSortText, shoppingCartText);
                break;
            case TAB_SHOP_SORT:
                homeIcon.setBackgroundResource(R.mipmap.tab_home_normat);
                shopSortIcon.setBackgroundResource(R.mipmap.tab_classify_pressed);
                mineIcon.setBackgroundResource(R.mipmap.tab_mine_normat);
                shoppingCartIcon.setBackgroundResource(R.mipmap.tab_shoppingcart_normat);

                setTabTextColors(shopSortText, mineText, homeText, shoppingCartText);
                break;

            case TAB_SHOPPING_CART:
                homeIcon.setBackgroundResource(R.mipmap.tab_home_normat);
                shopSortIcon.setBackgroundResource(R.mipmap.tab_classify_normat);
                mineIcon.setBackgroundResource(R.mipmap.tab_mine_normat);
                shoppingCartIcon.setBackgroundResource(R.mipmap.tab_shoppingcart_pressed);

                setTabTextColors(shoppingCartText, homeText, shopSortText, mineText);
                break;

            case TAB_MINE:
                homeIcon.setBackgroundResource(R.mipmap.tab_home_normat);
                shopSortIcon.setBackgroundResource(R.mipmap.tab_classify_normat);
                mineIcon.setBackgroundResource(R.mipmap.tab_mine_pressed);
                shoppingCartIcon.setBackgroundResource(R.mipmap.tab_shoppingcart_normat);

                setTabTextColors(mineText, homeText, shopSortText, shoppingCartText);
                break;
        }
    }

    /**
     * Only the first view gets the highlight colour, and the other three get Black2, so their
     * order does not matter.
     */
    private void setTabTextColors(TextView first, TextView second, TextView third, TextView fourth) {
        first.setTextColor(getResources().getColor(R.color.main_activity_bottom_text_color));
        second.setTextColor(getResources().getColor(R.color.Black2));
        third.setTextColor(getResources().getColor(R.color.Black2));
        fourth.setTextColor(getResources().getColor(R.color.Black2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void onResume() {
        super.onResume();

        int versionCode = CommonUtils.getVersionCode(this);
        // Runs on every resume only when getForce() is 1 and the server code is still above the
        // installed one, so a user who returns without updating is sent through the helper again.
        if (versionBean != null && versionCode < versionBean.getCode() && versionBean.getForce() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0以上
                UpdatePermissionHelper.downloadWithPermissionCheck(this, versionBean);
            } else {
                UpdatePermissionHelper.installWithPermissionCheck(this, versionBean);
            }

        }

        // User info is requested again on each resume.
        UserSession.getInstance().requestUserInfo();


    }


    @Override
    public void onBackPressed() {
        if (CommonUtils.isFastClick())
            super.onBackPressed();
        else
            ToastUtil.showShortToast("快速双击退出app");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the last page, which is MineFragment given the order in
        // initFragments. This relies on initFragments having filled the list.
        fragments.get(fragments.size() - 1).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * When getForce() is 1, the left button text stays empty and the title says the update is
     * required. Otherwise a decline option is offered. On confirm, the download URL is written to
     * the static DownloadService.downloadUrl before the service starts.
     */
    public void showUpdateDialog(@NonNull final VersionBean versionBean) {
        String title = "发现新版本是否需要更新";
        String rightBtnTxt = "需要";
        String leftBtnTxt = "";
        if (versionBean.getForce() != 1) {
            leftBtnTxt = "不需要";
        } else {
            title = "版本过老，必须更新才能使用";
        }

        showDialog(title, leftBtnTxt, rightBtnTxt, new SimpleConfirmCallback() {
            @Override
            public void onConfirm() {
                DownloadService.downloadUrl = versionBean.getDownloadUrl();
                startService(new Intent(MainActivity.this, DownloadService.class));

            }
        });

    }

    /**
     * Builds the same dialog, with the same forced and optional titles and the same confirm
     * action, as showUpdateDialog.
     */
    public void showUpdateDialogLegacy(@NonNull final VersionBean versionBean) {
        String title = "发现新版本是否需要更新";
        String rightBtnTxt = "需要";
        String leftBtnTxt = "";
        if (versionBean.getForce() != 1) {
            leftBtnTxt = "不需要";
        } else {
            title = "版本过老，必须更新才能使用";
        }

        showDialog(title, leftBtnTxt, rightBtnTxt, new SimpleConfirmCallback() {
            @Override
            public void onConfirm() {
                DownloadService.downloadUrl = versionBean.getDownloadUrl();
                startService(new Intent(MainActivity.this, DownloadService.class));

            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to UpdatePermissionHelper together with the request code, so it
        // can continue the download or install it started.
        UpdatePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void onResponse(Object response, int id) {
        hideLoading();
        // The response is parsed as a bare HttpResult, so only code and msg are read here.
        HttpResult result = new Gson().fromJson((String) response, HttpResult.class);
        // Code 8 opens LoginActivity and finishes this screen. Its message is still shown, because
        // the check below only skips code 27.
        if (result.getCode() == 8) { //跳转到登陆界面
            openActivity(LoginActivity.class);
            finish();
        }

        if (result.getCode() != 27) {
            ToastUtil.showShortToast(result.getMsg());
        }

    }


    /**
     * Runs on the main thread. pageNumber is used both as the page index and as the tab constant,
     * so it must be 0 to 3 to also update the tab bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainPager(MainPagerChangeEventType mainPagerChangeEventType) {
        if (mainPagerChangeEventType != null) {
            viewPager.setCurrentItem(mainPagerChangeEventType.pageNumber);
            updateTabState(mainPagerChangeEventType.pageNumber);
        }
    }

}
