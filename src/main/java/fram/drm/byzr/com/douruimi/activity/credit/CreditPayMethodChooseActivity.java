/*
 * Lets the user pick an installment count and an interest type, previews the resulting repayment
 * plan, and returns both choices to the caller. onFinished reads "payAmount", sets up three grids
 * and requests the options with id 101. handleResponse preselects the first option of each list;
 * once both are set, the plan is requested with id 102 and shown. Each later selection stores its
 * id and reloads the plan if both choices are non-empty. Submit requires both and finishes with
 * RESULT_OK.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.CreditBatchAdapter;
import fram.drm.byzr.com.douruimi.adapter.CreditPlaneRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.CreditTypeAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditPayTypeBean;
import fram.drm.byzr.com.douruimi.model.CreditPlaneModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.util.List;

/**
 * 分期付款方式选择
 */
public class CreditPayMethodChooseActivity extends BaseActivity {

    private RecyclerView batchRecycler; // 期数
    private RecyclerView methodRecycler; // 支付方式
    private RecyclerView planeRecycler; // 支付计划
    private Button submitButton; // 提交

    /**
     * An empty string means not chosen yet; validateSelection and the plan reload depend on that.
     */
    private String payBatch = "", repaymentType = "";
    /**
     * May be null or empty; readPayAmount only warns and the screen carries on.
     */
    private String payAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_pay_method_choose;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("分期付款");

        readPayAmount();

        batchRecycler = (RecyclerView) this.findViewById(R.id.creditPayBatch);
        methodRecycler = (RecyclerView) this.findViewById(R.id.creditPayMethod);
        planeRecycler = (RecyclerView) this.findViewById(R.id.recyclerViewPayPlane);
        submitButton = (Button) this.findViewById(R.id.btnSubmit);

        // The installment and interest-type grids use four columns; the plan grid uses one column,
        // so it reads as a list.
        GridLayoutManager batchLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager methodLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager planeLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        batchRecycler.setLayoutManager(batchLayoutManager);
        methodRecycler.setLayoutManager(methodLayoutManager);
        planeRecycler.setLayoutManager(planeLayoutManager);

        loadPayTypes();
    }

    private void readPayAmount() {

        payAmount = this.getIntent().getStringExtra("payAmount");

        if (TextUtils.isEmpty(payAmount)) {
            ToastUtil.showShortToast("未能获得支付金额");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

                // Passing true shows a toast for the first missing choice; the selection callbacks
                // pass false and fail silently.
                if (!validateSelection(true)) return;

                Intent intent = new Intent();
                intent.putExtra("payBatch", payBatch); // 还款期数
                intent.putExtra("repaymentType", repaymentType); // 计息方式
                // Only the two selected ids go back to the caller, not payAmount or the plan.
                CreditPayMethodChooseActivity.this.setResult(RESULT_OK, intent);
                CreditPayMethodChooseActivity.this.finish();
            }
        });
    }

    /***
     * 加载支付方式选项
     */
    private void loadPayTypes() {
        showLoading();
        RequestManager.getInstance().getCreditPayTypes(this, 101);
    }

    /***
     * 加载支付计划
     */
    private void loadPlanes(@NonNull String payAmount, @NonNull String payBatch, @NonNull String repaymentType) {
        showLoading();
        RequestManager.getInstance().getCreditPayPlan(this, 102, payAmount, payBatch, repaymentType);
    }

    @Override
    public Object handleResponse(String jsonStr, int requestId) {
        // Loading is hidden for both request ids, matching the showLoading calls in loadPayTypes
        // and loadPlanes.
        hideLoading();
        Gson gson = new Gson();
        HttpResult<CreditPayTypeBean> result;
        switch (requestId) {
            case 101: // 支付方式选项加载回调
                result = gson.fromJson(jsonStr, new TypeToken<HttpResult<CreditPayTypeBean>>() {
                }.getType());
                List<CreditPayTypeBean.BatchBean> batchBeans = result.getData().getBatch();
                List<CreditPayTypeBean.RepaymentBean> repaymentBeans = result.getData().getRepayment();

                // Both lists must be non-empty; otherwise neither adapter is set and the user gets
                // a toast.
                if (batchBeans != null && batchBeans.size() != 0 && repaymentBeans != null && repaymentBeans.size() != 0) {
                     // 期数选择
                    List<CreditPayTypeBean.BatchBean> preSelectedBatchBeans = selectDefaultBatch(batchBeans);
                    // The adapter reports the id of the tapped installment option to
                    // onBatchSelected.
                    CreditBatchAdapter batchAdapter = new CreditBatchAdapter(this, preSelectedBatchBeans, batch -> onBatchSelected(batch));
                    batchRecycler.setAdapter(batchAdapter);

                    // 计息方式选择
                    List<CreditPayTypeBean.RepaymentBean> preSelectedRepaymentBeans = selectDefaultRepayment(repaymentBeans);
                    CreditTypeAdapter typeAdapter = new CreditTypeAdapter(this, preSelectedRepaymentBeans, repayment -> onRepaymentSelected(repayment));
                    methodRecycler.setAdapter(typeAdapter);
                } else {
                    ToastUtil.showShortToast("没有分期方式可选！");
                }
                break;

            case 102: // 支付计划加载完成回调
                HttpResult<List<CreditPlaneModel>> planResult = gson.fromJson(jsonStr, new TypeToken<HttpResult<List<CreditPlaneModel>>>() {
                }.getType());
                // A new adapter replaces the plan on each response, so only the latest plan is
                // shown.
                CreditPlaneRecyclerAdapter creditPlaneRecyclerAdapter = new CreditPlaneRecyclerAdapter(this, planResult.getData());
                planeRecycler.setAdapter(creditPlaneRecyclerAdapter);
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * 默认被选中的期数
     */
    private List<CreditPayTypeBean.BatchBean> selectDefaultBatch(List<CreditPayTypeBean.BatchBean> batches) {
        if (batches != null && batches.size() > 0) {
            // The first option is marked selected on the bean itself so the adapter can show it as
            // chosen, and its id is recorded as the current choice.
            CreditPayTypeBean.BatchBean defaultBatch = batches.get(0);
            defaultBatch.setSelected(true);

            onBatchSelected(defaultBatch.getId());
        }
        return batches;
    }

    /**
     * 期数选择回调
     * @param payBatch 选择的期数
     */
    private void onBatchSelected(String payBatch) {
        // The id is stored even when validation then fails, so a later interest-type choice can
        // complete the pair.
        this.payBatch = payBatch;
        if (!validateSelection(false)) return;

        // Each change sends a new plan request; responses are shown in the order they arrive.
        loadPlanes(payAmount, this.payBatch, repaymentType);
    }

    /**
     * 默认被选中的计息方式
     */
    private List<CreditPayTypeBean.RepaymentBean> selectDefaultRepayment(List<CreditPayTypeBean.RepaymentBean> repayments) {
        if (repayments != null && repayments.size() > 0) {
            CreditPayTypeBean.RepaymentBean defaultRepayment = repayments.get(0);
            defaultRepayment.setSelected(true);

            onRepaymentSelected(defaultRepayment.getId());
        }
        return repayments;
    }

    /**
     * 计息方式选择回调
     * @param repaymentType 选择的计息方式
     */
    private void onRepaymentSelected(String repaymentType) {
        this.repaymentType = repaymentType;
        if (!validateSelection(false)) return;

        loadPlanes(payAmount, payBatch, this.repaymentType);
    }

    /**
     * The installment count is checked before the interest type, so when both are missing only the
     * installment toast appears.
     */
    private boolean validateSelection(boolean showError) {
        if (TextUtils.isEmpty(payBatch)) {
            if (showError) {
                ToastUtil.showShortToast("请先选择期数");
            }
            return false;
        }
        if (TextUtils.isEmpty(repaymentType)) {
            if (showError) {
                ToastUtil.showShortToast("请先选择计息方式");
            }
            return false;
        }
        return true;
    }

    /**
     * 选项选择回调接口
     */
    public interface ItemSelectListener {
        void onItemSelected(String payMethodResult);
    }
}
