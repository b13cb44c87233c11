/*
 * Checks the keypad of KeyboardTestActivity: digit buttons append to the text field, and delete
 * drops its last character.
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @Test
    public void typesDigitsAndDeletesOne() {
        KeyboardTestActivity activity = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.editText);
        // Delete on an empty field leaves it empty.
        activity.findViewById(R.id.button_delete).performClick();
        assertEquals("", field.getText().toString());
        for (int id : new int[]{R.id.button_4, R.id.button_0, R.id.button_7}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("407", field.getText().toString());
        // "407" minus its last digit.
        activity.findViewById(R.id.button_delete).performClick();
        assertEquals("40", field.getText().toString());
    }
}
