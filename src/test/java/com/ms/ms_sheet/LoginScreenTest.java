/*
 * Robolectric tests of the two login screens, Login_Screen (the launcher) and Login, run against
 * the backend that Backend drives directly. Each test registers its own phone number. logIn()
 * types the credentials and waits until the screen either starts another activity or shows an
 * alert. Backend.requests() reads the backend's log to check what the app sent.
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.ms_sheet.Plan.SelectPlanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Asserts that the package's launch intent points to Login_Screen, then starts that screen
     * with it.
     */
    private Login_Screen launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login_Screen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Login_Screen.class, intent).setup().get();
    }

    private Intent logIn(Activity activity, int phoneField, int passwordField, int button, String phone, String password) {
        ((EditText) activity.findViewById(phoneField)).setText(phone);
        ((EditText) activity.findViewById(passwordField)).setText(password);
        activity.findViewById(button).performClick();
        // A one-element array lets the lambda store the intent. The result is null when an alert,
        // not a new activity, ended the wait.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || alertShown());
        return next[0];
    }

    private static boolean alertShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Progress dialogs are excluded so they never end the wait; only an alert or a started
        // activity does.
        return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
    }

    private static String latestDialogText() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void launcherShowsLoginWithCompanyWhatsapp() {
        Login_Screen activity = launch();
        TextView whatsapp = activity.findViewById(R.id.w_num);
        // The number is checked through Wait.until, since it is not in place right after setup.
        assertTrue(Wait.until(() -> whatsapp.getText().toString().equals("+91 9876543210")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LOGIN), ((TextView) activity.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsInvalid() throws Exception {
        Backend.register("wrongpw", "9000000001", "right");
        // Reading the log here clears it, so the next read holds only the login's requests.
        Backend.requests();
        assertNull(logIn(launch(), R.id.tv_phone, R.id.tv_password, R.id.btn_login, "9000000001", "wrong"));
        assertEquals("Invalid phone number or password", latestDialogText());
        String log = Backend.requests();
        // The login is a POST whose request line carries no query, and the password appears
        // nowhere in the log.
        assertTrue(log.contains("POST /API/Login.php\n"));
        assertFalse(log.contains("wrong"));
    }

    @Test
    public void unpaidAccountOpensPlansAndPaidOneOpensMain() throws Exception {
        Backend.register("unpaid", "9000000002", "pw");
        Intent next = logIn(launch(), R.id.tv_phone, R.id.tv_password, R.id.btn_login, "9000000002", "pw");
        // An account without a paid plan is sent to plan selection.
        assertEquals(SelectPlanActivity.class.getName(), next.getComponent().getClassName());

        // After paying, a fresh login goes to MainActivity, greets the account by name and stores
        // "Logged" as "true" in "label".
        Backend.payPlan(Backend.login("9000000002", "pw"));
        next = logIn(launch(), R.id.tv_phone, R.id.tv_password, R.id.btn_login, "9000000002", "pw");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Welcome back unpaid", ShadowToast.getTextOfLatestToast());
        assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("label", 0).getString("Logged", ""));
    }

    @Test
    public void shortPhoneIsMarkedAndNothingSent() {
        Login_Screen activity = launch();
        ((EditText) activity.findViewById(R.id.tv_phone)).setText("900000000");
        activity.findViewById(R.id.btn_login).performClick();
        // A 9-digit number and an empty password both get field errors, and no dialog appears.
        assertEquals("Enter a 10 digit mobile number", ((EditText) activity.findViewById(R.id.tv_phone)).getError().toString());
        assertEquals("Password required", ((EditText) activity.findViewById(R.id.tv_password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginScreenExpiryDialogLeadsToPlans() throws Exception {
        Backend.register("expired", "9000000003", "pw");
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        // On Login, an account with no plan gets an expiry alert instead of a new activity; the
        // alert's positive button opens plan selection.
        assertNull(logIn(login, R.id.login_email, R.id.login_password, R.id.login, "9000000003", "pw"));
        assertEquals("Your subscription is over. Select a plan to continue.", latestDialogText());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SelectPlanActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithPaidPlanOpensMain() throws Exception {
        JSONObject account = Backend.register("paidlogin", "9000000004", "pw");
        Backend.payPlan(account);
        Backend.requests();
        Intent next = logIn(Robolectric.buildActivity(Login.class).setup().get(), R.id.login_email, R.id.login_password, R.id.login, "9000000004", "pw");
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login stores the account in Utils.userModel.
        assertEquals("9000000004", Utils.userModel.getPhone());
        String log = Backend.requests();
        assertTrue(log.contains("POST /API/Login.php\n"));
        assertFalse(log.contains("pw"));
    }
}
