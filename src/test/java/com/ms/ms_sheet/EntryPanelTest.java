/*
 * Robolectric tests of the two entry panels, each started with GAME as the "gameModel" extra and
 * with two clients seeded before every test. Values typed into the 120-box grid feed the total,
 * the summary rows and the model. Laddi fills boxes from the ticked Andar and Bahar digits. Saving
 * stores a sheet for the client chosen in the spinner, whose position 0 holds no client, and the
 * master sheet adds up every saved sheet for the game.
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ms.ms_sheet.Model.ClientModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EntryPanelTest {
    static final ClientModel GAME = new ClientModel("Kalyan", "16-12-2026", "g1");

    /**
     * Runs before each test so every panel sees the same two clients: Ram at spinner position 1
     * and Shyam at position 2.
     */
    @Before
    public void twoClients() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Clients, new Gson().toJson(Arrays.asList(
                new ClientModel("Ram", "01-12-2026", null, 90, 10, 9, 5, 0),
                new ClientModel("Shyam", "01-12-2026", null, 90, 10, 9, 5, 0)))).commit();
    }

    /**
     * Box numbers start at 1 and adapter positions at 0, so box 116 is position 115. The looper is
     * idled first because findViewHolderForAdapterPosition returns null for a position that is not
     * laid out.
     */
    static EditText box(Activity activity, int box) {
        RecyclerView grid = activity.findViewById(R.id.RecyclerView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(box - 1).itemView.findViewById(R.id.tv_edit_num);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks list items by zero-based adapter position, so position 0 is the first digit.
     */
    private static void tapDigits(Activity activity, int listId, int... positions) {
        RecyclerView list = activity.findViewById(listId);
        for (int position : positions) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    @Test
    public void entryTotalsLaddiSaveAndMasterSheet() {
        EntryPanelActivity activity = Robolectric.buildActivity(EntryPanelActivity.class,
                new Intent().putExtra("gameModel", GAME)).setup().get();
        box(activity, 5).setText("20");
        box(activity, 105).setText("10");
        // 20 in box 5 plus 10 in box 105.
        assertEquals("30", text(activity, R.id.tv_total));
        RecyclerView rows = activity.findViewById(R.id.RecyclerView1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("20", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("10", ((TextView) rows.findViewHolderForAdapterPosition(10).itemView).getText().toString());
        assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.ListView)).getAdapter().getCount());
        // IME Next on a box moves focus to the box after it.
        box(activity, 5).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(box(activity, 6).isFocused());

        // laddi: Andar 1 and 2, Bahar 3, amount 10
        tapDigits(activity, R.id.getRecyclerView_andar_EntryPanel, 0, 1);
        tapDigits(activity, R.id.getRecyclerView_bahar_EntryPanel, 2);
        ((EditText) activity.findViewById(R.id.amount)).setText("99999999999");
        // An 11-digit amount, above Integer.MAX_VALUE, is refused with the Required_Amount toast,
        // and the total stays at 30.
        activity.findViewById(R.id.tv_laddi).performClick();
        assertEquals(activity.getString(R.string.Required_Amount), ShadowToast.getTextOfLatestToast());
        assertEquals("30", text(activity, R.id.tv_total));
        ((EditText) activity.findViewById(R.id.amount)).setText("10");
        activity.findViewById(R.id.tv_laddi).performClick();
        // Andar 1 and 2 with Bahar 3 make the pairs 13 and 23, which are boxes at indices 12 and
        // 22. The total grows by 2 × 10 to 50.
        assertEquals(10, (int) activity.panelModel.getBox().get(12));
        assertEquals(10, (int) activity.panelModel.getBox().get(22));
        assertEquals("50", text(activity, R.id.tv_total));

        activity.findViewById(R.id.tv_save_shaeet).performClick();
        // Without a client the save is refused and no sheet is stored.
        assertEquals("Select client first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Utils.getSheets(activity).size());

        Spinner clients = activity.findViewById(R.id.spinner);
        clients.setSelection(1);
        activity.findViewById(R.id.tv_save_shaeet).performClick();
        // A successful save clears the panel, so the total returns to 0.
        assertEquals("0", text(activity, R.id.tv_total));
        box(activity, 5).setText("5");
        clients.setSelection(2);
        activity.findViewById(R.id.tv_save_shaeet).performClick();
        // The second save, for Shyam, holds only box 5 = 5. Both sheets are stored in order for
        // this game and listed in RecyclerView2.
        assertEquals(2, Utils.getGameSheets(activity, GAME).size());
        assertEquals("Shyam", Utils.getGameSheets(activity, GAME).get(1).getClientName());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.RecyclerView2)).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_main_sheet).performClick();
        Intent master = shadowOf(activity).getNextStartedActivity();
        MasterPanelActivity sheet = Robolectric.buildActivity(MasterPanelActivity.class, master).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The master sheet sums each box across both sheets: box 5 is 20 + 5 = 25, and the total
        // is 50 + 5 = 55.
        assertEquals("25", text(sheet, R.id.tvBox5));
        assertEquals("10", text(sheet, R.id.tvBox13));
        assertEquals("10", text(sheet, R.id.tvBox105));
        assertEquals("55", text(sheet, R.id.tv_total));
    }

    @Test
    public void boxesBoundAgainShowTheirOwnValuesAndReportNoEdit() {
        EntryPanelActivity activity = Robolectric.buildActivity(EntryPanelActivity.class,
                new Intent().putExtra("gameModel", GAME)).setup().get();
        // Box 1 is empty, so its text size is the plain one. A four-digit value may be drawn at
        // another size, so sizes are compared only below 1000.
        float plainSize = box(activity, 1).getTextSize();
        box(activity, 5).setText("1000");
        box(activity, 116).setText("20");
        ((EnterPanelAdapters) ((RecyclerView) activity.findViewById(R.id.RecyclerView)).getAdapter()).setData(activity.panelModel);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.RecyclerView);
        for (int i = 0; i < 120; i++) {
            int value = activity.panelModel.getBox().get(i);
            EditText box = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_edit_num);
            assertEquals("box " + (i + 1), value == 0 ? "" : "" + value, box.getText().toString());
            if (value < 1000) assertEquals("box " + (i + 1), plainSize, box.getTextSize(), 0);
        }
        // Rebinding must not count as an edit, so the total is still 1000 + 20. Changing box 116
        // to 30 replaces its old value, giving 1030.
        assertEquals("1020", text(activity, R.id.tv_total));
        box(activity, 116).setText("30");
        assertEquals("1030", text(activity, R.id.tv_total));
    }

    @Test
    public void secondEntryTakesABoxOnNextOnlyWithAClient() {
        EntryPanelActivity2 activity = Robolectric.buildActivity(EntryPanelActivity2.class,
                new Intent().putExtra("gameModel", GAME)).setup().get();
        box(activity, 7).setText("15");
        // On this panel a typed value reaches the model only on IME Next, and only with a client
        // selected; otherwise a toast shows and index 6 (box 7) stays 0.
        box(activity, 7).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("Select client first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) activity.panelModel.getBox().get(6));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        box(activity, 7).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(15, (int) activity.panelModel.getBox().get(6));
        assertEquals("15", text(activity, R.id.tv_total));
        activity.findViewById(R.id.tv_save_shaeet).performClick();
        // The saved sheet belongs to the client at spinner position 1.
        assertEquals("Ram", Utils.getGameSheets(activity, GAME).get(0).getClientName());
    }
}
