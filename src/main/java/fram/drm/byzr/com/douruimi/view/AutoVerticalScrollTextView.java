/*
 * A single-line text view whose text slides up from below each time setText is called. It also
 * cuts off overlong text with an ellipsis at the end.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 竖直滚动的单行标题：每次设置新标题时，新标题从下方滚入
 */
public class AutoVerticalScrollTextView extends TextView {

    private static final long ANIMATION_DURATION = 500;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Moves the view from one full height below its place (Y offset 1.0 of its own height) up
        // to its normal place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        // Each setText starts a new 500 ms animation, even when the text is the same as before.
        animation.setDuration(ANIMATION_DURATION);
        startAnimation(animation);
    }
}
