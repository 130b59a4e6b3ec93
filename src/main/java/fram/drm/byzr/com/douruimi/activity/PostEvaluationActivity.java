/*
 * Lets the user rate one purchased goods item of an order with a star count and a written text,
 * then submits that evaluation. onFinished reads the selected goods and the order from the intent
 * and looks up the views. initViews makes each check box in checkBoxLayout set the score to its
 * 1-based position, and wires the commit button. setScore checks the first score boxes and
 * recolours the bad, middle and good labels. When request 101 answers, handleResponse marks the
 * goods as commented inside the order, posts one event to close the refund goods list and one
 * carrying the updated order, then finishes.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.refund.RefundGoodsListActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.OrderListBean;
import fram.drm.byzr.com.douruimi.model.eventbus.CloseEventType;
import fram.drm.byzr.com.douruimi.model.eventbus.OrderBeanEventBusType;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import org.greenrobot.eventbus.EventBus;

public class PostEvaluationActivity extends BaseActivity {


    private LinearLayout checkBoxLayout;

    private Button commitButton;

    private EditText contentInput;

    private TextView goodTextView;

    private TextView middleTextView;

    private TextView badTextView;

    /**
     * 0 means no star has been chosen yet, and the commit handler refuses to submit in that state;
     * otherwise it holds 1 up to the number of children of checkBoxLayout.
     */
    private int score = 0;

    /**
     * Read from the "selected" extra; the commit handler and the response handler both dereference
     * it, so the caller must supply it.
     */
    private OrderListBean.GoodsBean selectedGoods;

    /**
     * Read from the "data" extra; its order number is sent with the evaluation and its goods list
     * is updated after success, so the caller must supply it.
     */
    private OrderListBean order;

    @Override
    public void onFinished() {

        setTopBarTitle("发表评价");
        readIntentData();
        checkBoxLayout = (LinearLayout) findViewById(R.id.checkBoxLayout);
        commitButton = (Button) findViewById(R.id.btn_commit);
        contentInput = (EditText) findViewById(R.id.etInput);
        goodTextView = (TextView) findViewById(R.id.text1);
        middleTextView = (TextView) findViewById(R.id.tvMid);
        badTextView = (TextView) findViewById(R.id.tvBad);

    }

    private void readIntentData() {
        Intent intent = getIntent();

        selectedGoods = (OrderListBean.GoodsBean) intent.getSerializableExtra("selected");
        order = (OrderListBean) intent.getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Uses the views looked up in onFinished, so those lookups must have run before this
        // method.
        int count = checkBoxLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to CheckBox, so checkBoxLayout must contain only check boxes.
            final CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(i);
            // A fresh final copy per iteration gives each listener its own level; the third box (i
            // = 2) always sets score 3.
            final int level = i + 1;
            checkBox.setOnClickListener(v -> {
                setScore(level);
            });
        }

        commitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (score == 0) {
                    ToastUtil.showShortToast("请选择评分星级");
                    return;
                }

                if (score == 0) {
                    ToastUtil.showShortToast("请选择评分星级");
                    return;

                }
                if (TextUtils.isEmpty(contentInput.getText().toString())) {
                    ToastUtil.showShortToast("请填写评价内容");
                    return;
                }

                // Request code 101 routes the server reply to case 101 in handleResponse; the
                // score goes as text, so 4 is sent as "4".
                RequestManager.getInstance().submitEvaluation(PostEvaluationActivity.this, 101,
                        selectedGoods.getGoodsId(),
                        contentInput.getText().toString(),
                        "" + score, "1",
                        order.getOrderNo()
                );

            }
        });
    }

    /**
     * A click has already toggled the tapped box, so every box is cleared first and then the first
     * score boxes are checked. For example, tapping box 2 after box 4 leaves boxes 1 and 2 checked
     * and 3 and 4 cleared. Each box's tag is also set to its 0-based index.
     */
    private void setScore(int score) {
        this.score = score;
        int count = checkBoxLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(i);
            checkBox.setTag(i);
            checkBox.setChecked(false);
        }
        // With score 0 this loop body never runs, so the labels keep their current colours and
        // icons.
        for (int i = 0; i < score; i++) {
            CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(i);
            checkBox.setChecked(true);
            updateLevelButtons(score);
        }
    }

    /**
     * Picks one highlighted label from the score: 1 or less is bad, 2 or 3 is middle, 4 and above
     * is good. For example, score 3 highlights the middle label. The highlighted label gets colour
     * #b4400b and its select icon, and the other two get #666666 and their default icons.
     */
    private void updateLevelButtons(int score) {
        if (score <= 1) {//差评
            setTextColorAndIcon(badTextView, "#b4400b", R.mipmap.evaluate_bad__select_btn);
            setTextColorAndIcon(middleTextView, "#666666", R.mipmap.evaluate_middle__default_btn);
            setTextColorAndIcon(goodTextView, "#666666", R.mipmap.evaluate_good__default_btn);
        } else if (score >= 2 && score < 4) {//中评
            setTextColorAndIcon(middleTextView, "#b4400b", R.mipmap.evaluate_middle__select_btn);
            setTextColorAndIcon(badTextView, "#666666", R.mipmap.evaluate__bad_btn);
            setTextColorAndIcon(goodTextView, "#666666", R.mipmap.evaluate_good__default_btn);
        } else {//好评
            setTextColorAndIcon(goodTextView, "#b4400b", R.mipmap.evaluate_good__select_btn);
            setTextColorAndIcon(badTextView, "#666666", R.mipmap.evaluate__bad_btn);
            setTextColorAndIcon(middleTextView, "#666666", R.mipmap.evaluate_middle__default_btn);
        }
    }

    private void setTextColorAndIcon(TextView view, String color, int iconId) {
        // Color.parseColor accepts the "#rrggbb" strings passed in above.
        view.setTextColor(Color.parseColor(color));
        // The icon is placed at the left of the text at its intrinsic size; the other three sides
        // are cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconId), null, null, null);
    }

    @Override
    public Object handleResponse(String result, int requestCode) {

        switch (requestCode) {

            case 101: {

                ToastUtil.showShortToast("上传评价成功！");

                // Every goods entry whose id equals the selected goods id is replaced by
                // selectedGoods, now flagged with comment 1 and deselected. The order posted below
                // therefore carries the change.
                for (int i = 0; i < order.getGoods().size(); i++) {
                    if (order.getGoods().get(i).getGoodsId().equals(selectedGoods.getGoodsId())) {
                        selectedGoods.setComment(1);
                        selectedGoods.setSelected(false);
                        order.getGoods().set(i, selectedGoods);
                    }

                }

                //关闭商品列表界面
                EventBus.getDefault().post(new CloseEventType(RefundGoodsListActivity.class.getName()));

                // Hands the modified order to any EventBus subscriber of OrderBeanEventBusType.
                EventBus.getDefault().post(new OrderBeanEventBusType(order));

                finish();

                break;
            }
        }
        // Returns null for every request code.
        return null;
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_post_evaluation;
    }

}
