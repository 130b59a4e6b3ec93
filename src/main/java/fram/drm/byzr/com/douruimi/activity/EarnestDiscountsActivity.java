/*
 * Shows one deposit discount activity, passed in as a serializable "data" extra, and lets the user
 * join it. getLayoutId picks one of two layouts from the "type" extra. onFinished reads the
 * discount and requests its text content; only when a discount was passed does it wire the buttons
 * and at once ask whether to join. Confirming sends the offline-deposit request with the
 * discount's code. handleResponse shows the content for one reply and a success toast for the
 * other.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.sylalio.frameworklib.dto.HttpResult;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.model.EarnestDiscountsModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

/**
 * @desc 定金参加优惠活动
 */
public class EarnestDiscountsActivity extends BaseActivity {
    private TextView contentView;
    private EarnestDiscountsModel discount;
    private Button nextButton;
    private TextView othersView;

    @Override
    public int getLayoutId() {
        String type = getIntent().getStringExtra("type");
        // Only the exact value "y" selects the _y layout; any other value or a missing extra gives
        // the _h layout.
        if ("y".equals(type)) {
            return R.layout.activity_earnest_discounts_y;
        } else {
            return R.layout.activity_earnest_discounts_h;
        }
    }

    @Override
    public void onFinished() {
        setTopBarTitle("定金优惠");
        ImageView topPicImg = (ImageView) findViewById(R.id.top_pic);
        nextButton = (Button) findViewById(R.id.btn_next);
        contentView = (TextView) findViewById(R.id.tvContent);
        othersView = (TextView) findViewById(R.id.others);

        // Draws the top picture above its sibling views.
        topPicImg.bringToFront();

        loadDiscountContent();
        // The listeners use the discount's id and code, so they are attached only after
        // loadDiscountContent found one. When it is null the screen is already finishing.
        if (discount != null) initListeners();
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, 4095, 0);
        StatusBarUtil.setLightMode(this);
    }

    private void loadDiscountContent() {
        discount = (EarnestDiscountsModel) getIntent().getSerializableExtra("data");
        if (discount == null) {
            ToastUtil.showLongToast("参数错误");
            finish();
            return;
        }
        // Hidden again in handleResponse when the reply arrives.
        showLoading();
        RequestManager.getInstance().getDiscountContent(this, discount.getId() + "", 101);
    }

    private void initListeners() {
        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(EarnestDiscountsActivity.this, ContactCustomerServiceActivity.class);
                intent.putExtra("type", "y");
                startActivity(intent);
            }
        });

        othersView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(EarnestDiscountsActivity.this, SearchGoodsActivity.class);
                // 定金优惠活动标识
                intent.putExtra("discountId", discount.getId() + "");
                startActivity(intent);
            }
        });

        // The join prompt appears as soon as the listeners are set up, without any click.
        // Confirming sends action 103, which handleResponse answers with the success toast.
        showDialog("您是否要参加此活动？", "再考虑下", "马上参加", new SimpleConfirmCallback() {
            @Override
            public void onConfirm() {
                RequestManager.getInstance().scanOfflineDeposit(EarnestDiscountsActivity.this, 103, discount.getCode());
            }
        });
    }

    @Override
    public Object handleResponse(String json, int actionId) {
        hideLoading();

        switch (actionId) {
            case 101:
                HttpResult<JsonObject> result = new Gson().fromJson(json, new TypeToken<HttpResult<JsonObject>>(){}.getType());
                JsonObject data = result.getData();
                if (data != null) {
                    // Displays the "content" string from the reply's data object. A null data
                    // object leaves the text unchanged.
                    contentView.setText(data.get("content").getAsString());
                }
                break;
            case 103:
                ToastUtil.showShortToast("参加成功");
                break;
        }
        return null;
    }
}
