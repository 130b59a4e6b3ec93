/*
 * Draws a password box as pwdLength equal cells split by lines, with a filled dot in each cell
 * that holds a typed character. The typed characters stay in this view; append and delete change
 * them and redraw. initStyle sets the background, length, line and dot style, and isFull and
 * getPassword let the keyboard know when input is complete.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 支付密码显示框：若干个格子，每输入一位在对应格子里画一个圆点。输入由 VirtualKeyboardView 完成
 */
public class PayPasswordView extends View {

    /**
     * Holds the characters typed so far, in order; its length is the number of dots that onDraw
     * draws.
     */
    private final StringBuilder password = new StringBuilder();

    /**
     * Number of cells; it is 6 until initStyle sets another value.
     */
    private int pwdLength = 6;

    private Drawable background;

    private final Paint splitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint pwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot diameter in pixels; it is 30 until initStyle sets another value.
     */
    private int pwdSize = 30;

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param bgResId          整个输入框的背景
     * @param pwdLength        密码位数
     * @param splitLineWidthDp 格子之间分隔线的宽度（dp）
     * @param splitLineColorId 分隔线颜色资源
     * @param pwdColorId       密码圆点颜色资源
     * @param pwdSize          密码圆点直径（px）
     */
    public void initStyle(int bgResId, int pwdLength, float splitLineWidthDp, int splitLineColorId, int pwdColorId, int pwdSize) {
        this.background = ContextCompat.getDrawable(getContext(), bgResId);
        this.pwdLength = pwdLength;
        // The line width is given in dp and turned into pixels with the screen density, for
        // example 1 dp becomes 3 px at a density of 3.
        splitLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidthDp, getResources().getDisplayMetrics()));
        splitLinePaint.setColor(ContextCompat.getColor(getContext(), splitLineColorId));
        pwdPaint.setColor(ContextCompat.getColor(getContext(), pwdColorId));
        this.pwdSize = pwdSize;
        // Redraws at once so the new style shows without waiting for other input.
        invalidate();
    }

    /**
     * 追加一位，已满时不再追加
     */
    public void append(String digit) {
        // The check is made before appending, so no digit is added once the length has reached
        // pwdLength.
        if (password.length() < pwdLength) {
            password.append(digit);
            invalidate();
        }
    }

    /**
     * 删除最后一位
     */
    public void delete() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    public String getPassword() {
        return password.toString();
    }

    public boolean isFull() {
        // Uses >=, so it stays true even if more characters than pwdLength were added in one
        // append.
        return password.length() >= pwdLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (background != null) {
            // The background is stretched over the whole view on every draw, so it follows any
            // change in size.
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        // For example, a view 600 px wide with 6 cells gives cells 100 px wide: lines at x = 100
        // to 500, and dots centered at x = 50, 150, 250 and so on.
        float cellWidth = (float) width / pwdLength;
        for (int i = 1; i < pwdLength; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, height, splitLinePaint);
        }
        for (int i = 0; i < password.length(); i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, height / 2f, pwdSize / 2f, pwdPaint);
        }
    }
}
