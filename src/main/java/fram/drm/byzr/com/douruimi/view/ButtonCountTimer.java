/*
 * Counts down 60 seconds in 1-second steps for a send-code button. Each tick disables the button
 * and shows the seconds left. When the count ends, the color, background and text that were saved
 * or passed in are put back.
 */
package fram.drm.byzr.com.douruimi.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复原来的文字和可点状态。
 * 颜色为颜色值，背景为资源id，背景传0表示不改背景
 */
public class ButtonCountTimer extends CountDownTimer {

    /**
     * The total of 60 000 ms, with ticks every 1000 ms, gives about sixty updates of the label.
     */
    private static final long TOTAL_MILLIS = 60 * 1000;

    private static final long INTERVAL_MILLIS = 1000;

    private final Button button;

    private final int normalColor;

    private final int countingColor;

    private final int normalBackground;

    private final int countingBackground;

    private final CharSequence normalText;

    public ButtonCountTimer(Button button, int normalColor, int countingColor, int normalBackground, int countingBackground) {
        super(TOTAL_MILLIS, INTERVAL_MILLIS);
        this.button = button;
        this.normalColor = normalColor;
        this.countingColor = countingColor;
        this.normalBackground = normalBackground;
        this.countingBackground = countingBackground;
        // The button's text is saved when the timer is built and shown again in onFinish, so the
        // timer must be built while the button shows its normal text.
        this.normalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The disabled state, color and background are set again on every tick; the first tick,
        // which comes right after start(), locks the button.
        button.setEnabled(false);
        button.setTextColor(countingColor);
        // The seconds are rounded up, so 1 ms left still shows "1s" and the label never shows
        // "0s".
        if (countingBackground != 0) {
            button.setBackgroundResource(countingBackground);
        }
        // 例如剩余 59.9 秒显示 "60s"
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setTextColor(normalColor);
        if (normalBackground != 0) {
            button.setBackgroundResource(normalBackground);
        }
        // Puts back the text saved in the constructor, replacing the last seconds label.
        button.setText(normalText);
    }
}
