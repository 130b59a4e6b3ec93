/*
 * Lets the user ask for a refund on one goods item of an order. The screen shows the item, lets
 * the user pick a quantity (which reprices it), attach up to three photos and submit a reason. An
 * add click opens an action sheet, which goes through ApplyRefundPermissions to pickImage. The
 * camera or album result reaches onActivityResult, then uploadImage, which compresses and uploads;
 * the upload reply (code 101) appends to photos. Submit sends code 102 with the joined photo
 * values and count. Its reply marks the item refunded, posts events and closes the screen.
 */
package fram.drm.byzr.com.douruimi.activity.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.certificateCamera.CameraActivity;
import com.sylalio.frameworklib.dto.HttpResult;

import org.greenrobot.eventbus.EventBus;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.ChoosePicRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.SelectItem;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.ImageUploadBean;
import fram.drm.byzr.com.douruimi.model.OrderListBean;
import fram.drm.byzr.com.douruimi.model.eventbus.CloseEventType;
import fram.drm.byzr.com.douruimi.model.eventbus.OrderBeanEventBusType;
import fram.drm.byzr.com.douruimi.view.AmountView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//申请退货 && 申请退款
public class ApplyRefundActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ChoosePicRecyclerAdapter picAdapter;
    /**
     * Uploaded images in order of reply; its size enforces the three-image cap, and each item's
     * value is joined into the submitted picture list.
     */
    private List<SelectItem> photos = new ArrayList<>();
    private ImageView goodsImage;
    private TextView priceText;
    private TextView goodsNameText;
    private TextView specText;
    private AmountView amountView;
    private EditText reasonInput;
    private Button submitButton;
    private OrderListBean order;
    private OrderListBean.GoodsBean goods;
    //商品数量
    private String count;

    /**
     * Reads the intent extras before filling any view, since every text and the quantity limit
     * come from goods.
     */
    @Override
    public void onFinished() {
        setTopBarTitle("申请退款");
        readIntentData();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerChoosePic);
        goodsImage = (ImageView) findViewById(R.id.ivConfirmOrderTopPic);
        priceText = (TextView) findViewById(R.id.tvPriceAmount);
        goodsNameText = (TextView) findViewById(R.id.tvGoodsName);
        specText = (TextView) findViewById(R.id.tvGoodsGuiGe);
        amountView = (AmountView) findViewById(R.id.amountView);
        reasonInput = (EditText) findViewById(R.id.etRefundReason);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        // Initial price is the item's total price; the quantity listener replaces it with unit
        // price times quantity.
        priceText.setText("￥" + new BigDecimal(goods.getTotalPrice()));
        specText.setText("产品规格：" + goods.getGuige());
        goodsNameText.setText(goods.getGoodsName());
        Glide.with(this).load(goods.getIcon())
                .apply(ImageUtil.getInstance().getImageOptions(76,76)).into(goodsImage);
        initRecyclerView();
        amountView.setMaxAmount(goods.getAmount());
        // A zero amount is ignored, so price and count keep their last values. Otherwise the price
        // is unit price times amount, rounded half-up to two decimals, e.g. 12.5 × 3 = 37.50.
        amountView.setOnAmountChangeListener((view, amount) -> {
            if (amount == 0)
                return;
            String price = new BigDecimal(goods.getInglePrice()).multiply(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            priceText.setText("￥" + price);
            count = "" + amount;
        });
        // Starts at the full ordered quantity, matching the count that readIntentData already set.
        amountView.setAmount(goods.getAmount());
    }

    /**
     * RefundGoodsListActivity puts the chosen item under "selected" and the whole order under
     * "data". count defaults to the full amount, so submitting without touching the quantity
     * requests the whole amount.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        goods = (OrderListBean.GoodsBean) intent.getSerializableExtra("selected");
        order = (OrderListBean) intent.getSerializableExtra("data");
        count = "" + goods.getAmount();
    }

    private void initRecyclerView() {
        // Four picture cells per row.
        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        picAdapter = new ChoosePicRecyclerAdapter(this, new ChoosePicRecyclerAdapter.OnImageActionListener() {
            @Override
            public void onAddClick() {
                DialogUtil.getInstance().showPhotoActionSheet(ApplyRefundActivity.this, getSupportFragmentManager(), new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The button index becomes the pickImage request code: 0 is the camera,
                        // 1 is the album.
                        ApplyRefundPermissions.requestPhotoPermission(ApplyRefundActivity.this, index);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                });
            }

            @Override
            public void onDeleteClick(int pos) {
            }
        });
        recyclerView.setAdapter(picAdapter);
    }

    /**
     * Request code 0 opens CameraActivity with type 6, and 1 opens the album picker with up to
     * three choices and result code 3. Any other code does nothing. It is called directly or after
     * permission through PhotoPickRequest.grant.
     */
    public void pickImage(int requestCode) {
        switch (requestCode) {
            case 0: {
                CameraActivity.start(this, 6);
                break;
            }
            case 1: {
                // Folder under external storage for photos taken from inside the album picker.
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "DouRuiMi");
                Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(takePhotoDir)
                        .maxChooseCount(3).selectedPhotos((ArrayList<String>) null).pauseOnScroll(false).build();
                startActivityForResult(photoPickerIntent, 3);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Album results come back as request 3 with RESULT_OK. Camera results come as request 19 with
     * result 20 and must carry type 6, the value pickImage passed to CameraActivity.start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            ArrayList<String> result = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // photos grows only when an upload reply arrives, so several paths here can pass the
            // cap check in uploadImage; handleResponse checks the cap again before adding.
            for (String photoPath : result) {
                uploadImage(photoPath);
            }
        }
        if (requestCode == 19 && resultCode == 20) {
            int type = CameraActivity.getType(data);
            String result = CameraActivity.getResult(data);
            // An empty camera result is skipped.
            if (type == 6 && !"".equals(result)) {
                uploadImage(result);
            }
        }
    }

    /**
     * Rejects early once three photos are stored. Otherwise the upload is started from the
     * compression callback, and its reply is handled in handleResponse.
     */
    private void uploadImage(String img) {
        if (photos.size() >= 3) {
            ToastUtil.showShortToast("最多上传3张图片！");
            return;
        }
        ImageUtil.getInstance().compressImage(img, (success, result, ex) -> {
            // The upload starts only once compression reports back. Its reply arrives in
            // handleResponse with request code 101.
            RequestManager.getInstance().uploadFile(ApplyRefundActivity.this, 101, new File(img));
        });
    }

    /**
     * Hides the loading indicator for every reply and returns the raw response for every request
     * code.
     */
    @Override
    public Object handleResponse(String response, int requestCode) {
        hideLoading();
        switch (requestCode) {
            case 101: {    //上传图片成功
                HttpResult<ImageUploadBean> result = new Gson()
                        .fromJson(response, new TypeToken<HttpResult<ImageUploadBean>>() {
                        }.getType());
                // Second cap check, because uploads started before the limit was reached may still
                // reply.
                if (photos.size() >= 3) {
                    ToastUtil.showShortToast("最多上传3张图片！");
                    return null;
                }
                // The server's src becomes the item's value, which is what submit joins.
                SelectItem item = new SelectItem(2, result.getData().getSrc(), "");
                photos.add(item);
                picAdapter.addItem(item);
            }
            break;
            case 102: {    //申请已经送达
                ToastUtil.showShortToast("申请已经送达，等待核实");
                // Every order entry whose goodsId matches is replaced by goods, now marked
                // refunded (1) and unselected.
                for (int i = 0; i < order.getGoods().size(); i++) {
                    if (order.getGoods().get(i).getGoodsId().equals(goods.getGoodsId())) {
                        goods.setRefund(1);
                        goods.setSelected(false);
                        order.getGoods().set(i, goods);
                    }
                }
                // Closes the goods list screen and posts the updated order on the EventBus before
                // finishing.
                EventBus.getDefault().post(new CloseEventType(RefundGoodsListActivity.class.getName()));
                EventBus.getDefault().post(new OrderBeanEventBusType(order));
                finish();
            }
            break;

        }
        return response;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on so a pending photo pick can run.
        ApplyRefundPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void initViews() {
        super.initViews();
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                String pics = "";
                // A refund flag of 1, the value set after a successful submit, blocks a second
                // request.
                if (goods.getRefund() == 1) {
                    ToastUtil.showShortToast("已经处于退货状态，不能操作！");
                    return;
                }
                for (SelectItem item : photos) {
                    pics = pics + item.getValue() + ",";
                }
                // Drops the trailing comma, e.g. "a,b," becomes "a,b". With no photos the string
                // stays empty.
                String pic = pics.length() > 0 ? pics.substring(0, pics.length() - 1) : pics;
                // Uses request code 102, whose reply marks the item refunded. count is the last
                // nonzero quantity chosen.
                RequestManager.getInstance().applyRefund(ApplyRefundActivity.this, 102, "" + order.getOrderId(), goods.getOrderGoodsId(), reasonInput.getText().toString(), pic, "" + count);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }
}
