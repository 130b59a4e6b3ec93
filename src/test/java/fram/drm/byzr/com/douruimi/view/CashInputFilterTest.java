/*
 * Feeds single keystrokes through CashInputFilter and checks the field keeps only amounts with at
 * most one point and two decimals.
 */
package fram.drm.byzr.com.douruimi.view;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CashInputFilterTest {

    /**
     * Types text at the end of the current content and returns what the field holds afterwards.
     */
    private String type(String current, String typed) {
        SpannableStringBuilder dest = new SpannableStringBuilder(current);
        // start and end both at dest.length() mean the keystroke is appended at the end of the
        // field.
        CharSequence out = new CashInputFilter().filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
        // An InputFilter's null result keeps the typed text as is; any other result replaces it,
        // so an empty string rejects the keystroke.
        return current + (out == null ? typed : out.toString());
    }

    @Test
    public void acceptsDigitsWithAtMostOnePointAndTwoDecimals() {
        assertEquals("12.34", type("12.3", "4"));
        // A third decimal is dropped.
        assertEquals("12.34", type("12.34", "5"));
        assertEquals("12.3", type("12.3", "."));
        // A point cannot start an empty field.
        assertEquals("", type("", "."));
        assertEquals("1", type("1", "a"));
    }
}
