/*
 * Runs a plan purchase end to end. An expired account picks the first plan in SelectPlanActivity,
 * WebPageActivity is built from the intent that tap started, and the tests call the page's
 * JavaScript interface as the payment page's script would. The "label" login has to be stored
 * before SelectPlanActivity is built. An order is marked paid through Backend.markPaid before
 * paymentResponse, and only then does the account's validity move, as the unpaid case shows.
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Plan.SelectPlanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PlanPurchaseTest {

    /** An expired account's stored login, its plan list, a tap on the first plan: the payment page. */
    private WebPageActivity buyFirstPlan(String name, String phone) throws Exception {
        // The new account's validity is already past (yesterday, as the unpaid test checks), so
        // the plan list is reached as for an expired account.
        JSONObject account = Backend.register(name, phone, "pw");
        SharedPreferences.Editor label = RuntimeEnvironment.getApplication().getSharedPreferences("label", 0).edit();
        // These four keys, copied into "label", stand for a completed login, so no login screen is
        // driven here.
        for (String key : new String[]{"userid", "username", "phone", "validity"}) label.putString(key, account.getString(key));
        label.commit();
        SelectPlanActivity plans = Robolectric.buildActivity(SelectPlanActivity.class).setup().get();
        RecyclerView list = plans.findViewById(R.id.RecyclerView);
        // The plans load asynchronously. Two rows are expected: the first a 30-day plan, the
        // second priced at ₹ 499.
        assertTrue(Wait.until(() -> list.getChildCount() == 2));
        assertEquals("30 Days Subscription", ((TextView) list.getChildAt(0).findViewById(R.id.tv_month)).getText().toString());
        assertEquals("₹ 499", ((TextView) list.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_action).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // assign to array elements or fields, not to local variables.
        Intent[] next = new Intent[1];
        assertTrue(Wait.until(() -> (next[0] = shadowOf(plans).getNextStartedActivity()) != null));
        // The page is built from the intent the tap started, and its web view has to open on the
        // gateway's payment page.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, next[0]).setup().get();
        assertTrue(shadowOf(page.web).getLastLoadedUrl().startsWith("https://merchant.upigateway.com/pay/"));
        return page;
    }

    private static WebPageActivity.WebviewInterface pageInterface(WebPageActivity page) {
        // Fetches the object the page added to its WebView under "Interface", so tests can call
        // paymentResponse and errorResponse directly.
        return (WebPageActivity.WebviewInterface) shadowOf(page.web).getJavascriptInterface("Interface");
    }

    @Test
    public void unpaidOrderLeavesTheAccountExpired() throws Exception {
        WebPageActivity page = buyFirstPlan("unpaidbuyer", "9200000001");
        pageInterface(page).paymentResponse(page.orderModel.getData().getClient_txn_id(), "upi-1");
        // The closing of progressDialog marks the end of the order check, so the asserts below run
        // only after it.
        assertTrue(Wait.until(() -> !page.progressDialog.isShowing()));
        assertEquals(LocalDate.now().minusDays(1).toString(), Backend.login("9200000001", "pw").getString("validity"));
        assertFalse(page.isCall);
    }

    /** An expired account buys the first plan and its order is paid: the plan is updated for that account. */
    private WebPageActivity payAndUpdate(String name, String phone) throws Exception {
        WebPageActivity page = buyFirstPlan(name, phone);
        // Marking the order paid before paymentResponse makes the check that follows see it as
        // paid.
        Backend.markPaid(page.orderModel.getData().getClient_txn_id());
        // The dialog showing before the response is kept, so the wait below needs a new
        // AlertDialog, not one left from an earlier purchase.
        Dialog before = ShadowDialog.getLatestDialog();
        pageInterface(page).paymentResponse(page.orderModel.getData().getClient_txn_id(), "upi-" + phone);
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Plan update successfully", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The first plan lasts 30 days, so validity moves to 30 days from today.
        assertEquals(LocalDate.now().plusDays(30).toString(), Backend.login(phone, "pw").getString("validity"));
        return page;
    }

    /** Two expired accounts buy a plan in turn in one run: each order is made for its own account. */
    @Test
    public void paidOrdersUpdateEachAccountsPlanAndLoginOpensMain() throws Exception {
        // The first purchase belongs to another account. If the second order went to that account,
        // the second account's validity would not move and payAndUpdate would fail.
        payAndUpdate("firstbuyer", "9200000004");
        WebPageActivity page = payAndUpdate("paidbuyer", "9200000002");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The success dialog's positive button leads back to Login_Screen.
        assertEquals(Login_Screen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        ((TextView) login.findViewById(R.id.tv_phone)).setText("9200000002");
        ((TextView) login.findViewById(R.id.tv_password)).setText("pw");
        // Logging in with the updated account now leads to MainActivity.
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Wait.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void errorResponseClosesThePage() throws Exception {
        WebPageActivity page = buyFirstPlan("errorbuyer", "9200000003");
        // errorResponse alone, with no order check, finishes the page.
        pageInterface(page).errorResponse();
        assertTrue(page.isFinishing());
    }
}
