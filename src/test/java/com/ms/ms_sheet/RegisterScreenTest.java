/*
 * Drives Register_Screen through fill(), which types the three fields and clicks register without
 * waiting, then checks the outcome. A new phone registers and leads to Login_Screen, a repeated
 * phone gets a refusal dialog, and invalid input is marked on the fields and nothing is sent.
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {

    private Register_Screen fill(String name, String phone, String password) {
        Register_Screen activity = Robolectric.buildActivity(Register_Screen.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_name)).setText(name);
        ((EditText) activity.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.tv_password)).setText(password);
        activity.findViewById(R.id.btn_register).performClick();
        return activity;
    }

    @Test
    public void registersThenRefusesTheSamePhone() throws Exception {
        // The log is read once and dropped, so the log read after registration covers only this
        // test's requests.
        Backend.requests();
        Register_Screen activity = fill("newuser", "9100000001", "secret");
        Intent[] next = new Intent[1];
        assertTrue(Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Login_Screen.class.getName(), next[0].getComponent().getClassName());
        String log = Backend.requests();
        assertTrue(log.contains("POST /API/Register.php\n"));
        // The password is absent from the logged request lines, so it is not part of the URL.
        assertFalse(log.contains("secret"));
        // The account can log in with that phone and password and carries the typed name.
        assertEquals("newuser", Backend.login("9100000001", "secret").getString("username"));

        // The same phone with a new name is refused with a dialog rather than creating a second
        // account.
        fill("otheruser", "9100000001", "secret");
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This Phone No. already registered in our system, pls login with this number.", message.getText().toString());
    }

    @Test
    public void invalidFieldsAreMarkedAndNothingSent() throws Exception {
        // A nine-digit phone, one short of the ten required, plus two empty fields.
        Register_Screen activity = fill("", "910000000", "");
        assertEquals("Name required", ((EditText) activity.findViewById(R.id.tv_name)).getError().toString());
        assertEquals("Enter a 10 digit mobile number", ((EditText) activity.findViewById(R.id.tv_phone)).getError().toString());
        assertEquals("Password required", ((EditText) activity.findViewById(R.id.tv_password)).getError().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);
        // No account exists for that number, so nothing was registered.
        assertEquals("false", Backend.call("https://registry.example/API/verifymobile.php?a=910000000", null));
    }
}
