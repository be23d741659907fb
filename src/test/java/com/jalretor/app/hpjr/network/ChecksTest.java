/*
 * Pins down three input checks and gesture matching. Phone numbers, passwords and ID card numbers
 * go straight to InterestCalculator's static checks, and each case asserts the boolean or message
 * it returns. The gesture test builds a GestureLockController on a plain Robolectric activity,
 * draws on it with Ui.draw through dispatched touch events, and records each callback in the order
 * it fires.
 */
package com.jalretor.app.hpjr.network;

import static com.jalretor.app.hpjr.network.InterestCalculator.isValidPassword;
import static com.jalretor.app.hpjr.network.InterestCalculator.isValidPhone;
import static com.jalretor.app.hpjr.network.InterestCalculator.validateIdCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.jalretor.app.hpjr.Ui;
import com.jalretor.app.hpjr.widget.GestureCallbacks;
import com.jalretor.app.hpjr.widget.GestureLockController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on: input checks and gesture matching. */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest
{
    @Test
    public void phoneCheck_elevenDigitsFrom13To19()
    {
        assertTrue(isValidPhone("13912345678"));
        assertTrue(isValidPhone("19912345678"));
        // A second digit of 2 fails while 3 and 9 pass; the next cases require exactly eleven
        // characters, all digits.
        assertFalse(isValidPhone("12912345678"));
        assertFalse(isValidPhone("1391234567"));
        assertFalse(isValidPhone("139123456789"));
        assertFalse(isValidPhone("1391234567a"));
        assertFalse(isValidPhone(""));
    }

    @Test
    public void passwordCheck_6To20LettersAndDigitsBoth()
    {
        assertTrue(isValidPassword("abc123"));
        assertTrue(isValidPassword("abcdefghij1234567890"));
        // Five characters is one under the minimum and twenty-one is one over; all letters, all
        // digits, or a symbol each fail.
        assertFalse(isValidPassword("abc12"));
        assertFalse(isValidPassword("abcdefghij12345678901"));
        assertFalse(isValidPassword("abcdef"));
        assertFalse(isValidPassword("123456"));
        assertFalse(isValidPassword("abc12!"));
    }

    @Test
    public void idCardCheck_lengthAreaBirthDateAndCheckCharacter() throws ParseException
    {
        // An empty string means valid; a lowercase x check character passes like X, and a 15-digit
        // number is accepted too, while each failure comes back as a message that starts with a
        // full-width colon.
        assertEquals("", validateIdCard("11010519491231002X"));
        assertEquals("", validateIdCard("11010519491231002x"));
        assertEquals("", validateIdCard("110105491231002"));
        assertEquals("：校验码错误", validateIdCard("110105194912310021"));
        assertEquals("：号码长度应为15位或18位", validateIdCard("1101051949123100"));
        assertEquals("：15位号码应全为数字，18位号码除最后一位外应全为数字", validateIdCard("1101051949123100X2"));
        assertEquals("：地区编码错误", validateIdCard("990105194912310025"));
        // 1990 was not a leap year, so February 29 fails as an invalid date rather than as one out
        // of range.
        assertEquals("：出生日期无效", validateIdCard("440304199002290019"));
        // Births in 2099 and 1899 are both refused as out of range, while the 1949 births above
        // pass.
        assertEquals("：出生日期不在有效范围", validateIdCard("110105209901010012"));
        assertEquals("：出生日期不在有效范围", validateIdCard("110105189912310015"));
    }

    /** Setup mode against "14789": too short, wrong, right, and right with skipped middle nodes. */
    @Test
    public void gestureMatching_tooShortWrongRight()
    {
        // A plain Activity serves as context; the FrameLayout is the container that Ui.draw later
        // reads the pad and the node grid from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        List<String> calls = new ArrayList<>();
        // The one-element array lets the anonymous callbacks reach the controller, which does not
        // exist yet while its own constructor arguments are built.
        GestureLockController[] lock = new GestureLockController[1];
        lock[0] = new GestureLockController(activity, true, "14789", new GestureCallbacks.GestureCallback()
        {
            @Override
            public void onFinished(String pattern)
            {
                calls.add(pattern);
            }

            @Override
            public void onMatched()
            {
                calls.add("matched");
                // A match clears the drawing at once and errors after one second; Ui.draw idles
                // the looper 1100 ms first, so each next drawing starts after an error display has
                // ended.
                lock[0].showErrorFor(0L);
            }

            @Override
            public void onMismatched()
            {
                calls.add("wrong");
                lock[0].showErrorFor(1000L);
            }

            @Override
            public void onTooShort()
            {
                calls.add("too short");
                lock[0].showErrorFor(1000L);
            }
        });
        lock[0].setParentView(box);
        // 147 is expected to be too short, 12369 a mismatch and 14789 a match; 179 also matches,
        // since the line from 1 to 7 crosses 4 and the line from 7 to 9 crosses 8, so skipped
        // middle nodes count as drawn.
        Ui.draw(box, "147");
        Ui.draw(box, "12369");
        Ui.draw(box, "14789");
        Ui.draw(box, "179");
        // No pattern string appears in the list, so onFinished is expected to fire for none of
        // these four drawings.
        assertEquals(Arrays.asList("too short", "wrong", "matched", "matched"), calls);
    }
}
