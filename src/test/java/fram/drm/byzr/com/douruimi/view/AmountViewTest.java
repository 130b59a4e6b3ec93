/*
 * Sets a stock of 3 and drives AmountView through setAmount calls and its minus (child 0) and plus
 * (child 2) buttons, checking the amount never passes the stock and the listener fires only on a
 * real change.
 */
package fram.drm.byzr.com.douruimi.view;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AmountViewTest {

    @Test
    public void amountStaysWithinStockAndListenerHearsOnlyChanges() {
        AmountView amountView = new AmountView(RuntimeEnvironment.getApplication(), null);
        List<Integer> heard = new ArrayList<>();
        amountView.setMaxAmount(3);
        amountView.setOnAmountChangeListener((view, amount) -> heard.add(amount));

        amountView.setAmount(2);
        // Repeating the same value adds nothing to heard.
        amountView.setAmount(2);
        ViewGroup group = amountView;
        group.getChildAt(2).performClick(); // plus: 3
        group.getChildAt(2).performClick(); // at the stock, stays 3
        group.getChildAt(0).performClick(); // minus: 2
        amountView.setAmount(10);           // clamped to 3

        assertEquals(3, amountView.getAmount());
        // Trace: 2 from setAmount, 3 from plus, nothing from the second plus, 2 from minus, 3 from
        // clamping 10.
        assertEquals("[2, 3, 2, 3]", heard.toString());
    }
}
