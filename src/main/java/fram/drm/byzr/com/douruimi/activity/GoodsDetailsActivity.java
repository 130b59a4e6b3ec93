/*
 * Product detail screen for the id passed as the "id" extra. onFinished binds the views, shows the
 * cart count from the local cache, and sends two requests back to back: the detail (code 101) and
 * the first page of comments (code 102). handleResponse dispatches on the request code. Code 101
 * fills the price, name, product code, rating, optional discount list, image banner and a WebView
 * with the description page. Code 102 fills the comment preview, and code 103 follows an
 * add-to-cart call. The click handlers in initViews open the full review screen, go to order
 * confirmation with quantity one, add one unit to the cart, or post a page-change event and return
 * to MainActivity.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;
import com.youth.banner.Banner;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.GoodsCommonDetailsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.GoodsDetailDiscountsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.CartGoodsCache;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.fragment.ShoppingCartFragment;
import fram.drm.byzr.com.douruimi.model.ConfirmDetailRequestBean;
import fram.drm.byzr.com.douruimi.model.GoodDetailBean;
import fram.drm.byzr.com.douruimi.model.GoodsCommentListBean;
import fram.drm.byzr.com.douruimi.model.ShoppingCartGoodsList;
import fram.drm.byzr.com.douruimi.model.eventbus.MainPagerChangeEventType;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.view.BannerGlideImageLoader;
import fram.drm.byzr.com.douruimi.view.DynamicLinearLayoutManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailsActivity extends BaseActivity {

    /**
     * Shared by both requests and by every click handler.
     */
    private String goodsId;
    private DynamicLinearLayoutManager actionLayoutManager;
    private RecyclerView actionRecycler;
    private DynamicLinearLayoutManager commentLayoutManager;
    private RecyclerView commentRecycler;
    private WebView detailWebView;
    private TextView goodsNameView;
    private TextView allCommentsView;
    private TextView priceView;
    private TextView discountPriceView;
    private TextView commentAmountView;
    private TextView addToCartView;
    private TextView buyNowView;
    private TextView goodsNoView;
    private TextView commentRateView;
    private TextView cartCountView;
    private View cartView;
    private Banner bannerView;
    /**
     * Set from the code 101 reply.
     */
    private GoodDetailBean goodDetail;
    /**
     * Filled by showBanner from the detail's images, in their order.
     */
    private List<String> imageUrls = new ArrayList<>();
    private RelativeLayout actionRootLayout;

    @Override
    public void onFinished() {
        setTopBarTitle("商品详情");
        // finish() inside readGoodsId does not stop this method; the view lookups and
        // requestData below still run.
        readGoodsId();
        priceView = findViewById(R.id.tvPrice);
        cartView = findViewById(R.id.includeShoppingCart);
        cartCountView = findViewById(R.id.tvUnreadNumber);
        discountPriceView = findViewById(R.id.tvDiscountPrice);
        goodsNameView = findViewById(R.id.tvGoodsName);
        commentRateView = findViewById(R.id.tvCommentRate);
        goodsNoView = findViewById(R.id.tvGoodsNo);
        detailWebView = findViewById(R.id.webViewDetailDes);
        commentAmountView = findViewById(R.id.tvCommentAmount);
        actionRecycler = findViewById(R.id.recyclerViewAction);
        actionRootLayout = findViewById(R.id.rlRootAction);
        commentRecycler = findViewById(R.id.recyclerViewOrderDetails);
        allCommentsView = findViewById(R.id.tvAllCommons);
        addToCartView = findViewById(R.id.tvAddShoppingCart);
        buyNowView = findViewById(R.id.tvBuyNow);
        // The badge starts from the cached cart's item count, before any server reply. Code 103
        // updates it again.
        cartCountView.setText("" + CartGoodsCache.getInstance().getGoodsList().size());
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    private void readGoodsId() {
        goodsId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtil.showShortToast("未获得商品id！参数丢失");
            finish();
        }

    }

    private void requestData() {
        // One loading indicator covers both requests. handleResponse hides it at the start of
        // every reply, so the first reply of either kind ends it.
        showLoading();
        RequestManager.getInstance().requestGoodsDetail(this, 101, goodsId);
        // Only page "1" is fetched here, as a preview. The full paged list is shown by
        // GoodsCommonActivity.
        RequestManager.getInstance().requestGoodsComments(this, 102, "1", goodsId);
    }

    private void showBanner(List<GoodDetailBean.ImagesBean> imagesBeanList) {
        // Each image's src becomes one banner page, in list order.
        for (GoodDetailBean.ImagesBean model : imagesBeanList) {
            imageUrls.add(model.getSrc());
        }

        // The banner is looked up and started here, so this happens only when the detail has at
        // least one image.
        bannerView = findViewById(R.id.banner);
        bannerView.setImageLoader(new BannerGlideImageLoader());
        bannerView.setImages(imageUrls);
        bannerView.start();
    }

    @Override
    public void initViews() {
        super.initViews();

        // The rating and the "all comments" label both open GoodsCommonActivity. They pass the id
        // under "data", the key that screen reads.
        commentRateView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsCommonActivity.class);
                intent.putExtra("data", goodsId);
                startActivity(intent);
            }
        });

        allCommentsView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsCommonActivity.class);
                intent.putExtra("data", goodsId);
                startActivity(intent);
            }
        });

        // Buy-now bypasses the cart. It sends ConfirmOrderActivity a one-element JSON list holding
        // this id with amount "1".
        buyNowView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(GoodsDetailsActivity.this, ConfirmOrderActivity.class);
                List<ConfirmDetailRequestBean> list = new ArrayList<>();
                ConfirmDetailRequestBean requestBean = new ConfirmDetailRequestBean();
                requestBean.setId(goodsId);
                requestBean.setAmount("1");

                list.add(requestBean);
                intent.putExtra("data", new Gson().toJson(list));
                startActivity(intent);
            }
        });

        addToCartView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Request code 103. The badge update and the cart refresh event happen only when
                // that reply reaches handleResponse.
                RequestManager.getInstance().addShoppingCart(GoodsDetailsActivity.this, 103, goodsId, "1");
            }
        });

        cartView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The event is posted before MainActivity opens. What page index 2 shows is
                // decided by whoever receives it.
                EventBus.getDefault().post(new MainPagerChangeEventType(2));
                openActivity(MainActivity.class);
                finish();
            }
        });
    }

    private void showComments(GoodsCommentListBean data) {

        // The count shown is the bean's total from getAll, not the number of records in this
        // preview page.
        commentAmountView.setText("评价(" + data.getAll() + ")");

        commentLayoutManager = new DynamicLinearLayoutManager(this);
        commentRecycler.setLayoutManager(commentLayoutManager);
        // A null comment list gives an empty adapter, so the preview section simply shows no rows.
        GoodsCommonDetailsRecyclerAdapter adapter = new GoodsCommonDetailsRecyclerAdapter(this,
                data.getCommentList() == null ? new ArrayList<>() : data.getCommentList().getRecords());
        commentRecycler.setAdapter(adapter);
    }

    private void showDiscounts(List<GoodDetailBean.DiscountsBean> discounts) {
        actionLayoutManager = new DynamicLinearLayoutManager(this);
        actionRecycler.setLayoutManager(actionLayoutManager);
        GoodsDetailDiscountsRecyclerAdapter adapter = new GoodsDetailDiscountsRecyclerAdapter(this, discounts);
        actionRecycler.setAdapter(adapter);
    }

    @Override
    public Object handleResponse(String jsonStr, int requestCode) {
        // Runs for every request code, including the add-to-cart reply.
        hideLoading();
        Gson gson = new Gson();
        switch (requestCode) {
            case 101:
                Type type = new TypeToken<HttpResult<GoodDetailBean>>() {
                }.getType();
                HttpResult<GoodDetailBean> httpResult = gson.fromJson(jsonStr, type);
                goodDetail = httpResult.getData();
                String contentUrl = goodDetail.getContentUrl();
                loadWebContent(contentUrl);

                // The price is rounded half-up to two decimals, e.g. 12.345 shows as "12.35" and
                // 9.5 as "9.50".
                priceView.setText(goodDetail.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                goodsNameView.setText(goodDetail.getName());

                goodsNoView.setText("产品代号：" + goodDetail.getGoodsNo());

                commentRateView.setText("好评率：" + goodDetail.getPraiseRate());

                // The discount section is made visible only when there is at least one discount.
                // Otherwise it keeps the visibility set in the layout.
                if (goodDetail.getDiscounts() != null && goodDetail.getDiscounts().size() > 0) {
                    showDiscounts(goodDetail.getDiscounts());
                    actionRootLayout.setVisibility(View.VISIBLE);
                }

                if (goodDetail.getImages() != null && goodDetail.getImages().size() > 0) {
                    showBanner(goodDetail.getImages());
                }

                break;
            case 102:
                TypeToken<HttpResult<GoodsCommentListBean>> typeToken = new TypeToken<HttpResult<GoodsCommentListBean>>() {
                };
                Type commentType = typeToken.getType();
                HttpResult<GoodsCommentListBean> commentListBeanHttpResult = gson.fromJson(jsonStr, commentType);

                showComments(commentListBeanHttpResult.getData());

                break;
            case 103:
                // The cache is read as it stands here and this code does not add the product to
                // it, so the badge is computed from the cached size.
                List<ShoppingCartGoodsList.GoodsListBean> goodsList = CartGoodsCache.getInstance().getGoodsList();
                int oldAmount = goodsList.size();
                boolean inCart = false;
                // The cached id is turned into a string with + "" so it can be compared with
                // goodsId. The loop does not stop at the first match.
                for (ShoppingCartGoodsList.GoodsListBean goodsCheck : goodsList) {
                    if (goodsId.equals(goodsCheck.getId() + "")) {
                        inCart = true;
                    }
                }
                // A product already in the cart leaves the count unchanged. A new one adds one,
                // e.g. 3 cached items show as 4.
                if (inCart) {
                    cartCountView.setText("" + oldAmount);
                } else {
                    cartCountView.setText("" + (oldAmount + 1));
                }
                // 刷新购物车数据
                EventBus.getDefault().post(new RefreshDataEventType(ShoppingCartFragment.class.getName()));

                ToastUtil.showShortToast("成功加入购物车");

                break;
        }
        return null;
    }

    private void loadWebContent(String url) {
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Mixed-content mode exists only from Lollipop (API 21) on, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    detailWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                // Cancelling means the page that raised the certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logError(url);
                view.loadUrl(url);
                return true;
            }
        });

        detailWebView.loadUrl(url);
    }
}
