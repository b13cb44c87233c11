/*
 * Robolectric tests for the accounts screens. Each test seeds SharedPreferences with Gson-encoded
 * lists before an activity is built, because the screens read that data during setup. MainActivity
 * lists the draws declared this month, sends the ticked ones to ShowAllClientDrawActivity in a
 * bundle, and toggles the QR setting from its fragment's menu. A passcode set from the menu makes
 * a user-present broadcast start LockScreenActivity. ShowAllClientDrawActivity turns stored sheets
 * into one account row per client and draw, and opens OneClientData_Activity for the details.
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ms.ms_sheet.Fragments.OneClientData_Activity;
import com.ms.ms_sheet.Fragments.ShowAllClientDrawActivity;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Returns a dd-MM-yyyy date relative to today, so the tests hold in any month: the month is
     * moved back first, then the day is set. For example, day(1, 3) is the 3rd of last month and
     * day(12, 3) is the 3rd of this month a year ago. Calendar is lenient, so a day past the
     * month's end would roll into the next month; the callers stay at 28 or below.
     */
    static String day(int monthsBack, int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /**
     * commit() writes synchronously, so the value is in place before the activity built next reads
     * it.
     */
    private static void store(String file, String key, Object value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(value)).commit();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThisMonthsDrawsNewestFirstAndOpensTheTicked() {
        // Only the first two dates fall in the current month and year. LastYear shares this month
        // but not the year, so the list must compare the year as well.
        store(Utils.Account, Utils.Declare, Arrays.asList(new ClientModel("Kalyan", day(0, 1), 23, "k1"),
                new ClientModel("Milan", day(0, 2), 100, "k2"), new ClientModel("Old", day(1, 3), 5, "k0"),
                new ClientModel("LastYear", day(12, 3), 7, "ky")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the list is bound before its children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Accounts Draw", activity.getSupportActionBar().getTitle().toString());
        RecyclerView draws = activity.findViewById(R.id.RecyclerView);
        // Two rows, newest date first: Milan (day 2) sits above Kalyan (day 1).
        assertEquals(2, draws.getChildCount());
        assertEquals("Milan", text(draws.getChildAt(0), R.id.tv_name));
        assertEquals("00", text(draws.getChildAt(0), R.id.tv_declare));
        assertEquals("Kalyan", text(draws.getChildAt(1), R.id.tv_name));

        // With nothing ticked, Open only shows a toast and starts nothing.
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals("First select any draw", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.check_all)).performClick();
        activity.findViewById(R.id.tv_open).performClick();
        // check_all ticked both rows; the ticked draws travel as a serializable ArrayList under
        // "ARRAYLIST" inside the "BUNDLE" extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowAllClientDrawActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ClientModel> ticked = (ArrayList<ClientModel>) next.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        assertEquals(2, ticked.size());

        // The QR item is handled by the fragment in R.id.frame, not by the activity. Each
        // selection flips the stored QR_PREF_KEY and retitles the item to offer the opposite
        // state, starting from the fresh preferences Robolectric gives each test.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        RoboMenuItem qr = new RoboMenuItem(R.id.qr_onoff);
        fragment.onOptionsItemSelected(qr);
        assertEquals(Utils.QR_ON, activity.getSharedPreferences(Utils.QR_PREF, 0).getString(Utils.QR_PREF_KEY, ""));
        assertEquals("Set QR OFF", qr.getTitle().toString());
        fragment.onOptionsItemSelected(qr);
        assertEquals(Utils.QR_OFF, activity.getSharedPreferences(Utils.QR_PREF, 0).getString(Utils.QR_PREF_KEY, ""));
    }

    @Test
    public void openPassesTheTickedDrawsOfAListLongerThanTheScreen() {
        ArrayList<ClientModel> declared = new ArrayList<>();
        // Days 1 to 28 exist in every month, so all 28 draws count as this month's; with newest
        // first, row 0 is Draw28.
        for (int d = 1; d <= 28; d++) declared.add(new ClientModel("Draw" + d, day(0, d), d, "d" + d));
        store(Utils.Account, Utils.Declare, declared);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView draws = activity.findViewById(R.id.RecyclerView);
        ((CheckBox) activity.findViewById(R.id.check_all)).performClick();
        activity.findViewById(R.id.tv_open).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Ticking all passes every draw, including rows that were never laid out on screen.
        assertEquals(28, ((ArrayList<ClientModel>) next.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST")).size());

        ((CheckBox) activity.findViewById(R.id.check_all)).performClick();
        // Clicking check_all again clears every tick; row 19 counts down from Draw28 to Draw9 (28
        // − 19).
        assertEquals("Draw9", text(draws.getChildAt(19), R.id.tv_name));
        ((CheckBox) draws.getChildAt(19).findViewById(R.id.check)).performClick();
        activity.findViewById(R.id.tv_open).performClick();
        ArrayList<ClientModel> ticked = (ArrayList<ClientModel>) shadowOf(activity).getNextStartedActivity().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        assertEquals(1, ticked.size());
        assertEquals("Draw9", ticked.get(0).getName());
    }

    @Test
    public void codeFromTheMenuLocksTheScreenOnUnlock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty code is refused with a toast and nothing is stored, so "Code" in "Pass" still
        // reads the default "Nil".
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_passcode));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Nil", activity.getSharedPreferences("Pass", 0).getString("Code", "Nil"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_passcode));
        // The dialog's EditText is the first child of the appcompat custom-view frame, which holds
        // the view given to the AlertDialog.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("4321");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With a code stored, a user-present broadcast starts LockScreenActivity; the intent is
        // read from the application's record of started activities rather than the activity's.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        // Built from the recorded intent, the lock screen sets a field error on empty input, shows
        // a toast on a wrong code and finishes on the stored code.
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        EditText code = screen.findViewById(R.id.passcode);
        screen.findViewById(R.id.enter).performClick();
        assertEquals("Enter Password", code.getError().toString());
        code.setText("1111");
        screen.findViewById(R.id.enter).performClick();
        assertEquals("Wrong Password, Try Again Or Change Your Password From Main Menu", ShadowToast.getTextOfLatestToast());
        code.setText("4321");
        screen.findViewById(R.id.enter).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountOfEachClientInTheSelectedDraws() {
        // Two selected draws, whose names and keys are copied onto the sheets below.
        ArrayList<ClientModel> draws = new ArrayList<>(Arrays.asList(new ClientModel("Kalyan", day(0, 1), 23, "k1"), new ClientModel("Milan", day(0, 2), 100, "k2")));
        store("Pref", Utils.Clients, Arrays.asList(new ClientModel("Ram", "", null, 90, 10, 9, 5, 5),
                new ClientModel("Shyam", "", null, 90, 10, 9, 5, 0), new ClientModel("Mohan", "", null, 90, 10, 9, 5, 0),
                new ClientModel("NoSheet", "", null, 90, 10, 9, 5, 0)));
        store("Pref", Utils.Sheet, Arrays.asList(MasterPanelTest.sheet("Ram", 5, 2, 50, 1200, 120, 10), MasterPanelTest.sheet("Shyam", 23, 10),
                MasterPanelTest.sheet("Mohan", 112, 10, 103, 10), MasterPanelTest.sheet("Ram", 100, 5)));
        // Sheets are read back, tagged with a draw's name and key, and stored again. This relies
        // on getSheets keeping the stored order, so the first three sheets go to Kalyan and Ram's
        // second sheet goes to Milan.
        ArrayList<EntryPanelModel> sheets = Utils.getSheets(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            sheets.get(i).setClientGame(i < 3 ? "Kalyan" : "Milan");
            sheets.get(i).setKey2(i < 3 ? "k1" : "k2");
        }
        store("Pref", Utils.Sheet, sheets);

        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("ARRAYLIST", draws);
        ShowAllClientDrawActivity activity = Robolectric.buildActivity(ShowAllClientDrawActivity.class, new Intent().putExtra("BUNDLE", bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.RecyclerView);
        // One row per sheet in a selected draw; NoSheet has no sheet and gets no row.
        assertEquals(4, rows.getChildCount());
        String[][] expected = {{"Ram", "Kalyan", "1030.7"}, {"Shyam", "Kalyan", "-891.0"}, {"Mohan", "Kalyan", "-161.0"}, {"Ram", "Milan", "-445.75"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], text(rows.getChildAt(i), R.id.tv_name));
            assertEquals(expected[i][1], text(rows.getChildAt(i), R.id.tv_game));
            assertEquals(expected[i][2], text(rows.getChildAt(i), R.id.tv_amount));
        }
        Spanned shyam = (Spanned) ((TextView) rows.getChildAt(1).findViewById(R.id.tv_amount)).getText();
        // The negative amount in Shyam's row carries an opaque red foreground span.
        assertEquals(0xFFFF0000, shyam.getSpans(0, shyam.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        rows.getChildAt(0).findViewById(R.id.tv_action).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        OneClientData_Activity one = Robolectric.buildActivity(OneClientData_Activity.class, open).setup().get();
        // Ram's Kalyan detail: Total is Amount less Comm, Patti and Win, 1212.0 − 120.7 − 60.6 −
        // 0.0 = 1030.7, the same figure the row showed.
        assertEquals("Amount: 1212.0\nComm: 120.7\nPatti: 60.6\nWin: 0.0\nTotal: 1030.7", text(one.getWindow().getDecorView(), R.id.tv_detail));
        // The grid has one cell for each of the 120 boxes.
        assertEquals(120, ((android.widget.GridView) one.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
