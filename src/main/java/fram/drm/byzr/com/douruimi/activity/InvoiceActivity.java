/*
 * Edits the invoice choice for an order and returns it as three string extras. "invoiceType" is
 * "0" for none, "1" for personal and "2" for company; "invoiceCode" holds the tax id and
 * "invoiceName" the title. initData restores the incoming choice and fills the fields. The
 * listeners in initViews keep invoiceType, invoiceEnabled and the highlighted buttons in step.
 * Submit returns only valid input and shows a toast otherwise. The top bar and the back key go
 * through returnInvoice, which silently falls back to "0" with empty strings when the checks fail.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class InvoiceActivity extends BaseActivity {

    private TextView useInvoiceView;
    private TextView noInvoiceView;
    private TextView personView;
    private TextView companyView;
    private EditText companyEdit;
    private EditText invoiceNumberEdit;
    private Button submitButton;
    private RelativeLayout inputLayout;

    /**
     * Company tax ids must be exactly this many characters long. Personal invoices are never
     * checked against it.
     */
    private final int taxIdLength = 15;
    private final String companyInvoiceType = "2";
    private final String personalInvoiceType = "1";
    private boolean invoiceEnabled = false;
    /**
     * Defaults to company. "0" is stored while "no invoice" is chosen.
     */
    private String invoiceType = companyInvoiceType;
    /**
     * Set only by initData. It decides whether returnInvoice looks at the fields at all.
     */
    private boolean invoiceSelected = false;

    @Override
    public void onFinished() {

        setTopBar("发票信息", view -> returnInvoice());

        useInvoiceView = findViewById(R.id.tvUseInvoice);
        noInvoiceView = findViewById(R.id.tvNoInvoice);

        personView = findViewById(R.id.tvPerson);
        companyView = findViewById(R.id.tvCompany);

        companyEdit = findViewById(R.id.etCompany);
        invoiceNumberEdit = findViewById(R.id.etInvoiceNumber);

        submitButton = findViewById(R.id.btnSubmit);

        inputLayout = findViewById(R.id.rlInvoiceInputLayout);

        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice;
    }

    private void returnInvoice() {
        Intent intent = new Intent();
        // This branch depends on how the screen was opened, since later taps do not change
        // invoiceSelected.
        if (invoiceSelected) {
            String company = companyEdit.getText().toString();
            String taxId = invoiceNumberEdit.getText().toString();

            boolean isValid = true;

            // These are the same checks as submit's, without toasts. A title is required for any
            // type, while the tax id must be present and 15 long only for company. E.g. a personal
            // invoice with an empty tax id passes, and a company one with 14 characters falls back
            // to "0".
            if (TextUtils.isEmpty(company)) {
                isValid = false;
            } else if (TextUtils.isEmpty(taxId) && companyInvoiceType.equals(invoiceType)) {
                isValid = false;
            } else if (taxId.length() != taxIdLength && companyInvoiceType.equals(invoiceType)) {
                isValid = false;
            }

            // Covers the "0" type too: after a "no invoice" tap, filled fields are ignored.
            if (!isValid || "0".equals(invoiceType)) {
                intent.putExtra("invoiceType", "0");
                intent.putExtra("invoiceCode", "");
                intent.putExtra("invoiceName", "");
            } else {
                intent.putExtra("invoiceType", invoiceType);
                intent.putExtra("invoiceCode", taxId);
                intent.putExtra("invoiceName", company);
            }

        } else {
            intent.putExtra("invoiceType", "0");
            intent.putExtra("invoiceCode", "");
            intent.putExtra("invoiceName", "");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called because returnInvoice already sets the result and finishes.
        returnInvoice();
    }

    private void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("invoiceType");
        String code = intent.getStringExtra("invoiceCode");
        String name = intent.getStringExtra("invoiceName");

        // "0" keeps the input area hidden and invoiceSelected false. Any other value, including a
        // missing extra (null), opens in invoice mode.
        if ("0".equals(type)) {
            inputLayout.setVisibility(View.GONE);
            resetSelected(useInvoiceView);
            highlightSelected(noInvoiceView);
        } else {
            invoiceSelected = true;
            resetSelected(noInvoiceView);
            highlightSelected(useInvoiceView);
            invoiceEnabled = true;
            inputLayout.setVisibility(View.VISIBLE);

            if( !TextUtils.isEmpty(code)){
                invoiceNumberEdit.setText(code);
            }
            if( !TextUtils.isEmpty(name)){
                companyEdit.setText(name);
            }

            // For a type that is neither "1" nor "2", e.g. null, invoiceType keeps its company
            // default but neither type button is highlighted.
            if (companyInvoiceType.equals(type)) {
                selectCompanyType();
            }

            if (personalInvoiceType.equals(type)) {
                selectPersonType();
            }
        }
    }

    private void selectCompanyType() {
        invoiceType = companyInvoiceType;
        resetSelected(personView);
        highlightSelected(companyView);
    }

    private void selectPersonType() {
        invoiceType = personalInvoiceType;
        resetSelected(companyView);
        highlightSelected(personView);
    }

    @Override
    public void initViews() {
        super.initViews();

        personView.setOnClickListener(v -> selectPersonType());
        companyView.setOnClickListener(v -> selectCompanyType());

        useInvoiceView.setOnClickListener(v -> {
            invoiceEnabled = true;
            // After a "no invoice" tap has set "0", company becomes the type again. A type chosen
            // earlier is kept otherwise.
            if ("0".equals(invoiceType)) {
                selectCompanyType();
            }
            inputLayout.setVisibility(View.VISIBLE);
            resetSelected(noInvoiceView);
            highlightSelected(useInvoiceView);
        });

        noInvoiceView.setOnClickListener(v -> {
            // invoiceType stays "0" until a later tap on useInvoiceView selects company again.
            invoiceType = "0";
            invoiceEnabled = false;
            inputLayout.setVisibility(View.GONE);
            resetSelected(useInvoiceView);
            highlightSelected(noInvoiceView);
        });

        submitButton.setOnClickListener(v -> {
            String company = companyEdit.getText().toString();
            String taxId = invoiceNumberEdit.getText().toString();

            // With invoices off, the tap does nothing. The screen is then left through the back
            // key or the top bar.
            if (invoiceEnabled) {
                if (TextUtils.isEmpty(company)) {
                    ToastUtil.showShortToast("如果要开具发票，请填写正确的发票抬头");
                } else if (TextUtils.isEmpty(taxId) && companyInvoiceType.equals(invoiceType)) {
                    ToastUtil.showShortToast("如果要开具发票，请填写正确的纳税人识别号");
                } else if (taxId.length() != taxIdLength && companyInvoiceType.equals(invoiceType)) {
                    // The message includes the required length, i.e. 15.
                    ToastUtil.showShortToast("正确纳税人识别号应该为" + taxIdLength + "位");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("invoiceType", invoiceType);
                    intent.putExtra("invoiceCode", taxId);
                    intent.putExtra("invoiceName", company);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * The chosen option gets the red background and text; resetSelected returns the other one to a
     * gray background and black text.
     */
    private void highlightSelected(TextView view) {
        view.setBackgroundResource(R.drawable.bg_invoice_red);
        view.setTextColor(getResources().getColor(R.color.red_text_view_color));
    }

    private void resetSelected(TextView view) {
        view.setBackgroundResource(R.drawable.bg_invoice_gray);
        view.setTextColor(getResources().getColor(R.color.Black));
    }

    @Override
    public Object handleResponse(String data, int requestCode) {
        return null;
    }
}
