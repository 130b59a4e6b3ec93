/*
 * A quantity control made of a minus button, a number field and a plus button. Buttons and typed
 * text both go through changeAmount, which keeps the value within 0 to maxAmount and calls the
 * listener only when the value really changes. setAmount also writes the value back into the
 * field, but only when the shown text differs. Writing the text fires afterTextChanged again, and
 * that second call finds no change, so the listener is not called twice.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量加减控件：减号、输入框、加号。数量在 0 到 maxAmount 之间，变化时通知监听者；
 * 最少为 1 等规则由使用者在监听里处理
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Starts at 0 and is only changed by changeAmount, so it always holds the last value that was
     * clamped and reported.
     */
    private int amount = 0;

    /**
     * Upper limit for the amount; setting it does not re-clamp the current amount, which is only
     * checked against it at the next change.
     */
    private int maxAmount = Integer.MAX_VALUE;

    private OnAmountChangeListener onAmountChangeListener;

    private final EditText amountEdit;

    private final Button decreaseButton;

    private final Button increaseButton;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decreaseButton = new Button(context);
        decreaseButton.setText("-");
        amountEdit = new EditText(context);
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountEdit.setGravity(Gravity.CENTER);
        amountEdit.setMinEms(2);
        // The text is set before the watcher is added below, so building the view does not call
        // afterTextChanged or the listener.
        amountEdit.setText(String.valueOf(amount));
        increaseButton = new Button(context);
        increaseButton.setText("+");

        addView(decreaseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(amountEdit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(increaseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.onAmountChangeListener = listener;
    }

    /**
     * 最大数量（库存）
     */
    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * 设置数量并显示；数量有变化时通知监听者
     */
    public void setAmount(int amount) {
        // Clamps and reports first; after that, this.amount holds the clamped value, which may
        // differ from the argument (for example, 9 with a max of 5 shows 5).
        changeAmount(amount);
        String text = String.valueOf(this.amount);
        if (!text.equals(amountEdit.getText().toString())) {
            amountEdit.setText(text);
            // Keeps the cursor after the last digit, so typing goes on at the end of the number.
            amountEdit.setSelection(text.length());
        }
    }

    private void changeAmount(int value) {
        // Clamps to the range 0..maxAmount; with maxAmount 5, a value of 7 becomes 5 and −1
        // becomes 0.
        value = Math.max(0, Math.min(value, maxAmount));
        // An unchanged value returns here without calling the listener, for example when minus is
        // pressed at 0.
        if (value == amount) {
            return;
        }
        amount = value;
        if (onAmountChangeListener != null) {
            onAmountChangeListener.onAmountChange(this, amount);
        }
    }

    /**
     * Each press goes through setAmount, so the limits and the text update are the same as for an
     * amount set in code.
     */
    @Override
    public void onClick(View v) {
        if (v == decreaseButton) {
            setAmount(amount - 1);
        } else if (v == increaseButton) {
            setAmount(amount + 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 手动输入：空按 0 算，超过库存时改为库存
     */
    @Override
    public void afterTextChanged(Editable s) {
        // An empty field counts as 0 but is not rewritten, so the field stays empty while the
        // amount is 0.
        int value;
        try {
            value = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Text that is not a valid int, such as a number too large for an int, is treated as
            // the maximum.
            value = maxAmount;
        }
        // Only values above the maximum are rewritten in the field; setAmount changes the text,
        // and this method then runs again with a value that passes.
        if (value > maxAmount) {
            setAmount(maxAmount);
        } else {
            changeAmount(value);
        }
    }

    /**
     * Called with this view and the new, already clamped amount.
     */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
