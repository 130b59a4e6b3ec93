/*
 * Builds the home screen: onFinished binds the views, sets up the two lists and the image
 * carousel, then loadData sends five requests tagged 101 to 105. handleResponse parses each JSON
 * reply by that tag and fills one section: carousel images, news list, rotating headline, up to
 * two discount tiles, or the recommended goods with three category tiles. Pull-to-refresh calls
 * loadData again, and the same sections are redrawn. Click handlers open other screens or post a
 * category id on EventBus and switch MainActivity to page 1. A self-reposting Runnable on handler
 * moves the headline on while the fragment is resumed.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;
import com.youth.banner.Banner;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.DiscountsMoreActivity;
import fram.drm.byzr.com.douruimi.activity.EarnestDiscountsActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.MessageCenterActivity;
import fram.drm.byzr.com.douruimi.activity.NewsActivity;
import fram.drm.byzr.com.douruimi.activity.SearchGoodsActivity;
import fram.drm.byzr.com.douruimi.activity.WebViewActivity;
import fram.drm.byzr.com.douruimi.activity.qr.QrScanActivity;
import fram.drm.byzr.com.douruimi.adapter.HomeBestChooseRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.HomeNewsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.BannerModel;
import fram.drm.byzr.com.douruimi.model.EarnestDiscountsModel;
import fram.drm.byzr.com.douruimi.model.NewsModel;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.RecommendGoodModel;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.view.AutoVerticalScrollTextView;
import fram.drm.byzr.com.douruimi.view.BannerGlideImageLoader;
import fram.drm.byzr.com.douruimi.view.DynamicLinearLayoutManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {
    private RecyclerView bestChooseRecycler;
    private RecyclerView newsRecycler;
    private Banner banner;
    private List<String> bannerImageUrls = new ArrayList<>();
    private List<BannerModel> bannerList = new ArrayList<>();
    private EditText searchEdit;
    private ImageView topRightImage;
    private LinearLayoutManager bestChooseLayoutManager;
    private LinearLayoutManager newsLayoutManager;
    private RelativeLayout topLeftCheckLayout;
    private RelativeLayout discountLayout1;
    private RelativeLayout discountLayout2;
    private TextView newsMoreText;
    private TextView searchGoodsText;
    private TextView discountName1;
    private TextView discountName2;
    private TextView discountDesc1;
    private TextView discountDesc2;
    private TextView discountsMoreText;
    private List<BannerModel> scrollBannerList = new ArrayList<>();
    private List<EarnestDiscountsModel> discountList = new ArrayList<>();
    private AutoVerticalScrollTextView autoScrollText;

    /**
     * Position in scrollBannerList of the headline now shown; the headline click opens the link at
     * this same position.
     */
    private int currentBannerIndex=0;
    Handler handler=new Handler();
    /**
     * Milliseconds between headline changes, used both for the first post in onResume and for each
     * repost.
     */
    private int autoScrollDelay=3000;
    /**
     * Reposts itself after every step, so the one post in onResume keeps the loop going until
     * onPause removes it.
     */
    private Runnable autoScrollRunnable=new Runnable() {
        @Override
        public void run() {
            showNextBannerTitle();
            handler.postDelayed(this,autoScrollDelay);
        }
    };

    private SmartRefreshLayout refreshLayout;
    private View discountView;
    private LinearLayout typeOneLayout;
    private LinearLayout typeThreeLayout;
    private LinearLayout typeTwoLayout;
    /**
     * Filled by reply 105; the three category tiles stay inert while it is null or has fewer than
     * three entries.
     */
    private List<RecommendGoodModel.GoodsCategoriesBean> goodsCategories;
    private TextView categoryOneText;
    private TextView categoryThreeText;
    private TextView categoryTwoText;

    /**
     * Assigns every view field, so it must run before initViews, which sets listeners on
     * searchEdit, topLeftCheckLayout, topRightImage and banner and would throw
     * NullPointerException if they were still null.
     */
    @Override
    public void onFinished() {
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        // With focus disabled, a tap reaches the click listener from initViews and opens the
        // search screen instead of bringing up the keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        topRightImage = (ImageView) rootView.findViewById(R.id.layout_top_tittle_right_Img);
        topLeftCheckLayout = rootView.findViewById(R.id.Layout_top_left_check_RL);
        discountView = rootView.findViewById(R.id.fragment_discount_view);
        discountLayout1 = rootView.findViewById(R.id.layout1);
        discountLayout2 = rootView.findViewById(R.id.layout2);
        discountName1 = rootView.findViewById(R.id.discounts_name1);
        discountName2 = rootView.findViewById(R.id.discounts_name2);
        discountDesc1 = rootView.findViewById(R.id.discounts_des1);
        discountDesc2 = rootView.findViewById(R.id.discounts_des2);
        newsMoreText = rootView.findViewById(R.id.news_more);
        searchGoodsText = rootView.findViewById(R.id.textView7);
        discountsMoreText = rootView.findViewById(R.id.discountsMore);
        autoScrollText = rootView.findViewById(R.id.home_auto_scroll_tv);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        typeOneLayout = rootView.findViewById(R.id.lyTypeOne);
        typeThreeLayout = rootView.findViewById(R.id.lyTypeThree);
        typeTwoLayout = rootView.findViewById(R.id.lyTypeTwo);
        categoryOneText = rootView.findViewById(R.id.tvOne);
        categoryThreeText = rootView.findViewById(R.id.tvThree);
        categoryTwoText = rootView.findViewById(R.id.tvTwo);

        // Only pull-down refresh is used; load-more stays off because every request asks for a
        // fixed page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        // The lists get their layout managers and the carousel its image loader before loadData
        // sends the requests whose replies handleResponse writes into them.
        initRecyclerViews();
        initBanner();
        loadData();
        setClickListeners();
    }

    /**
     * Each request passes this fragment and a code from 101 to 105; the code selects the matching
     * case in handleResponse, so each reply updates only its own section and replies may arrive in
     * any order.
     */
    private void loadData() {
        //请求banner数据
        RequestManager.getInstance().requestBanners(this, "1", 101);
        //请求新闻咨询
        RequestManager.getInstance().requestNews(this, 3, 1, 102);
        //请求头部滚动banner
        RequestManager.getInstance().requestBanners(this, "4", 103);
        //请求打折区域数据
        RequestManager.getInstance().requestDiscounts(this, 1, 2, 104);
        //推荐商品以及分类
        RequestManager.getInstance().requestRecommendGoods(this, 105);
    }

    /**
     * Called once from onFinished; the listeners read the fields at click time, so they see the
     * latest data from handleResponse.
     */
    private void setClickListeners() {
        // All three tiles need the full three categories before acting; tapping the second tile,
        // for example, posts goodsCategories.get(1).getId() tagged with ShopSortFragment's class
        // name, then moves MainActivity to page 1 when that is the host.
        typeOneLayout.setOnClickListener(view -> {
            if(goodsCategories!=null && goodsCategories.size()>=3){
                EventBus.getDefault().post(new RefreshDataEventType(ShopSortFragment.class.getName(),goodsCategories.get(0).getId()));
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).setCurrentPage(1);
                }
            }
        });

        typeTwoLayout.setOnClickListener(view -> {
            if(goodsCategories!=null && goodsCategories.size()>=3){
                EventBus.getDefault().post(new RefreshDataEventType(ShopSortFragment.class.getName(),goodsCategories.get(1).getId()));
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).setCurrentPage(1);
                }
            }
        });

        typeThreeLayout.setOnClickListener(view -> {
            if(goodsCategories!=null && goodsCategories.size()>=3){
                EventBus.getDefault().post(new RefreshDataEventType(ShopSortFragment.class.getName(),goodsCategories.get(2).getId()));
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).setCurrentPage(1);
                }
            }
        });

        discountsMoreText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(HomeFragment.this.getContext(), DiscountsMoreActivity.class);
                getContextOrApp().startActivity(intent);
            }
        });
        newsMoreText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(HomeFragment.this.getContext(), NewsActivity.class);
                getContextOrApp().startActivity(intent);
            }
        });

        searchGoodsText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(HomeFragment.this.getContext(), SearchGoodsActivity.class);
                // Marks this search as opened from the recommendation entry.
                intent.putExtra("recommend","1");
                getContextOrApp().startActivity(intent);
            }
        });

        discountLayout1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The first tile needs at least one record; the second tile below needs at least
                // two, and either shows a toast when there are fewer.
                if(discountList==null || discountList.size()==0){
                    ToastUtil.showShortToast("未配置足够的活动！");
                    return;
                }
                Intent intent = new Intent(HomeFragment.this.getContext(), EarnestDiscountsActivity.class);
                intent.putExtra("type","y");
                // The cast succeeds only if EarnestDiscountsModel implements Serializable;
                // otherwise a ClassCastException is thrown here.
                intent.putExtra("data",(Serializable) discountList.get(0));
                getContextOrApp().startActivity(intent);

            }
        });

        discountLayout2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(discountList==null || discountList.size()<2){
                    ToastUtil.showShortToast("未配置足够的活动！");
                    return;
                }
                Intent intent = new Intent(HomeFragment.this.getContext(), EarnestDiscountsActivity.class);
                intent.putExtra("type","h");
                intent.putExtra("data",(Serializable) discountList.get(1));
                getContextOrApp().startActivity(intent);
            }
        });

        autoScrollText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // currentBannerIndex stays inside the list because showNextBannerTitle wraps it
                // and reply 103 resets it when a new list arrives.
                if(scrollBannerList!=null && scrollBannerList.size()>0){
                    Intent intent=new Intent(getContext(), WebViewActivity.class);
                    // The new-task flag lets startActivity work even when getContextOrApp supplies
                    // a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",scrollBannerList.get(currentBannerIndex).getMobileLinkUrl());
                    getContextOrApp().startActivity(intent);
                }

            }
        });

        // finishRefresh(3000) closes the spinner after three seconds at the latest; each reply in
        // handleResponse calls finishRefresh(100), which can close it sooner.
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            refreshlayout.finishRefresh(3000);
            loadData();
        });
    }

    /**
     * Adds the listeners that are not set in setClickListeners, using the views that onFinished
     * assigned.
     */
    @Override
    public void initViews() {
        super.initViews();
        searchEdit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.openActivity(SearchGoodsActivity.class);
            }
        });

        topLeftCheckLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Hands the camera permission request to HomeCameraPermissions;
                // onRequestPermissionsResult passes the outcome back to the same helper.
                HomeCameraPermissions.requestCamera(HomeFragment.this);
            }
        });

        topRightImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.openActivity(MessageCenterActivity.class);
            }
        });

        // position indexes bannerList, which lines up with the shown images because case 101
        // builds bannerImageUrls from bannerList in the same order; an empty link makes the tap do
        // nothing.
        banner.setOnBannerListener(position -> {
            String mobileLinkUrl = bannerList.get(position).getMobileLinkUrl();
            if(!android.text.TextUtils.isEmpty(mobileLinkUrl)){
                Intent intent=new Intent(getContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",mobileLinkUrl);
                getContextOrApp().startActivity(intent);
            }
        });
    }

    /**
     * Starts the carousel on the still empty URL list; case 101 refills that same list object and
     * starts the carousel again.
     */
    private void initBanner() {
        banner = (Banner) rootView.findViewById(R.id.banner);
        banner.setImageLoader(new BannerGlideImageLoader());
        banner.setImages(bannerImageUrls);
        banner.start();
    }

    /**
     * Recommended goods scroll sideways; news scrolls vertically with a divider drawn between
     * rows.
     */
    private void initRecyclerViews() {
        bestChooseRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewHomeFragmentChooseBest);
        bestChooseLayoutManager = new LinearLayoutManager(this.getContextOrApp());
        bestChooseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bestChooseRecycler.setLayoutManager(bestChooseLayoutManager);

        newsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewHomeFragmentNews);
        newsLayoutManager = new DynamicLinearLayoutManager(this.getContextOrApp());
        newsRecycler.setLayoutManager(newsLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.custom_divider));
        newsRecycler.addItemDecoration(decoration);
    }

    /**
     * Moves to the next headline and wraps to the start: with three entries, index 2 goes to 3,
     * which is not below 3, so it becomes 0. A null or empty list leaves both the index and the
     * text unchanged.
     */
    private void showNextBannerTitle(){
        if(scrollBannerList !=null &&scrollBannerList.size()>0) {
            currentBannerIndex++;
            if(currentBannerIndex>= scrollBannerList.size()){
                currentBannerIndex=0;
            }
            autoScrollText.setText(scrollBannerList.get(currentBannerIndex).getTitle());
        }
    }

    /**
     * Carousel autoplay and the headline loop run only while the fragment is resumed; onPause
     * stops both, so resuming never stacks a second loop.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        handler.postDelayed(autoScrollRunnable,autoScrollDelay);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Public entry that opens the scanner screen.
     */
    public void openQrScan() {
        activity.openActivity(QrScanActivity.class);
    }

    /**
     * Passes the result to the permission helper after the base class has handled it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeCameraPermissions.onCameraPermissionResult(this,requestCode,grantResults);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Each case parses the reply with Gson and a TypeToken, so the generic data types survive; any
     * reply first tells the refresh spinner to close after 100 ms. The returned value is always
     * null.
     */
    @Override
    public Object handleResponse(String response, int requestCode) {
        if(refreshLayout !=null){
            refreshLayout.finishRefresh(100);
        }
        switch (requestCode){
            case 101: //请求banner数据
                Gson bannerGson=new Gson();
                Type bannerType = new TypeToken<HttpResult<List<BannerModel>>>(){}.getType();
                HttpResult<List<BannerModel>> bannerResult = bannerGson.fromJson(response, bannerType);
                // Replaces the list that the carousel click reads, so a tap always indexes the
                // newest data.
                this.bannerList = bannerResult.getData();
                bannerImageUrls.clear();
                for (int i = 0; i < bannerList.size(); i++) {
                    bannerImageUrls.add(bannerList.get(i).getMobileImgUrl());
                }
                // setImages followed by start rebuilds the carousel with the new URLs.
                banner.setImages(bannerImageUrls);
                banner.start();
                break;

            case 102: //最新咨询
                Gson newsGson=new Gson();
                Type newsType = new TypeToken<HttpResult<PageModel<NewsModel>>>(){}.getType();
                HttpResult<PageModel<NewsModel>> newsResult =  newsGson.fromJson(response, newsType);
                // A new adapter is set only when records arrive; an empty or null list leaves the
                // previously shown news in place.
                List<NewsModel> newsList = newsResult.getData().getRecords();
                if(newsList!=null && newsList.size()>0){
                    HomeNewsRecyclerAdapter adapter = new HomeNewsRecyclerAdapter(BaseApplication.getAppContext(),newsList);
                    newsRecycler.setAdapter(adapter);
                }
                break;

            case 103: //请求滚动banner数据
                Gson scrollBannerGson=new Gson();
                Type scrollBannerType = new TypeToken<HttpResult<List<BannerModel>>>(){}.getType();
                HttpResult<List<BannerModel>> scrollBannerResult = scrollBannerGson.fromJson(response, scrollBannerType);
                this.scrollBannerList = scrollBannerResult.getData();
                if(scrollBannerList !=null && scrollBannerList.size()>0){
                    // Reset to 0 followed by one step means the first title shown is at index 1
                    // for two or more entries, for example index 1 of three; with a single entry
                    // it wraps back to 0.
                    currentBannerIndex=0;
                    showNextBannerTitle();
                }
                break;

            case 104: //打折数据
                Gson discountGson=new Gson();
                Type discountType = new TypeToken<HttpResult<PageModel<EarnestDiscountsModel>>>(){}.getType();
                HttpResult<PageModel<EarnestDiscountsModel>> discountResult =  discountGson.fromJson(response, discountType);
                discountList = discountResult.getData().getRecords();
                // One record shows only the first tile; two or more show both tiles, and records
                // past the second are ignored, so with three records the tiles show records 0 and
                // 1.
                if(discountList!=null && discountList.size()>0){
                    discountView.setVisibility(View.VISIBLE);
                    if(discountList.size()==1){
                        discountLayout1.setVisibility(View.VISIBLE);
                        discountLayout2.setVisibility(View.GONE);
                        discountName1.setText(discountList.get(0).getName());
                        discountDesc1.setText(discountList.get(0).getDescrib());
                    }else{
                        discountLayout1.setVisibility(View.VISIBLE);
                        discountLayout2.setVisibility(View.VISIBLE);
                        discountName1.setText(discountList.get(0).getName());
                        discountDesc1.setText(discountList.get(0).getDescrib());
                        discountName2.setText(discountList.get(1).getName());
                        discountDesc2.setText(discountList.get(1).getDescrib());
                    }
                }else{
                    //没有打折数据时，打折的整个区间都消失
                    discountView.setVisibility(View.GONE);
                }

                break;
            case 105: //推荐商品数据以及三个分类数据
                Gson recommendGson=new Gson();
                Type recommendType = new TypeToken<HttpResult<RecommendGoodModel>>(){}.getType();
                HttpResult<RecommendGoodModel> recommendResult =  recommendGson.fromJson(response, recommendType);
                List<RecommendGoodModel.GoodsListBean> goodsListBeans = recommendResult.getData().getGoodsList();
                // The goods list keeps its previous adapter when the reply has no goods.
                if(goodsListBeans!=null && goodsListBeans.size()>0){
                    HomeBestChooseRecyclerAdapter adapter = new HomeBestChooseRecyclerAdapter(getContextOrApp(),goodsListBeans);
                    bestChooseRecycler.setAdapter(adapter);
                }
                // Stored for the category tile clicks. Names are set only when there are at least
                // three categories (none when the list is missing), and entries past the third are
                // not used.
                goodsCategories = recommendResult.getData().getGoodsCategories();
                if(goodsCategories!=null && goodsCategories.size()>=3){
                    categoryOneText.setText(goodsCategories.get(0).getName());
                    categoryTwoText.setText(goodsCategories.get(1).getName());
                    categoryThreeText.setText(goodsCategories.get(2).getName());
                }
                break;
        }
        return null;
    }


    @Override
    public void onResponse(Object response, int requestCode) {
        super.onResponse(response, requestCode);
        if(requestCode==104){
            discountView.setVisibility(View.GONE);
        }
    }
}
