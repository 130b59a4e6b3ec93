/*
 * Drives the order-confirmation screen, from a cart selection passed in as JSON to a submitted
 * order. On start it reads that JSON and requests the order detail (code 101). That response fills
 * the goods list, delivery options, default receiver and the goods parameter JSON, then requests a
 * settlement (code 102). Each change of coupons, goods, earnest or bean amount re-requests the
 * settlement, which refreshes prices and the earnest area. Submitting (code 103) opens the payment
 * chooser and sets a flag so that a second tap asks before reloading for a new order.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import org.greenrobot.eventbus.EventBus;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.pay.PayGoodsMethodChooseActivity;
import fram.drm.byzr.com.douruimi.adapter.ConfirmOrderGoodsCouponRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.ConfirmOrderGoodsGiftRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.ConfirmOrderGoodsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.SelectItem;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.fragment.ShoppingCartFragment;
import fram.drm.byzr.com.douruimi.model.AddressListBean;
import fram.drm.byzr.com.douruimi.model.ConfirmOrderResultBean;
import fram.drm.byzr.com.douruimi.model.DiscountListBean;
import fram.drm.byzr.com.douruimi.model.GoodsListDataJsonBean;
import fram.drm.byzr.com.douruimi.model.OrderConfirmDetailBean;
import fram.drm.byzr.com.douruimi.model.OrderConfirmSettlement;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.view.AmountView;
import fram.drm.byzr.com.douruimi.view.DynamicLinearLayoutManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * View references are bound in onFinished, except the two amount views, which initAmountViews
     * binds first; listeners read these fields only when they fire, after binding is done.
     */
    private TextView useBookCashText;//是否使用订金
    private TextView addressSettingText;//请选择收货地址
    private RelativeLayout invoiceTypeLayout;//选择发票
    private RelativeLayout useCashLayout;//使用定金/订金
    private RelativeLayout addressChooseLayout;//地址选择
    private RelativeLayout goodsCouponLayout;//优惠券
    private LinearLayout prepaidLayout;//定金/订金 布局
    private LinearLayout addressLayout;//地址布局
    private RelativeLayout sendMethodLayout;//配送方式布局
    private TextView commitButton;//提交按钮
    private TextView nameAndPhoneText;//收货人姓名电话
    private TextView addressText;//收货地址

    private RecyclerView goodsRecycler;//商品列表
    private RecyclerView couponRecycler;//优惠券列表
    private RecyclerView giftRecycler;//赠品列表
    private TextView payPriceText;//实付款
    private TextView normalBeanValueText;//普豆价格
    private TextView needPayText;//商品总金额
    private TextView reducePriceText;//立减
    private TextView sendTypeText;//配送方式
    private TextView orderMoneyCashText;//定金金额描述
    private TextView orderMoneyCashDetailText;//定金金额信息
    private TextView expressPriceText;//运费

    private TextView totalGoodsText;//共一件
    private TextView invoiceInfoText;//发票信息
    private AmountView normalBeanAmountView;//普豆使用个数
    private AmountView earnestAmountView;//定金/订金使用金额

    /**
     * These codes tell apart the four child screens in onActivityResult; the server request codes
     * 101, 102 and 103 are a separate set, handled in handleResponse.
     */
    private static final int addressRequestCode = 111;//地址选择的requestCode
    private static final int goodsRequestCode = 112;//商品详情的requestCode
    private static final int invoiceRequestCode = 113;//发票
    private static final int couponRequestCode = 114;//优惠券

    /**
     * Set either from the chosen address screen or by fillReceiver from the detail response;
     * validateOrder refuses to submit while it is null, and submit only reads its id.
     */
    private AddressListBean address;//收货地址
    private String expressTypeId;//配送方式id
    /**
     * Copied from every settlement response and sent back unchanged on submit; while it is empty,
     * validateOrder blocks submission.
     */
    private String payPrice;//实付款
    private ArrayList<SelectItem> expressTypes;//配送方式
    /**
     * Starts as "0", which the invoice result branch shows as no invoice needed; any other value
     * displays the invoice name.
     */
    private String invoiceType;//发票类型
    private String invoiceName;//发票抬头
    /**
     * Sent with every settlement and submit request; for the non-type-2 earnest it is either "0"
     * or earnestSOPrice, as chosen by useEarnest.
     */
    private String earnestAmount;//本次使用的订金金额
    private String couponIds;//优惠券id，逗号分隔
    private String invoiceCode;//发票代码

    /**
     * Built by buildGoodsParams from the detail response or replaced by the goods list screen's
     * result; it is the goods argument of both the settlement and submit requests, while goodsJson
     * is used only for the detail request.
     */
    private String goodsParams;//商品的json形式
    private String goodsJson;//商品列表
    private String normalBeanAmount;//普豆
    /**
     * Latest detail response (code 101); the goods list click serialises its goods list, so that
     * click needs a loaded detail.
     */
    private OrderConfirmDetailBean orderDetail;
    /**
     * Latest settlement response (code 102); both amount listeners treat null as nothing loaded
     * yet and reject the input.
     */
    private OrderConfirmSettlement settlement;
    //是否使用订金，1为使用
    private int useEarnest = 0;
    /**
     * Two-decimal text of the earnest SO price from the last settlement, kept so that the
     * use-earnest dialog can apply it without a new request.
     */
    private String earnestSOPrice = "0";
    /**
     * Options for the use-earnest dialog; an item whose type is 1 turns earnest use on, and any
     * other item turns it off.
     */
    private List<SelectItem> discountOptions;

    /**
     * Sets the same defaults as the field initialisers, so a new instance starts with earnest
     * unused, a zero SO price and no order placed.
     */
    public ConfirmOrderActivity() {
        useEarnest = 0;
        earnestSOPrice = "0";
        orderPlaced = false;
    }

    /**
     * Order matters here: the intent JSON must be read before loadOrderDetail sends it, and the
     * amount listeners are installed before the rest of the views are bound. The detail request
     * that ends this method starts the whole chain of network calls.
     */
    @Override
    public void onFinished() {
        setTopBarTitle("确认订单");
        invoiceType = "0";//默认不开票
        readGoodsJson();
        initAmountViews();
        useBookCashText = findViewById(R.id.tvUseBookCash);
        addressSettingText = findViewById(R.id.tvAddressSetting);
        invoiceTypeLayout = findViewById(R.id.rlInvoiceType);
        useCashLayout = findViewById(R.id.rlUseCash);
        addressChooseLayout = findViewById(R.id.rlConfirmOrderAddressChoose);
        goodsCouponLayout = findViewById(R.id.rlGoodsCoupon);
        prepaidLayout = findViewById(R.id.lyPrepaid);
        addressLayout = findViewById(R.id.lyAddress);
        sendMethodLayout = findViewById(R.id.rlSendMethod);
        commitButton = findViewById(R.id.tvCommitBtn);
        nameAndPhoneText = findViewById(R.id.tvNameAndPhone);
        addressText = findViewById(R.id.tvAddress);
        payPriceText = findViewById(R.id.tvPayPrice);
        normalBeanValueText = findViewById(R.id.tvNormalBeanValue);
        needPayText = findViewById(R.id.tvNeedPay);
        invoiceInfoText = findViewById(R.id.tvInvoiceInfo);
        reducePriceText = findViewById(R.id.tvReducePrice);
        sendTypeText = findViewById(R.id.tvSendType);
        orderMoneyCashText = findViewById(R.id.tvOrderMoneyCash);
        orderMoneyCashDetailText = findViewById(R.id.tvOrderMoneyCashDetail);
        expressPriceText = findViewById(R.id.tvExpressPrice);
        totalGoodsText = findViewById(R.id.tvTotalGoodsNumber);
        earnestAmountView = findViewById(R.id.amountViewOrderPayCoupon);
        couponRecycler = findViewById(R.id.recyclerViewGoodsCoupons);
        // Coupons and gifts use the project's dynamic vertical manager, while goods scroll
        // horizontally through a standard LinearLayoutManager.
        DynamicLinearLayoutManager layoutManager = new DynamicLinearLayoutManager(this);
        couponRecycler.setLayoutManager(layoutManager);


        giftRecycler = findViewById(R.id.recyclerViewGoodsGift);
        DynamicLinearLayoutManager giftManager = new DynamicLinearLayoutManager(this);
        giftRecycler.setLayoutManager(giftManager);

        goodsRecycler = findViewById(R.id.recyclerViewGoodsDetail);
        LinearLayoutManager goodsManager = new LinearLayoutManager(this);
        goodsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsRecycler.setLayoutManager(goodsManager);
        discountOptions = CommonUtils.getDiscountOptions();
        loadOrderDetail();
    }

    /**
     * Both amount views are capped at 10000 and each change triggers a settlement reload when
     * valid. The bean listener needs a loaded settlement and a nonzero bean balance; the earnest
     * listener needs a settlement with earnest detail.
     */
    private void initAmountViews() {
        normalBeanAmountView = findViewById(R.id.amountViewConfirmOrder);
        normalBeanAmountView.setMaxAmount(10000);
        normalBeanAmountView.setOnAmountChangeListener((view, amount) -> {
            // intValue drops any fraction, so a balance of "0.5" counts as zero and the amount is
            // reset to 0 with a toast.
            BigDecimal normalBeanDecimal = new BigDecimal(UserSession.getInstance().getUserInfo().getNormalBean());
            if (settlement == null || normalBeanDecimal.intValue() == 0) {
                normalBeanAmountView.setAmount(0);
                ToastUtil.showShortToast("没有普豆可用");
                return;
            }
            // Stored as text because the request methods take strings; for example an amount of 30
            // is sent as "30".
            normalBeanAmount = amount + "";
            loadSettlement();
        });
        earnestAmountView = findViewById(R.id.amountViewOrderPayCoupon);
        earnestAmountView.setMaxAmount(10000);
        earnestAmountView.setOnAmountChangeListener((view, amount) -> {
            if (settlement != null && settlement.getEarnestDetail() != null) {
                earnestAmount = amount + "";
                OrderConfirmSettlement.EarnestDetailBean earnestDetail = settlement.getEarnestDetail();
                // Type 2 lets the user choose an amount up to the SR price; other types take a
                // fixed description and hide the use-cash row.
                if (2 == settlement.getEarnestDetail().getType()) {

                    // The cap is the SR price truncated to an integer; an SR price of 200.80
                    // allows at most 200, and larger inputs are set back to 200 with a toast and
                    // no reload.
                    int maxAmount = earnestDetail.getEarnestSRPrice().intValue();
                    if (amount > maxAmount) {
                        ToastUtil.showShortToast("定金金额过大，最多只能使用" + maxAmount + "元");
                        earnestAmountView.setAmount(maxAmount);
                        return;
                    }
                    String prePayText = "可使用定金" + CommonUtils.formatMoney(earnestDetail.getEarnestSRPrice()) + "元" + "\n";
                    String prepaySendText = "可使用赠送金额" + CommonUtils.formatMoney(earnestDetail.getEarnestSGPrice()) + "元";
                    String totalText = prePayText + prepaySendText;
                    orderMoneyCashText.setText(totalText);
                    BigDecimal sg = earnestDetail.getEarnestSGPrice();
                    BigDecimal sr = earnestDetail.getEarnestSRPrice();
                    // Bonus ratio SG divided by SR to two decimals, half up; with SG 50 and SR 200
                    // the ratio is 0.25, so an amount of 100 shows a total of 100 × 1.25 = 125 and
                    // a bonus of 25.
                    BigDecimal increaseSR = sg.divide(sr, 2, BigDecimal.ROUND_HALF_UP);//floatValue = increase(sr) / sr;
                    BigDecimal multipleSR = increaseSR.add(new BigDecimal(1));//(1 + floatValue)* sr;
                    BigDecimal currentSendSR = new BigDecimal(earnestAmountView.getAmount()).multiply(increaseSR);

                    String orderPriceEst = "当前使用金额为：" + "\n"
                            + CommonUtils.formatMoney(new BigDecimal(earnestAmountView.getAmount()).multiply(multipleSR)) + "(" + "订金金额:"
                            + earnestAmountView.getAmount() + " + 订金赠送金额:" + CommonUtils.formatMoney(currentSendSR) + ")";
                    orderMoneyCashDetailText.setText(orderPriceEst);
                    loadSettlement();
                } else {
                    String desc = earnestDetail.getFullName();
                    orderMoneyCashDetailText.setText(desc);
                    useCashLayout.setVisibility(View.GONE);//使用定金
                    orderMoneyCashText.setVisibility(View.GONE);//使用定金 描述
                }//结束订金信息展示

            } else {
                earnestAmountView.setAmount(0);
                ToastUtil.showShortToast("没有订金可用");
                return;
            }
        });
    }

    /**
     * The loading indicator shown here stays up through the detail response, because case 101
     * chains straight into loadSettlement and only case 102 hides it.
     */
    private void loadOrderDetail() {
        showLoading();
        RequestManager.getInstance().requestOrderConfirmDetail(this, 101, goodsJson);
    }

    /**
     * The screen cannot work without the goods JSON, so an empty or missing "data" extra ends in
     * an exception before any view is bound.
     */
    private void readGoodsJson() {
        goodsJson = getIntent().getStringExtra("data");//商品信息 json格式 选择购物车
        if (TextUtils.isEmpty(goodsJson)) {
            throw new NullPointerException("stupid ! your goodsJson data is null !");
        }
        LogUtil.logError(goodsJson);
    }

    @Override
    public void initViews() {
        super.initViews();
        //是否使用订金
        useBookCashText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                DialogUtil.getInstance().showBottomSelectDialog(ConfirmOrderActivity.this,
                        (parent, view, position, id) -> {
                            SelectItem item = discountOptions.get(position);
                            if (item.getType() == 1) {
                                useBookCashText.setText(item.getLabel());
                                earnestAmount = earnestSOPrice;
                                // The flag is read again in every settlement response, so the
                                // choice survives reloads that rewrite earnestAmount.
                                useEarnest = 1;
                            } else {
                                useEarnest = 0;
                                useBookCashText.setText(item.getLabel());
                                earnestAmount = "0";
                            }
                            loadSettlement();
                        }, discountOptions);
            }
        });
        //优惠券
        goodsCouponLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this, CouponChooseActivity.class);
                intent.putExtra("data", couponIds);
                startActivityForResult(intent, couponRequestCode);
            }
        });
        //发票选择
        invoiceTypeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this, InvoiceActivity.class);
                intent.putExtra("invoiceType", invoiceType);
                intent.putExtra("invoiceCode", invoiceCode);
                intent.putExtra("invoiceName", invoiceName);
                startActivityForResult(intent, invoiceRequestCode);
            }
        });

        //共计多少件 商品列表展开
        totalGoodsText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this, GoodsListActivity.class);
                intent.putExtra("data", new Gson().toJson(orderDetail.getGoodsList()));
                startActivityForResult(intent, goodsRequestCode);
            }
        });
        //地址选择
        addressChooseLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Type 1 opens the address manager in choosing mode, judging by the result branch
                // that reads a "address" extra.
                Intent intent = new Intent(ConfirmOrderActivity.this, ReceiveAddressManagerActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, addressRequestCode);
            }
        });
        //提交订单
        commitButton.setOnClickListener(v -> {
            if (!validateOrder()) {
                return;
            }
            if (orderPlaced) {
                showDialog("您刚才成功下单过了，需要再次下单吗？",
                        "不用了谢谢", "我还要下一单", new SimpleConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                orderPlaced = false;
                                resetCouponAdapter();
                                resetGiftAdapter();
                                loadOrderDetail();
                            }
                        });
            } else {
                showLoading();
                RequestManager.getInstance().submitOrder(this, 103, goodsParams, couponIds,
                        earnestAmount, normalBeanAmount, payPrice, address.getId(), expressTypeId, invoiceType,
                        invoiceCode, invoiceName);
            }
        });
    }

    /**
     * Every price-affecting change ends here; the response (code 102) hides the loading indicator
     * and rewrites all price fields, payPrice included.
     */
    private void loadSettlement() {
        showLoading();
        RequestManager.getInstance().requestSettlement(this, 102, goodsParams, couponIds, earnestAmount, normalBeanAmount);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; goods, pay
     * price, address, delivery type and invoice type must all be set.
     */
    private boolean validateOrder() {
        if (TextUtils.isEmpty(goodsParams)) {
            ToastUtil.showShortToast("无数据，请检查网络");
            return false;
        }
        if (TextUtils.isEmpty(payPrice)) {
            ToastUtil.showShortToast("无支付信息");
            return false;
        }
        if (address == null) {
            ToastUtil.showShortToast("请选择收货地址");
            return false;
        }
        if (TextUtils.isEmpty(expressTypeId)) {
            ToastUtil.showShortToast("请选择配送方式");
            return false;
        }
        if (TextUtils.isEmpty(invoiceType)) {
            ToastUtil.showShortToast("请选择发票信息");
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; every branch reads extras from data, so it is expected
        // to be present when the result is OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case addressRequestCode:
                    address = (AddressListBean) data.getSerializableExtra("address");
                    nameAndPhoneText.setText(address.getName() + "  " + address.getPhone());
                    addressText.setText("地址：" + address.getDetailArea());
                    addressSettingText.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    break;
                case goodsRequestCode://获取商品列表
                    // The screen returns both the parameter JSON and the full goods list; gifts
                    // are rebuilt from each item's selected discount, and items without one are
                    // skipped.
                    goodsParams = data.getStringExtra("data");
                    String goodsList = data.getStringExtra("goodsList");
                    List<OrderConfirmDetailBean.GoodsListBean.DiscountsBean> tempList = new ArrayList<>();
                    List<OrderConfirmDetailBean.GoodsListBean> oriGoodsList = new Gson().fromJson(goodsList, new TypeToken<List<OrderConfirmDetailBean.GoodsListBean>>() {
                    }.getType());
                    // An unparsable or missing list returns early, leaving goodsParams updated but
                    // sending no settlement reload.
                    if (oriGoodsList == null) {
                        return;
                    }
                    for (OrderConfirmDetailBean.GoodsListBean goods : oriGoodsList) {
                        if (goods.getSelectedDiscount() != null) {
                            tempList.add(goods.getSelectedDiscount());
                        }
                    }
                    giftRecycler.setAdapter(new ConfirmOrderGoodsGiftRecyclerAdapter(this, tempList, null));
                    loadSettlement();
                    break;
                case invoiceRequestCode://发票信息
                    invoiceType = data.getStringExtra("invoiceType");
                    invoiceCode = data.getStringExtra("invoiceCode");
                    invoiceName = data.getStringExtra("invoiceName");

                    if ("0".equals(invoiceType)) {
                        invoiceInfoText.setText("不需要发票");
                    } else {
                        invoiceInfoText.setText(invoiceName);
                    }
                    break;
                case couponRequestCode:
                    String couponJson = data.getStringExtra("data");
                    List<DiscountListBean> couponList = new Gson().fromJson(couponJson, new TypeToken<List<DiscountListBean>>() {
                    }.getType());
                    // Ids are joined with a trailing comma that is then cut off, for example ids 3
                    // and 7 give "3,7," and then "3,7"; an empty or null list clears couponIds
                    // through resetCouponAdapter.
                    StringBuilder sb = new StringBuilder("");
                    if (null == couponList || couponList.size() <= 0) {
                        resetCouponAdapter();
                    } else {
                        for (DiscountListBean couponBean : couponList) {
                            sb.append(couponBean.getId()).append(",");
                        }
                        couponIds = sb.substring(0, sb.length() - 1);
                        couponRecycler.setAdapter(new ConfirmOrderGoodsCouponRecyclerAdapter(this, couponList));
                    }
                    loadSettlement();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used when starting another order after a placed one, so old gifts are not shown.
     */
    private void resetGiftAdapter() {
        giftRecycler.setAdapter(new ConfirmOrderGoodsGiftRecyclerAdapter(this, new ArrayList<>(), null));
    }

    /**
     * Clears the ids as well as the list, so the next settlement request carries no coupons.
     */
    private void resetCouponAdapter() {
        couponIds = "";
        couponRecycler.setAdapter(new ConfirmOrderGoodsCouponRecyclerAdapter(this, new ArrayList<>()));
    }

    // 数据请求完毕之后 数据填充
    @SuppressLint("SetTextI18n")
    @Override
    public Object handleResponse(String response, int requestCode) {
        // Dispatches on the request code given to RequestManager; every case returns null.
        switch (requestCode) {
            case 101: {
                HttpResult<OrderConfirmDetailBean> httpResult = new Gson().fromJson(response, new TypeToken<HttpResult<OrderConfirmDetailBean>>() {
                }.getType());
                orderDetail = httpResult.getData();
                goodsRecycler.setAdapter(new ConfirmOrderGoodsRecyclerAdapter(this, orderDetail.getGoodsList()));
                int totalCount = 0;
                // Counts units, not lines: items with amounts 2 and 3 show "共5件".
                for (OrderConfirmDetailBean.GoodsListBean bean : httpResult.getData().getGoodsList()) {
                    totalCount += bean.getAmount();
                }
                totalGoodsText.setText("共" + totalCount + "件");
                // Order matters: express types and goods params are derived from orderDetail, and
                // goodsParams must exist before loadSettlement sends it.
                buildExpressTypes();
                buildGoodsParams();
                fillReceiver(httpResult.getData().getReceiver());
                loadSettlement();
                return null;
            }
            case 102: {//初次进确认页面需要选择优惠和已选商品组装现价和支付方式 每次发送请求都需要刷新
                hideLoading();
                Type type = new TypeToken<HttpResult<OrderConfirmSettlement>>() {
                }.getType();
                HttpResult<OrderConfirmSettlement> httpResult = new Gson().fromJson(response, type);
                settlement = httpResult.getData();
                payPrice = settlement.getPayPrice();
                needPayText.setText("￥" + settlement.getGoodsTotalPrice());//总计 商品价格
                reducePriceText.setText("￥-" + settlement.getDiscountPrice());//优惠金额
                expressPriceText.setText("￥" + settlement.getExpressPrice());//运费
                payPriceText.setText("￥" + settlement.getPayPrice());
                // Type 0 means no earnest, so the whole prepaid area is hidden; type 2 shows the
                // adjustable amount, and other types show the fixed SO price with the use-earnest
                // toggle.
                if (settlement.getEarnestDetail().getType() == 0) {
                    prepaidLayout.setVisibility(View.GONE);//使用订金布局
                } else {
                    prepaidLayout.setVisibility(View.VISIBLE);//使用订金布局
                    OrderConfirmSettlement.EarnestDetailBean earnestDetail = settlement.getEarnestDetail();
                    if (2 == settlement.getEarnestDetail().getType()) {
                        String prePayText = "可使用定金" + CommonUtils.formatMoney(earnestDetail.getEarnestSRPrice()) + "元" + "\n";
                        String prepaySendText = "可使用赠送金额" + CommonUtils.formatMoney(earnestDetail.getEarnestSGPrice()) + "元";
                        String totalText = prePayText + prepaySendText;
                        orderMoneyCashText.setText(totalText);
                        earnestAmountView.setVisibility(View.VISIBLE);
                        // The estimate is drawn only for a nonzero integer SR price, because SR is
                        // the divisor in the ratio below.
                        if (earnestDetail.getEarnestSRPrice().intValue() != 0) {
                            BigDecimal sg = earnestDetail.getEarnestSGPrice();
                            BigDecimal sr = earnestDetail.getEarnestSRPrice();
                            BigDecimal increaseSR = sg.divide(sr, 2, BigDecimal.ROUND_HALF_UP);//floatValue = increase(sr) / sr;
                            BigDecimal multipleSR = increaseSR.add(new BigDecimal(1));//(1 + floatValue)* sr;
                            BigDecimal currentSendSR = new BigDecimal(earnestAmountView.getAmount()).multiply(increaseSR);

                            String orderPriceEst = "当前使用金额为：" + "\n"
                                    + CommonUtils.formatMoney(new BigDecimal(earnestAmountView.getAmount()).multiply(multipleSR)) + "(" + "订金金额："
                                    + earnestAmountView.getAmount() + " + 订金赠送金额" + CommonUtils.formatMoney(currentSendSR) + ")";
                            orderMoneyCashDetailText.setText(orderPriceEst);
                        }
                        useBookCashText.setVisibility(View.GONE);
                        orderMoneyCashText.setVisibility(View.VISIBLE);
                    } else {
                        earnestAmountView.setVisibility(View.GONE);
                        useBookCashText.setVisibility(View.VISIBLE);
                        // The SO price is rounded half up to two places; 12.345 would show as
                        // "12.35" and become earnestSOPrice.
                        String desc = "使用订金：" + earnestDetail.getEarnestSOPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        orderMoneyCashText.setText(desc);
                        orderMoneyCashDetailText.setText(earnestDetail.getFullName());

                        earnestSOPrice = earnestDetail.getEarnestSOPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        // Keeps earnestAmount in step with the user's last choice after each
                        // reload.
                        if (useEarnest == 1) {
                            earnestAmount = earnestSOPrice;
                            orderMoneyCashText.setVisibility(View.VISIBLE);
                            orderMoneyCashDetailText.setVisibility(View.VISIBLE);
                        } else {
                            earnestAmount = "0";
                            orderMoneyCashText.setVisibility(View.GONE);
                            orderMoneyCashDetailText.setVisibility(View.GONE);
                        }
                    }

                }
                // Mixes the per-bean value from the settlement with the bean count held in the
                // user session.
                String normalBeanHintText = "注：一颗普通豆米可抵扣" + settlement.getNormalBeanValue() + "元，您拥有可使用的普豆（"
                        + UserSession.getInstance().getUserInfo().getNormalBean() + "）颗";
                normalBeanValueText.setText(normalBeanHintText);
                return null;
            }
            case 103: {//生成订单
                hideLoading();
                HttpResult<ConfirmOrderResultBean> httpResult = new Gson().fromJson(response, new TypeToken<HttpResult<ConfirmOrderResultBean>>() {
                }.getType());
                // Records an analytics event and tells the shopping cart to refresh, since the
                // ordered items have left it.
                MobclickAgent.onEvent(this,"20181138");
                EventBus.getDefault().post(new RefreshDataEventType(ShoppingCartFragment.class.getName()));
                ConfirmOrderResultBean resultBean = httpResult.getData();        //跳转到支付方式选择页面
                Intent intent = new Intent(this, PayGoodsMethodChooseActivity.class);
                // The payment screen receives the server's pay amount and order code, not the
                // local payPrice.
                intent.putExtra("price", resultBean.getPayAmount());
                intent.putExtra("orderId", resultBean.getOrderCode());
                startActivity(intent);
                // Marks the order as placed so the next submit tap shows the confirm-again dialog;
                // the case then falls into default and returns null.
                orderPlaced = true;
            }
            default:
                break;
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    private void fillReceiver(OrderConfirmDetailBean.ReceiverBean receiver) {
        if (null == receiver || TextUtils.isEmpty(receiver.getAddress())) {
            return;
        }
        address = new AddressListBean();
        address.setId(receiver.getId() + "");
        nameAndPhoneText.setText(receiver.getName() + "  " + receiver.getMobile());
        addressText.setText("地址：" + receiver.getAddress());
        addressSettingText.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Set after a successful submit and cleared when the user asks for another order from the
     * dialog.
     */
    private boolean orderPlaced = false;

    /**
     * Turns each detail goods item into id, amount and discount goods id, using -1 when no
     * discount is selected; the JSON list becomes goodsParams.
     */
    private void buildGoodsParams() {
        List<GoodsListDataJsonBean.DataBean> goodsList = new ArrayList<>();
        for (OrderConfirmDetailBean.GoodsListBean goodsBean : orderDetail.getGoodsList()) {
            GoodsListDataJsonBean.DataBean dataBean = new GoodsListDataJsonBean.DataBean();
            dataBean.setAmount(goodsBean.getAmount());
            dataBean.setDiscountGoodsId(goodsBean.getSelectedDiscount() == null ? -1 : goodsBean.getSelectedDiscount().getId());
            dataBean.setId(goodsBean.getId());
            goodsList.add(dataBean);
        }
        goodsParams = new Gson().toJson(goodsList);
    }

    /**
     * Rebuilds the delivery options from each detail response and reattaches the click listener to
     * the new list; the value is the id as text, and a selection sets expressTypeId, which
     * validateOrder requires.
     */
    private void buildExpressTypes() {
        expressTypes = new ArrayList<>();
        for (OrderConfirmDetailBean.ExpressTypeListBean expressTypeListBean : orderDetail.getExpressTypeList()) {
            SelectItem selectItem = new SelectItem(0, expressTypeListBean.getId() + "", expressTypeListBean.getName());
            expressTypes.add(selectItem);
        }

        sendMethodLayout.setOnClickListener(view -> {
            DialogUtil.getInstance().showBottomSelectDialog(ConfirmOrderActivity.this,
                    (parent, v, position, id) -> {
                        if (expressTypes.get(position).getValue() instanceof String) {
                            expressTypeId = (String) expressTypes.get(position).getValue();
                            sendTypeText.setText(expressTypes.get(position).getLabel());
                        } else {
                            ToastUtil.showShortToast("配送方式异常，请联系客服，调整订单确认界面配送方式");
                        }
                    }, expressTypes);

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }
}
