/*
 * Types keys one at a time into an EditText that carries DecimalInputFilter(9, 1), then checks
 * what the filter lets through: one point at most, one digit after it and nine digits before it.
 */
package com.belvitia.app.garden.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private static void type(EditText editText, String keys) {
        // Appending each character on its own makes the filter judge every keystroke, as typing
        // would, rather than the whole string at once.
        for (char key : keys.toCharArray()) {
            editText.getText().append(key);
        }
    }

    @Test
    public void amountKeepsNineDigitsBeforeAndOneAfterThePoint() {
        // As the withdraw and scan-to-pay amount fields set it up.
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalInputFilter(9, 1)});

        type(amount, "123.45.6");
        // From "123.45.6", the 5 would be a second decimal place, and the second point and the 6
        // are refused too, which leaves 123.4.
        assertEquals("123.4", amount.getText().toString());

        amount.setText("");
        type(amount, "1234567890");
        // The tenth digit would exceed the nine allowed before the point, so it is dropped.
        assertEquals("123456789", amount.getText().toString());
    }
}
