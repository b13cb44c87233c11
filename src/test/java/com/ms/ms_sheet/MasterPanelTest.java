/*
 * Drives MasterPanelActivity under Robolectric over a fixed data set and checks the box sums it
 * shows and what its buttons do. open() writes three sheets and two clients into the "Pref"
 * preferences before the activity is built, so they are in place when it is created. sheet()
 * builds each sheet from box/amount pairs and tags it with GAME's key, so only two of the three
 * belong to the opened game. Each test then changes an input, clicks through click(), which idles
 * the main looper so posted work has run, and reads labels back through text().
 */
package com.ms.ms_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MasterPanelTest {
    /**
     * The game passed to the activity and the key every sheet carries through setKey2; a sheet
     * with another key stays out of its sums.
     */
    static final ClientModel GAME = new ClientModel("Kalyan", "16-12-2026", "g2");

    /**
     * Pairs in boxAndAmount are (box number, amount) with 1-based box numbers, so box 101 lands at
     * index 100 of the list from Utils.emptyBoxes(). For sheet("Ram", 1, 23, 2, 47, 101, 30) the
     * total is 23 + 47 + 30 = "100". With no pairs, as for "Nil", every box keeps its empty value
     * and the total is "0". A box named twice keeps the later amount, while both amounts count in
     * the total.
     */
    static EntryPanelModel sheet(String client, int... boxAndAmount) {
        ArrayList<Integer> boxes = Utils.emptyBoxes();
        int total = 0;
        for (int i = 0; i < boxAndAmount.length; i += 2) {
            boxes.set(boxAndAmount[i] - 1, boxAndAmount[i + 1]);
            total += boxAndAmount[i + 1];
        }
        EntryPanelModel model = new EntryPanelModel(client, GAME.getName(), GAME.getAddDate(), client, "" + total, boxes);
        model.setKey2(GAME.getKey());
        return model;
    }

    /** Ram (comm 10 %, patti 5 %): 01=23, 02=47, Bahar 1 (box 101)=30; Shyam (comm 5 %, patti 20 %): 01=12, 55=8; another game's sheet aside. */
    private MasterPanelActivity open() {
        // Ram's 500 on box 1 under another key checks that the sums filter by key: box 01 shows 35
        // (23 + 12), not 535.
        EntryPanelModel otherGame = sheet("Ram", 1, 500);
        otherGame.setKey2("other");
        // commit() writes synchronously, unlike apply(), so the data is stored before the activity
        // is built below.
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString(Utils.Sheet, new Gson().toJson(Arrays.asList(sheet("Ram", 1, 23, 2, 47, 101, 30), sheet("Shyam", 1, 12, 55, 8), otherGame)))
                .putString(Utils.Clients, new Gson().toJson(Arrays.asList(new ClientModel("Ram", "01-12-2026", null, 90, 10, 9, 5, 5),
                        new ClientModel("Shyam", "01-12-2026", null, 90, 5, 9, 5, 20))))
                .commit();
        Intent intent = new Intent().putExtra("panelModel", sheet("Nil")).putExtra("gameModel", GAME).putExtra("type", "Master").putExtra("game", GAME.getName());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs work posted during those steps before any view is read.
        MasterPanelActivity activity = Robolectric.buildActivity(MasterPanelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(MasterPanelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * With Robolectric's main looper paused, work a click posts runs only when the looper is
     * idled. Checkbox clicks made without this helper rely on the next helper call, or on effects
     * that happen at once.
     */
    static void click(MasterPanelActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only this game's two sheets are summed: box 01 = 23 + 12 = 35, and total 120 = Ram's 100 +
     * Shyam's 20. Then a flat cutting, a percentage less and an unticked sheet are applied in
     * turn, each taking effect on tv_create.
     */
    @Test
    public void sumOfTheGamesSheetsCuttingAndTickedOnly() {
        MasterPanelActivity activity = open();
        assertEquals("35", text(activity, R.id.tvBox1));
        assertEquals("47", text(activity, R.id.tvBox2));
        assertEquals("8", text(activity, R.id.tvBox55));
        assertEquals("30", text(activity, R.id.tvBox101));
        assertEquals("120", text(activity, R.id.tv_total));
        RecyclerView rows = activity.findViewById(R.id.RecyclerView1);
        // 82 matches 35 + 47, the only amounts among boxes 01 to 10, and row 10's 30 matches box
        // 101.
        assertEquals("82", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("30", ((TextView) rows.getChildAt(10)).getText().toString());
        RecyclerView sheets = activity.findViewById(R.id.RecyclerView2);
        // Two rows, for Ram's and Shyam's sheets of this game; the other game's sheet gets none.
        assertEquals(2, sheets.getChildCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.RecyclerView).getVisibility());

        ((EditText) activity.findViewById(R.id.tv_amount)).setText("10");
        // A cutting of 10 comes off every box: 35 to 25, 47 to 37, 30 to 20. Box 55's 8 would
        // reach -2, so it shows empty and counts as nothing, giving 25 + 37 + 20 = 82.
        click(activity, R.id.tv_create);
        assertEquals("25", text(activity, R.id.tvBox1));
        assertEquals("", text(activity, R.id.tvBox55));
        assertEquals("82", text(activity, R.id.tv_total));

        // cutting 10, then less 10 % of what is left: 25/37/20 less 2/3/2
        ((EditText) activity.findViewById(R.id.tv_less_amount)).setText("10");
        // The percentage drops fractions rather than rounding: 10 % of 37 is 3.7 and takes 3, not
        // 4. The result is 23 + 34 + 18 = 75.
        click(activity, R.id.tv_create);
        assertEquals("23", text(activity, R.id.tvBox1));
        assertEquals("34", text(activity, R.id.tvBox2));
        assertEquals("18", text(activity, R.id.tvBox101));
        assertEquals("75", text(activity, R.id.tv_total));

        ((EditText) activity.findViewById(R.id.tv_amount)).setText("");
        ((EditText) activity.findViewById(R.id.tv_less_amount)).setText("");
        ((CheckBox) sheets.getChildAt(1).findViewById(R.id.check)).performClick();
        // With both inputs cleared and the second sheet row unticked, only Ram's sheet counts: box
        // 01 is his 23, box 55 is empty and the total is his 100.
        click(activity, R.id.tv_create);
        assertEquals("23", text(activity, R.id.tvBox1));
        assertEquals("", text(activity, R.id.tvBox55));
        assertEquals("100", text(activity, R.id.tv_total));
    }

    /**
     * Round-off takes effect only on tv_create_round. The Andar Bahar, Comm and Patti ticks change
     * the sums as soon as they are clicked.
     */
    @Test
    public void roundOffAndarBaharCommAndPatti() {
        MasterPanelActivity activity = open();
        Spinner round = activity.findViewById(R.id.round_spinner);
        assertEquals(4, round.getAdapter().getCount());
        assertEquals("25", ((TextView) round.getAdapter().getView(3, null, round)).getText().toString());
        round.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // With entry 2, each amount goes up to the next multiple of 5: 47 becomes 50 and 8 becomes
        // 10, while 35 and 30 stay, giving 35 + 50 + 10 + 30 = 125.
        click(activity, R.id.tv_create_round);
        assertEquals("35", text(activity, R.id.tvBox1));
        assertEquals("50", text(activity, R.id.tvBox2));
        assertEquals("10", text(activity, R.id.tvBox55));
        assertEquals("125", text(activity, R.id.tv_total));
        round.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 brings back the unrounded sums, as the total of 120 shows.
        click(activity, R.id.tv_create_round);
        assertEquals("120", text(activity, R.id.tv_total));

        ((CheckBox) activity.findViewById(R.id.check_andar_bahar)).performClick();
        // Ticking Andar Bahar moves box 101's 30 into other boxes in shares of 3: box 01 goes from
        // 35 to 38 and box 91 from nothing to 3. Box 101 empties and the total stays at 120.
        assertEquals("38", text(activity, R.id.tvBox1));
        assertEquals("3", text(activity, R.id.tvBox91));
        assertEquals("", text(activity, R.id.tvBox101));
        assertEquals("120", text(activity, R.id.tv_total));
        ((CheckBox) activity.findViewById(R.id.check_andar_bahar)).performClick();
        // Unticking puts the 30 back on box 101.
        assertEquals("30", text(activity, R.id.tvBox101));

        // each order of ticking: none 120, Comm 111, Patti 113, both 104, each taken off the summed sheet once
        int[][] ticks = {{R.id.check_com, 111}, {R.id.check_patti, 104}, {R.id.check_com, 113}, {R.id.check_com, 104}, {R.id.check_patti, 111}, {R.id.check_com, 120}};
        for (int[] tick : ticks) {
            ((CheckBox) activity.findViewById(tick[0])).performClick();
            assertEquals("" + tick[1], text(activity, R.id.tv_total));
        }
    }

    @Test
    public void generatedCodeIsCopied() {
        MasterPanelActivity activity = open();
        click(activity, R.id.generate_sheet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only boxes with an amount appear, in box order, as box=amount joined by #, with numbers
        // under 10 written with two digits. The dialog's positive button puts the same text on the
        // clipboard.
        assertEquals("01=35#02=47#55=8#101=30", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("01=35#02=47#55=8#101=30", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharesThePictureOrItsQrCodeThroughTheFileProvider() throws Exception {
        MasterPanelActivity activity = open();
        click(activity, R.id.share_sheet);
        // getNextStartedActivity consumes this chooser, so later calls see only activities started
        // after it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ms.ms_sheet.fileprovider/images/shared_img.jpeg", picture.toString());
        File shared = new File(activity.getCacheDir(), "images/shared_img.jpeg");
        // These bytes are kept to show later that turning the QR setting on changes the shared
        // file's content.
        byte[] withoutQr = Files.readAllBytes(shared.toPath());

        activity.getSharedPreferences(Utils.QR_PREF, 0).edit().putString(Utils.QR_PREF_KEY, Utils.QR_ON).commit();
        click(activity, R.id.share_sheet);
        assertNotNull(((ImageView) activity.findViewById(R.id.qr_code_immg)).getDrawable());
        // The second chooser is checked only after the looper's clock moves two seconds, so work
        // posted with a delay has run; idle() alone runs only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra(Intent.EXTRA_INTENT));
        assertFalse(Arrays.equals(withoutQr, Files.readAllBytes(shared.toPath())));

        // the QR code alone: its dialog, and no share until its button
        click(activity, R.id.share_qr);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null here means nothing has started since the chooser consumed above.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void inactiveAccountIsSentBackToLogin() throws Exception {
        // The account is registered and switched off before the panel opens, and its phone is
        // stored under "phone" in the "label" preferences for the panel to check.
        Backend.register("inactive", "9300000001", "pw");
        Backend.call("https://service.example/API/deactive.php?a=9300000001&b=N", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("label", 0).edit().putString("phone", "9300000001").commit();
        MasterPanelActivity activity = open();
        // The account check answers asynchronously, so Wait.until runs the main looper until an
        // AlertDialog shows or about ten seconds pass.
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Admin inactive your account. Phone No.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button starts Login_Screen.
        assertEquals(Login_Screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
