/*
 * Starts a ButtonCountTimer on a button and steps Robolectric's main looper by hand to check the
 * countdown disables the button and shows the seconds left in grey, then restores the text, red
 * colour and enabled state.
 */
package fram.drm.byzr.com.douruimi.view;

import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ButtonCountTimerTest {

    @Test
    public void disablesButtonAndCountsDownThenRestoresIt() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        ButtonCountTimer timer = new ButtonCountTimer(button, Color.RED, Color.GRAY, 0, 0);

        timer.start();
        // Running what start() posted shows 60s before any time has passed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());
        assertEquals(Color.GRAY, button.getCurrentTextColor());

        // After 30 of the 60 seconds the label reads 60 - 30 = 30s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", button.getText().toString());

        // 31 more seconds make 61 in total, past the 60-second run, so the finish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(Color.RED, button.getCurrentTextColor());
    }
}
