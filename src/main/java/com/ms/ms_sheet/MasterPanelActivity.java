/*
 * Builds a 120-box grid of integer amounts by summing stored sheets that match the game passed in
 * the intent, lets the user reshape that grid, and shares the result as an image, a QR code or a
 * text code. onCreate collects the 120 read-only box fields first, then posts MyAsyncTasks, whose
 * UI-thread runnable attaches the adapters, loads the sheets through get_sheet and installs every
 * click and check listener. All transforms share two fields: panelModel holds the grid the next
 * step starts from, and panelModel1 holds the current step's result. Each transform ends by
 * writing the boxes into EditBoxList, refreshing tv_total and recomputing the twelve row totals.
 * Rounding, the Andar_Bahar spread and the commission or patti deductions store their result in
 * panelModel, so they stack; the cutting, less and debba chain does not, and in_it_panel1 discards
 * all of them by re-summing the checked sheets.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ms.ms_sheet.Adapters.AllClientAdapterForEntryPanel;
import com.ms.ms_sheet.Adapters.Round_Spiner_item;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.Plan.APICalling;
import com.ms.ms_sheet.Plan.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Grid indexes run from 0 to 119, while the text code numbers boxes one higher and writes index 99
 * as 00, so indexes 100 to 119 appear as 101 to 120; Andar_Bahar's choice of target boxes follows
 * the same numbering.
 */
public class MasterPanelActivity extends AppCompatActivity {

    /**
     * GameName comes from the intent's "game" extra and is shown in tv_game_name; type is read
     * from the "type" extra.
     */
    String type = "", GameName = "";
    /**
     * panelModel is the grid every transform starts from and the one in_it_panel1 rebuilds;
     * panelModel1 is the scratch model for the transform in progress and is what the display code
     * writes into the fields.
     */
    EntryPanelModel panelModel, panelModel1;
    /**
     * gamemodel comes from the "gameModel" extra and supplies the date label plus the name and key
     * that get_sheet matches stored sheets against; it must be present, since both are read
     * without a null check.
     */
    ClientModel gamemodel;

    TextView tv_total, text, tv_game_name, tv_amount, tv_create, tv_date, tv_round;
    /**
     * tv_debba holds the debba threshold and tv_less the less percentage; tv_create passes both to
     * the Cutting chain together with the cut amount from tv_amount.
     */
    EditText tv_debba, tv_less;
    /**
     * recyclerView is the ten-column grid, recyclerView_row_count lists the twelve row totals from
     * list_count, and recyclerView_sheets lists the matching stored sheets with a checkbox per row
     * that decides which sheets in_it_panel1 and the deduction scans use.
     */
    RecyclerView recyclerView, recyclerView_row_count, recyclerView_sheets;
    ProgressDialog progressDialog;
    LinearLayout container;
    Round_Spiner_item round_spiner_item;
    EnterPanelAdapters enterPanelAdapters;
    RowCountAdapters rowCountAdapters;
    ClientPanelAdapters clientPanelAdapters;
    AllClientAdapterForEntryPanel allClientsAdapters;
    CheckBox check_andar_bahar, check_com, check_patti;
    Activity activity;
    TextView tv_share_sheet, tv_generate_sheet, tv_share_qr;
    ImageView qr_code_img;
    /**
     * panelModels_Sheet backs clientPanelAdapters, so its order matches the adapter positions used
     * to map a checked row back to its sheet model.
     */
    ArrayList<EntryPanelModel> panelModels_Sheet = new ArrayList<>();
    /**
     * round_string holds the spinner choices; the chosen index is kept in round_int, and tv_round
     * parses that entry as the rounding step.
     */
    ArrayList<String> round_string = new ArrayList<>();
    Spinner Round_Spinner;
    ArrayAdapter<String> round_Adapter;
    /**
     * round_int is a spinner position from 0 to 3, set by the listener installed in MyAsyncTasks
     * and read only when tv_round is clicked.
     */
    int round_int = 0;
    /**
     * EditBoxList holds the 120 box fields in index order; it is both the display of the current
     * grid and the source that Set_Round, Andar_Bahar and the cutting chain read back through
     * Integer.parseInt.
     */
    ArrayList<EditText> EditBoxList = new ArrayList<>();
    /**
     * list_count is the same list rowCountAdapters was built on, so update_row_count clears and
     * refills it in place rather than assigning a new list.
     */
    ArrayList<Integer> list_count = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_panel);
        activity = MasterPanelActivity.this;
        progressDialog = new ProgressDialog(activity);
        // in_EditList must run right after setContentView, because SetDataPanelData and every
        // transform index EditBoxList by box, and the first of them runs from the task posted at
        // the end of onCreate.
        in_EditList();
        // Check_User reports through the two listeners; any success response other than the exact
        // string "true" shows a dialog that cannot be cancelled, and its button clears the "label"
        // preferences, opens Login_Screen and finishes this activity. An error response is
        // ignored, so the screen stays usable.
        APICalling.Check_User(activity, new Common.APISuccessListener() {
            @Override
            public void onSuccessReceived(String success) {
                String res = success;
                try {
                    Log.e("JSON_Check", res);
                    if (!res.equals("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setCancelable(false);
                        builder.setMessage("Admin inactive your account. Phone No.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SharedPreferences mPrefs = getSharedPreferences("label", 0);
                                // commit() writes synchronously, so the cleared preferences are
                                // stored before Login_Screen starts and reads them.
                                mPrefs.edit().clear().commit();
                                Intent intent = new Intent(getApplicationContext(), Login_Screen.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (Throwable e) {
                    Log.e("ERROR", e.toString());
                }
            }
        }, new Common.APIErrorListener() {
            @Override
            public void onErrorReceived(VolleyError error) {

            }
        });
        // The four entries are the rounding steps offered by Round_Spinner; position 0 means no
        // rounding, and tv_round depends on every entry parsing as an integer.
        round_string.add("0");
        round_string.add("5");
        round_string.add("10");
        round_string.add("25");
        getSupportActionBar().hide();
        text = findViewById(R.id.msg_show);
        text.setText("Please Download App From www.download.example");
        Linkify.addLinks(text, Linkify.ALL);
        // The "panelModel" extra must be present: in_it_panel reads its total and boxes before
        // get_sheet replaces it with the aggregate of stored sheets.
        panelModel = (EntryPanelModel) getIntent().getSerializableExtra("panelModel");
        gamemodel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        type = getIntent().getStringExtra("type");
        GameName = getIntent().getStringExtra("game");
        check_com = findViewById(R.id.check_com);
        check_patti = findViewById(R.id.check_patti);
        // Both deduction boxes are unchecked here before their listeners are attached later, so
        // these calls trigger no recalculation.
        check_patti.setChecked(false);
        check_com.setChecked(false);
        tv_share_qr = findViewById(R.id.share_qr);
        qr_code_img = findViewById(R.id.qr_code_immg);
        check_andar_bahar = findViewById(R.id.check_andar_bahar);
        Round_Spinner = findViewById(R.id.round_spinner);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView_row_count = findViewById(R.id.RecyclerView1);
        recyclerView_sheets = findViewById(R.id.RecyclerView2);
        tv_share_sheet = findViewById(R.id.share_sheet);
        tv_generate_sheet = findViewById(R.id.generate_sheet);
        tv_total = findViewById(R.id.tv_total);
        container = findViewById(R.id.container);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_amount = findViewById(R.id.tv_amount);
        tv_create = findViewById(R.id.tv_create);
        tv_date = findViewById(R.id.tv_date);
        tv_debba = findViewById(R.id.tv_debba_amount);
        tv_less = findViewById(R.id.tv_less_amount);
        tv_round = findViewById(R.id.tv_create_round);
        tv_game_name.setText(GameName);
        // The thread only posts back to the UI thread, so the task is started from the main thread
        // after onCreate has returned and the layout is in place.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyAsyncTasks myAsyncTasks = new MyAsyncTasks();
                        myAsyncTasks.execute();
                    }
                });
            }
        }.start();
    }

    /**
     * Collects the 120 box fields in on-screen order, so list index i is field tvBox(i+1); every
     * loop in this class that runs to 120 relies on this list holding exactly 120 entries.
     */
    private void in_EditList() {
        EditBoxList.add(findViewById(R.id.tvBox1));
        EditBoxList.add(findViewById(R.id.tvBox2));
        EditBoxList.add(findViewById(R.id.tvBox3));
        EditBoxList.add(findViewById(R.id.tvBox4));
        EditBoxList.add(findViewById(R.id.tvBox5));
        EditBoxList.add(findViewById(R.id.tvBox6));
        EditBoxList.add(findViewById(R.id.tvBox7));
        EditBoxList.add(findViewById(R.id.tvBox8));
        EditBoxList.add(findViewById(R.id.tvBox9));
        EditBoxList.add(findViewById(R.id.tvBox10));
        EditBoxList.add(findViewById(R.id.tvBox11));
        EditBoxList.add(findViewById(R.id.tvBox12));
        EditBoxList.add(findViewById(R.id.tvBox13));
        EditBoxList.add(findViewById(R.id.tvBox14));
        EditBoxList.add(findViewById(R.id.tvBox15));
        EditBoxList.add(findViewById(R.id.tvBox16));
        EditBoxList.add(findViewById(R.id.tvBox17));
        EditBoxList.add(findViewById(R.id.tvBox18));
        EditBoxList.add(findViewById(R.id.tvBox19));
        EditBoxList.add(findViewById(R.id.tvBox20));
        EditBoxList.add(findViewById(R.id.tvBox21));
        EditBoxList.add(findViewById(R.id.tvBox22));
        EditBoxList.add(findViewById(R.id.tvBox23));
        EditBoxList.add(findViewById(R.id.tvBox24));
        EditBoxList.add(findViewById(R.id.tvBox25));
        EditBoxList.add(findViewById(R.id.tvBox26));
        EditBoxList.add(findViewById(R.id.tvBox27));
        EditBoxList.add(findViewById(R.id.tvBox28));
        EditBoxList.add(findViewById(R.id.tvBox29));
        EditBoxList.add(findViewById(R.id.tvBox30));
        EditBoxList.add(findViewById(R.id.tvBox31));
        EditBoxList.add(findViewById(R.id.tvBox32));
        EditBoxList.add(findViewById(R.id.tvBox33));
        EditBoxList.add(findViewById(R.id.tvBox34));
        EditBoxList.add(findViewById(R.id.tvBox35));
        EditBoxList.add(findViewById(R.id.tvBox36));
        EditBoxList.add(findViewById(R.id.tvBox37));
        EditBoxList.add(findViewById(R.id.tvBox38));
        EditBoxList.add(findViewById(R.id.tvBox39));
        EditBoxList.add(findViewById(R.id.tvBox40));
        EditBoxList.add(findViewById(R.id.tvBox41));
        EditBoxList.add(findViewById(R.id.tvBox42));
        EditBoxList.add(findViewById(R.id.tvBox43));
        EditBoxList.add(findViewById(R.id.tvBox44));
        EditBoxList.add(findViewById(R.id.tvBox45));
        EditBoxList.add(findViewById(R.id.tvBox46));
        EditBoxList.add(findViewById(R.id.tvBox47));
        EditBoxList.add(findViewById(R.id.tvBox48));
        EditBoxList.add(findViewById(R.id.tvBox49));
        EditBoxList.add(findViewById(R.id.tvBox50));
        EditBoxList.add(findViewById(R.id.tvBox51));
        EditBoxList.add(findViewById(R.id.tvBox52));
        EditBoxList.add(findViewById(R.id.tvBox53));
        EditBoxList.add(findViewById(R.id.tvBox54));
        EditBoxList.add(findViewById(R.id.tvBox55));
        EditBoxList.add(findViewById(R.id.tvBox56));
        EditBoxList.add(findViewById(R.id.tvBox57));
        EditBoxList.add(findViewById(R.id.tvBox58));
        EditBoxList.add(findViewById(R.id.tvBox59));
        EditBoxList.add(findViewById(R.id.tvBox60));
        EditBoxList.add(findViewById(R.id.tvBox61));
        EditBoxList.add(findViewById(R.id.tvBox62));
        EditBoxList.add(findViewById(R.id.tvBox63));
        EditBoxList.add(findViewById(R.id.tvBox64));
        EditBoxList.add(findViewById(R.id.tvBox65));
        EditBoxList.add(findViewById(R.id.tvBox66));
        EditBoxList.add(findViewById(R.id.tvBox67));
        EditBoxList.add(findViewById(R.id.tvBox68));
        EditBoxList.add(findViewById(R.id.tvBox69));
        EditBoxList.add(findViewById(R.id.tvBox70));
        EditBoxList.add(findViewById(R.id.tvBox71));
        EditBoxList.add(findViewById(R.id.tvBox72));
        EditBoxList.add(findViewById(R.id.tvBox73));
        EditBoxList.add(findViewById(R.id.tvBox74));
        EditBoxList.add(findViewById(R.id.tvBox75));
        EditBoxList.add(findViewById(R.id.tvBox76));
        EditBoxList.add(findViewById(R.id.tvBox77));
        EditBoxList.add(findViewById(R.id.tvBox78));
        EditBoxList.add(findViewById(R.id.tvBox79));
        EditBoxList.add(findViewById(R.id.tvBox80));
        EditBoxList.add(findViewById(R.id.tvBox81));
        EditBoxList.add(findViewById(R.id.tvBox82));
        EditBoxList.add(findViewById(R.id.tvBox83));
        EditBoxList.add(findViewById(R.id.tvBox84));
        EditBoxList.add(findViewById(R.id.tvBox85));
        EditBoxList.add(findViewById(R.id.tvBox86));
        EditBoxList.add(findViewById(R.id.tvBox87));
        EditBoxList.add(findViewById(R.id.tvBox88));
        EditBoxList.add(findViewById(R.id.tvBox89));
        EditBoxList.add(findViewById(R.id.tvBox90));
        EditBoxList.add(findViewById(R.id.tvBox91));
        EditBoxList.add(findViewById(R.id.tvBox92));
        EditBoxList.add(findViewById(R.id.tvBox93));
        EditBoxList.add(findViewById(R.id.tvBox94));
        EditBoxList.add(findViewById(R.id.tvBox95));
        EditBoxList.add(findViewById(R.id.tvBox96));
        EditBoxList.add(findViewById(R.id.tvBox97));
        EditBoxList.add(findViewById(R.id.tvBox98));
        EditBoxList.add(findViewById(R.id.tvBox99));
        EditBoxList.add(findViewById(R.id.tvBox100));
        EditBoxList.add(findViewById(R.id.tvBox101));
        EditBoxList.add(findViewById(R.id.tvBox102));
        EditBoxList.add(findViewById(R.id.tvBox103));
        EditBoxList.add(findViewById(R.id.tvBox104));
        EditBoxList.add(findViewById(R.id.tvBox105));
        EditBoxList.add(findViewById(R.id.tvBox106));
        EditBoxList.add(findViewById(R.id.tvBox107));
        EditBoxList.add(findViewById(R.id.tvBox108));
        EditBoxList.add(findViewById(R.id.tvBox109));
        EditBoxList.add(findViewById(R.id.tvBox110));
        EditBoxList.add(findViewById(R.id.tvBox111));
        EditBoxList.add(findViewById(R.id.tvBox112));
        EditBoxList.add(findViewById(R.id.tvBox113));
        EditBoxList.add(findViewById(R.id.tvBox114));
        EditBoxList.add(findViewById(R.id.tvBox115));
        EditBoxList.add(findViewById(R.id.tvBox116));
        EditBoxList.add(findViewById(R.id.tvBox117));
        EditBoxList.add(findViewById(R.id.tvBox118));
        EditBoxList.add(findViewById(R.id.tvBox119));
        EditBoxList.add(findViewById(R.id.tvBox120));
        // The fields are disabled so the grid cannot be typed into; values reach them only through
        // SetDataPanelData.
        for (int i = 0; i < EditBoxList.size(); i++) {
            EditBoxList.get(i).setEnabled(false);
        }
    }

    /**
     * Encodes Value as a 700 by 700 QR code and returns it as a bitmap, or returns null when the
     * writer rejects the input with IllegalArgumentException. It also puts the bitmap into
     * qr_code_img, which the share-sheet path relies on to get the code into the captured view.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.QR_CODE, 700, 700, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        // pixels is row-major, so module (x, y) lands at y * width + x; in a 700-wide matrix,
        // module (3, 2) is pixels[1403].
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Dark modules take QRCodeBlackColor and light modules take QRCodeWhiteColor; both
                // colours are looked up again for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.QRCodeBlackColor) : getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 stores each pixel in two bytes, half the size of ARGB_8888, which is enough
        // for a two-colour image.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        qr_code_img.setImageBitmap(bitmap);
        return bitmap;
    }

    private void set_Img() {
        ImageSpan is = new ImageSpan(activity, R.drawable.ic_main_sheet_24);
        String replaceHashtag = "Main Master Sheet  ";
        SpannableString spannableText = new SpannableString(replaceHashtag);
        spannableText.setSpan(is, replaceHashtag.length(), replaceHashtag.length() + 1, 0);
    }

    /**
     * Rounds every positive box to a multiple of n, with f, the midpoint n / 2, deciding the
     * direction, and makes the rounded grid the new panelModel. The grid is read back from
     * EditBoxList rather than from panelModel, so non-positive values shown blank come back as 0.
     * n must be 5, 10 or 25, because only those branches add an entry for a positive box, and the
     * total loop below expects 120 entries.
     */
    private void Set_Round(float f, int n) {
        ArrayList<Integer> integers1 = new ArrayList<>();
        for (int i = 0; i < EditBoxList.size(); i++) {
            String s = EditBoxList.get(i).getText().toString();
            if (!s.equals("")) {
                integers1.add(Integer.parseInt(s));
            } else {
                integers1.add(0);
            }
        }
        // panelModel1 copies panelModel's client, game, date, key and total but takes its boxes
        // from the fields; the total is recomputed further down.
        panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), integers1);
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            int v = panelModel1.getBox().get(i);
            if (v > 0) {
                // A remainder above f rounds up and one below rounds down: with n = 5, 13 has
                // remainder 3, which is above 2.5, and becomes 15, while 12 becomes 10.
                if (n == 5) {
                    float l = v % 5;
                    if (l == 0) {
                        integers.add(panelModel1.getBox().get(i));
                    } else if (l > f) {
                        integers.add(((v / 5) * 5) + 5);
                    } else if (l < f) {
                        integers.add((v / 5) * 5);
                    } else if (l == f) {
                        integers.add(panelModel1.getBox().get(i));
                        Log.e("wow", "10m = f" +l);
                    }
                }
                if (n == 10) {
                    // With n = 10 and f = 5, 37 has remainder 7 and becomes 40, 32 becomes 30, and
                    // 35 has a remainder equal to f and is kept as 35.
                    float l = v % 10;
                    Log.e("wow", "10mod " + l);
                    if (l == 0) {
                        integers.add(panelModel1.getBox().get(i));
                        Log.e("wow", "10m = 0" + l);
                    } else if (l > f) {
                        int m = ((v / 10) * 10) + 10;
                        Log.e("wow", "10m > " + m);
                        integers.add(m);
                    } else if (l < f) {
                        int m = (v / 10) * 10;
                        Log.e("wow", "10m < " + m);
                        integers.add(m);
                    } else if (l == f) {
                        integers.add(panelModel1.getBox().get(i));
                        Log.e("wow", "10m = f" + l);
                    }
                }
                // With n = 25 and f = 12.5, 60 has remainder 10 and drops to 50, while 63 has
                // remainder 13 and rises to 75.
                if (n == 25) {
                    float l = v % 25;
                    if (l == 0) {
                        integers.add(panelModel1.getBox().get(i));
                    } else if (l > f) {
                        integers.add(((v / 25) * 25) + 25);
                    } else if (l < f) {
                        integers.add((v / 25) * 25);
                    } else if (l == f) {
                        integers.add(panelModel1.getBox().get(i));
                        Log.e("wow", "10m = f" + l);
                    }
                }
            } else {
                // Zero and negative boxes pass through unchanged, so every index still adds
                // exactly one entry.
                integers.add(panelModel1.getBox().get(i));
            }

        }
        // The total is rebuilt from the rounded boxes: boxes 37 and 32 at n = 10 give 40 + 30 = 70
        // rather than 69.
        int t = 0;
        for (int i = 0; i < 120; i++) {
            int v = integers.get(i);
            t += v;
        }
        panelModel1.setTotal(t + "");
        panelModel1.setBox(integers);
        // The adapter is recreated with an empty list and a blank model; the box values themselves
        // are written into EditBoxList by SetDataPanelData.
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
        SetDataPanelData(panelModel1);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel1.getTotal());
        update_row_count(panelModel1);
        // Storing the result in panelModel makes a later rounding, deduction, Andar_Bahar spread
        // or cutting chain start from the rounded grid.
        panelModel = panelModel1;
    }

    /**
     * Empties the twenty boxes at indexes 100 to 119 and spreads a tenth of each one's value
     * across ten of the first hundred boxes, then makes the result the new panelModel. Boxes 101
     * to 110 feed the numbers ending in the same last digit, and boxes 111 to 120 feed the numbers
     * with the same tens digit, in the text-code numbering where index 99 is 00.
     */
    private void Andar_Bahar() {
        ArrayList<Integer> integers1 = new ArrayList<>();
        for (int i = 0; i < EditBoxList.size(); i++) {
            String s = EditBoxList.get(i).getText().toString();
            if (!s.equals("")) {
                integers1.add(Integer.parseInt(s));
            } else {
                integers1.add(0);
            }
        }
        panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), integers1);
        ArrayList<Integer> integers = new ArrayList<>();
        // The first hundred boxes are copied first so that the loops below can add into them with
        // integers.set; each of the next twenty boxes then appends exactly one entry, keeping the
        // list at 120.
        for (int i = 0; i < 100; i++) {
            integers.add(panelModel1.getBox().get(i));
        }
        for (int i = 100; i < 110; i++) {
            int v = panelModel1.getBox().get(i);
            if (v > 0) {
                // A positive box is replaced by 0 here, and its value is moved into the first
                // hundred boxes by the loops below.
                integers.add(0);
                int vlaue = 0;
                // Both branches take v / 10 with integer division, so the remainder is dropped: 55
                // gives 5 to each of ten target boxes, and the grid total falls from 55 to 50 for
                // that box.
                if (v % 10 == 0) {
                    vlaue = v / 10;
                } else {
                    vlaue = v / 10;
                    Log.e("mmmmm", vlaue + "");
                }
                // The last digit of the one-based box number picks the column: box 101 (index 100)
                // ends in 1, so the loop below adds to indexes 0, 10, ..., 90, which are numbers
                // 1, 11, ..., 91.
                String temp = String.valueOf(i + 1);
                if (temp.endsWith("1")) {
                    for (int j = 0; j < 99; j = j + 10) {
                        if (j == 0) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("2")) {
                    for (int j = 1; j < 99; j = j + 10) {
                        if (j == 1) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("3")) {
                    for (int j = 2; j < 99; j = j + 10) {
                        if (j == 2) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("4")) {
                    for (int j = 3; j < 99; j = j + 10) {
                        if (j == 3) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("5")) {
                    for (int j = 4; j < 99; j = j + 10) {
                        if (j == 4) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("6")) {
                    for (int j = 5; j < 99; j = j + 10) {
                        if (j == 5) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("7")) {
                    for (int j = 6; j < 99; j = j + 10) {
                        if (j == 6) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("8")) {
                    for (int j = 7; j < 99; j = j + 10) {
                        if (j == 7) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("9")) {
                    for (int j = 8; j < 99; j = j + 10) {
                        if (j == 8) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("0")) {
                    // Box 110 ends in 0 and targets indexes 9, 19, ..., 89; the j < 99 bound stops
                    // before index 99, number 00, which is added separately below to make ten
                    // targets.
                    for (int j = 9; j < 99; j = j + 10) {
                        if (j == 9) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                    integers.set(99, integers.get(99) + vlaue);
                }
            } else {
                integers.add(panelModel1.getBox().get(i));
            }
        }
        // Boxes 111 to 120 feed a run of ten consecutive indexes instead: box 111 adds to indexes
        // 9 to 18, which are numbers 10 to 19, and box 119 adds to indexes 89 to 98, numbers 90 to
        // 99.
        for (int i = 110; i < 120; i++) {
            int v = panelModel1.getBox().get(i);
            if (v > 0) {
                integers.add(0);
                int vlaue = 0;
                if (v % 10 == 0) {
                    vlaue = v / 10;
                } else {
                    vlaue = v / 10;
                    Log.e("mmmmm", vlaue + "");
                }
                String temp = String.valueOf(i + 1);
                if (temp.endsWith("1")) {
                    for (int j = 9; j < 19; j++) {
                        if (j == 9) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("2")) {
                    for (int j = 19; j < 29; j++) {
                        if (j == 19) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("3")) {
                    for (int j = 29; j < 39; j++) {
                        if (j == 29) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("4")) {
                    for (int j = 39; j < 49; j++) {
                        if (j == 39) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("5")) {
                    for (int j = 49; j < 59; j++) {
                        if (j == 49) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("6")) {
                    for (int j = 59; j < 69; j++) {
                        if (j == 59) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("7")) {
                    for (int j = 69; j < 79; j++) {
                        if (j == 69) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("8")) {
                    for (int j = 79; j < 89; j++) {
                        if (j == 79) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("9")) {
                    for (int j = 89; j < 99; j++) {
                        if (j == 89) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                } else if (temp.endsWith("0")) {
                    // Box 120 covers numbers 1 to 9 through indexes 0 to 8, and number 00 through
                    // index 99 on the line after this loop.
                    for (int j = 0; j < 9; j++) {
                        if (j == 0) {
                            integers.set(j, integers.get(j) + vlaue + 0);
                        } else {
                            integers.set(j, integers.get(j) + vlaue);
                        }
                    }
                    integers.set(99, integers.get(99) + vlaue);
                }
            } else {
                integers.add(panelModel1.getBox().get(i));
            }
        }
        // The total is recomputed from the new boxes, so it drops by the remainders discarded
        // above.
        int t = 0;
        for (int i = 0; i < 120; i++) {
            int v = integers.get(i);
            t += v;
        }
        panelModel1.setTotal(t + "");
        panelModel1.setBox(integers);
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
        SetDataPanelData(panelModel1);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel1.getTotal());
        update_row_count(panelModel1);
        // As with Set_Round, the result becomes panelModel; unchecking check_andar_bahar rebuilds
        // the grid from the checked sheets through in_it_panel1 rather than reversing the spread.
        panelModel = panelModel1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void chec_keyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_amount.getWindowToken(), 0);
        tv_amount.requestFocus();
    }

    /**
     * Runs the three tv_create steps in order: subtract cut from every box, then apply the less
     * percentage in Lessing, then the debba threshold in dabbing, each skipped when its value is 0
     * or less. Only dabbing shows the result, and none of the three writes back to panelModel, so
     * pressing tv_create again starts from the same panelModel rather than from the grid on
     * screen.
     */
    private void Cutting(Integer cut, int l_n, int d_n) {
        // Each step (cutting, less, debba) works on what the step before it left.
        panelModel1 = panelModel;
        // With cut = 20, boxes 50, 20 and 15 become 30, 0 and 0, and the step total is 30; boxes
        // below cut are zeroed, never made negative.
        if (cut > 0) {
            ArrayList<Integer> integers1 = new ArrayList<>();
            for (int i = 0; i < EditBoxList.size(); i++) {
                String s = EditBoxList.get(i).getText().toString();
                if (!s.equals("")) {
                    integers1.add(Integer.parseInt(s));
                } else {
                    integers1.add(0);
                }
            }
            // The fields are parsed only to build panelModel1 with panelModel's labels; its boxes
            // are replaced by list, which is computed from panelModel.getBox().
            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), integers1);
            ArrayList<Integer> list = new ArrayList<>();
            int t = 0;
            for (int i = 0; i < 120; i++) {
                if (panelModel.getBox().get(i) >= cut) {
                    t += (panelModel.getBox().get(i) - cut);
                    list.add(panelModel.getBox().get(i) - cut);
                } else {
                    list.add(0);
                }
            }
            panelModel1.setBox(list);
            panelModel1.setTotal(t + "");
        }
        Lessing(l_n, d_n);
    }

    /**
     * Scales each positive box by the percentage l_n, working on the boxes left in panelModel1 by
     * Cutting, and then hands d_n to dabbing whether or not this step ran.
     */
    private void Lessing(int l_n, int d_n) {
        if (l_n > 0) {
            ArrayList<Integer> integers1 = new ArrayList<>();
            for (int i = 0; i < EditBoxList.size(); i++) {
                String s = EditBoxList.get(i).getText().toString();
                if (!s.equals("")) {
                    integers1.add(Integer.parseInt(s));
                } else {
                    integers1.add(0);
                }
            }
            // box is taken before panelModel1 is replaced on the next line, so the cutting result,
            // or panelModel when cutting was skipped, is what this step scales.
            ArrayList<Integer> box = panelModel1.getBox();
            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), integers1);
            ArrayList<Integer> list = new ArrayList<>();
            int t = 0;
            // Above 100 the percentage acts as a multiplier: with l_n = 150, a box of 40 becomes
            // 40 * 150 / 100 = 60.
            if (l_n > 100) {
                for (int i = 0; i < 120; i++) {
                    if (box.get(i) > 0) {
                        int p = box.get(i) * l_n / 100;
                        t += p;
                        list.add(p);
                    } else {
                        list.add(0);
                    }
                }
            } else {
                // At 100 or below it is a reduction: with l_n = 10, a box of 45 loses 45 * 10 /
                // 100 = 4 by integer division and keeps 41, and l_n = 100 zeroes every box.
                for (int i = 0; i < 120; i++) {
                    if (box.get(i) > 0) {
                        int p = box.get(i) * l_n / 100;
                        t += (box.get(i) - p);
                        list.add(box.get(i) - p);
                    } else {
                        list.add(0);
                    }
                }
            }
            panelModel1.setBox(list);
            panelModel1.setTotal(t + "");
        }
        dabbing(d_n);
    }

    /**
     * Keeps only boxes strictly above d_n and zeroes the rest, then shows whatever panelModel1
     * holds at the end of the chain and recomputes the row totals.
     */
    private void dabbing(int d_n) {
        if (d_n > 0) {
            ArrayList<Integer> integers1 = new ArrayList<>();
            for (int i = 0; i < EditBoxList.size(); i++) {
                String s = EditBoxList.get(i).getText().toString();
                if (!s.equals("")) {
                    integers1.add(Integer.parseInt(s));
                } else {
                    integers1.add(0);
                }
            }
            ArrayList<Integer> box = panelModel1.getBox();
            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), integers1);
            ArrayList<Integer> list = new ArrayList<>();
            int t = 0;
            for (int i = 0; i < 120; i++) {
                // With d_n = 10, a box of 10 becomes 0 and a box of 11 stays 11; the total sums
                // only the kept boxes.
                if (box.get(i) > d_n) {
                    t += box.get(i);
                    list.add(box.get(i));
                } else {
                    list.add(0);
                }
            }
            panelModel1.setBox(list);
            panelModel1.setTotal(t + "");
        }
        // This display block runs even when d_n is 0, so it is the one place the chain's result
        // reaches the screen.
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
        SetDataPanelData(panelModel1);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel1.getTotal());
        update_row_count(panelModel1);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to images/shared_img.jpeg under the cache
     * directory, replacing the previous share, and offers it through a chooser as a content URI
     * from the app's FileProvider authority.
     */
    private void share_img(Bitmap imgbitmap) {
        File imgfolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            imgfolder.mkdir();
            File file = new File(imgfolder, "shared_img.jpeg");
            FileOutputStream stream = new FileOutputStream(file);
            imgbitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.ms.ms_sheet.fileprovider", file);
        } catch (IOException e) {
        }
        Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("image/jpeg");
        shareintent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the app picked in the chooser open the content URI without any
        // storage permission of its own.
        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareintent, "share"));
        Snackbar.make(findViewById(R.id.root), "Shared", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows a capture of the container beside the QR bitmap in a dialog; on Share it captures the
     * dialog's layout holding both images and shares that single bitmap, so the shared image
     * carries the grid and the code together.
     */
    private void viewToBitmapWithQr(Bitmap bitmap) {
        // The drawing cache is enabled and rebuilt before it is read, so the capture reflects the
        // grid as it is currently drawn.
        container.invalidate();
        container.refreshDrawableState();
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap imgbitmap = container.getDrawingCache();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Share");
        View view = getLayoutInflater().inflate(R.layout.share_dialoge, null);
        LinearLayout linearLayout = view.findViewById(R.id.c);
        ImageView img1 = view.findViewById(R.id.img1);
        ImageView img2 = view.findViewById(R.id.img2);
        img1.setImageBitmap(imgbitmap);
        img2.setImageBitmap(bitmap);
        builder.setView(view);
        builder.setPositiveButton("Share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The layout is captured inside the click handler, after the dialog has been shown
                // and laid out, so linearLayout has a size to draw.
                linearLayout.invalidate();
                linearLayout.refreshDrawableState();
                linearLayout.setDrawingCacheEnabled(true);
                linearLayout.buildDrawingCache();
                Bitmap imgbitmap = linearLayout.getDrawingCache();
                share_img(imgbitmap);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shares the container as currently drawn without a dialog; tv_share_sheet calls it directly,
     * or after the QR image has been placed in qr_code_img.
     */
    private void viewToBitmap() {
        container.invalidate();
        container.refreshDrawableState();
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap imgbitmap = container.getDrawingCache();
        share_img(imgbitmap);
    }

    /**
     * doInBackground only posts a runnable to the UI thread, so all of the setup below, including
     * the preference reads in get_sheet, runs on the main thread.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading Please Wait");
        }

        @Override
        protected String doInBackground(String... params) {
            String current = "";
            try {
                // Order matters inside this runnable: in_it_row_count creates rowCountAdapters
                // before in_it calls update_row_count, and in_it_sheets runs last so that
                // get_sheet's aggregate replaces the intent's panel.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        round_spiner_item = new Round_Spiner_item(activity, round_string);
                        Round_Spinner.setAdapter(round_spiner_item);
                        Round_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The spinner position indexes round_string directly; changing the
                                // spinner alone leaves the grid untouched until tv_round is
                                // clicked.
                                if (i > 0) {
                                    round_int = i;
                                } else {
                                    round_int = 0;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        tv_date.setText(gamemodel.getAddDate());
                        in_it_row_count();
                        in_it();
                        in_it_sheets();
                        tv_share_qr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds the text code from the grid as displayed: each positive
                                // box becomes number=amount followed by #, with boxes 1 to 9
                                // written as 01 to 09 and box 100 written as 00.
                                String code = "";
                                for (int i = 0; i < EditBoxList.size(); i++) {
                                    String str = EditBoxList.get(i).getText().toString();
                                    if (!str.equals("")) {
                                        int n = Integer.parseInt(str);
                                        if (n > 0) {
                                            int p = i + 1;
                                            if (p <= 9) {
                                                code += "0" + p + "=" + n + "#";
                                            } else {
                                                if (p == 100) {
                                                    code += "00=" + n + "#";
                                                } else {
                                                    // Boxes 10 to 99 and 101 to 120 keep their plain
                                                    // number: amounts 20 in box 5, 15 in box 100 and 7
                                                    // in box 105 give 05=20#00=15#105=7 once the last #
                                                    // is removed.
                                                    code += p + "=" + n + "#";
                                                }
                                            }
                                        }
                                    }
                                }
                                // The trailing # is cut only when something was encoded; an
                                // all-empty grid shows the first_enter_generate toast instead.
                                if (code.length() > 0) {
                                    code = code.substring(0, code.length() - 1);
                                    try {
                                        // TextToImageEncode already shows the QR code in
                                        // qr_code_img; the dialog then pairs it with a capture of
                                        // the container.
                                        Bitmap bitmap = TextToImageEncode(code);
                                        viewToBitmapWithQr(bitmap);
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.setToast(activity, getString(R.string.first_enter_generate));
                                }
                            }
                        });
                        tv_share_sheet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the same encoding as tv_share_qr; here the code decides
                                // whether anything is shared at all and, with QR on, what the QR
                                // image holds.
                                String code = "";
                                for (int i = 0; i < EditBoxList.size(); i++) {
                                    String str = EditBoxList.get(i).getText().toString();
                                    if (!str.equals("")) {
                                        int n = Integer.parseInt(str);
                                        if (n > 0) {
                                            int p = i + 1;
                                            if (p <= 9) {
                                                code += "0" + p + "=" + n + "#";
                                            } else {
                                                if (p == 100) {
                                                    code += "00=" + n + "#";
                                                } else {
                                                    code += p + "=" + n + "#";
                                                }
                                            }
                                        }
                                    }
                                }
                                if (code.length() > 0) {
                                    // The QR preference defaults to QR_OFF; a stored value equal
                                    // to neither QR_OFF nor QR_ON shares nothing.
                                    SharedPreferences mPrefs = activity.getSharedPreferences(Utils.QR_PREF, MODE_PRIVATE);
                                    String s = mPrefs.getString(Utils.QR_PREF_KEY, Utils.QR_OFF);
                                    if (s.equals(Utils.QR_OFF)) {
                                        viewToBitmap();
                                    } else if (s.equals(Utils.QR_ON)) {
                                        code = code.substring(0, code.length() - 1);
                                        try {
                                            // The QR is drawn into qr_code_img, and the one-second
                                            // timer delays the capture so the container can be
                                            // redrawn with the new image before viewToBitmap reads
                                            // its drawing cache.
                                            TextToImageEncode(code);
                                            new CountDownTimer(1000, 500) {
                                                @Override
                                                public void onTick(long l) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    viewToBitmap();
                                                }
                                            }.start();
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    Utils.setToast(activity, getString(R.string.first_enter_generate));
                                }
                            }
                        });
                        tv_create.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty fields count as 0, so a field left blank skips its step in
                                // the chain.
                                String n = tv_amount.getText().toString().trim();
                                String less_n = tv_less.getText().toString().trim();
                                String debba_n = tv_debba.getText().toString().trim();
                                int c_n = 0, l_n = 0, d_n = 0;
                                if (!n.equals("")) {
                                    c_n = Integer.valueOf(n);
                                }
                                if (!less_n.equals("")) {
                                    l_n = Integer.valueOf(less_n);
                                }
                                if (!debba_n.equals("")) {
                                    d_n = Integer.valueOf(debba_n);
                                }
                                // With all three at 0, the grid is rebuilt from the checked
                                // sheets; otherwise the chain runs from panelModel, which may
                                // already hold rounding or deductions.
                                if (c_n == 0 && l_n == 0 && d_n == 0) {
                                    in_it_panel1();
                                } else {
                                    Cutting(c_n, l_n, d_n);
                                }
                            }
                        });
                        tv_generate_sheet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the same encoding as the share buttons; the dialog shows
                                // the code, and Copy puts it on the clipboard as plain text
                                // labelled Code.
                                String code = "";
                                for (int i = 0; i < EditBoxList.size(); i++) {
                                    String str = EditBoxList.get(i).getText().toString();
                                    if (!str.equals("")) {
                                        int n = Integer.parseInt(str);
                                        if (n > 0) {
                                            int p = i + 1;
                                            if (p <= 9) {
                                                code += "0" + p + "=" + n + "#";
                                            } else {
                                                if (p == 100) {
                                                    code += "00=" + n + "#";
                                                } else {
                                                    code += p + "=" + n + "#";
                                                }
                                            }
                                        }
                                    }
                                }
                                if (code.length() > 0) {
                                    code = code.substring(0, code.length() - 1);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("New Code");
                                    builder.setMessage(code);
                                    // finalCode is an effectively final copy, needed because code
                                    // is reassigned above and the listener captures it.
                                    String finalCode = code;
                                    builder.setPositiveButton(getString(R.string.Copy), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clipData = ClipData.newPlainText("Code", finalCode);
                                            clipboardManager.setPrimaryClip(clipData);
                                            Utils.setToast(activity, "Code Copied");
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    Utils.setToast(activity, getString(R.string.first_enter_generate));
                                }
                            }
                        });
                        // Unchecked before the listener is set, so no callback fires for this
                        // initial state.
                        check_andar_bahar.setChecked(false);
                        check_andar_bahar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    // Andar_Bahar works on the grid currently shown, so it applies
                                    // on top of any rounding or deduction already stored in
                                    // panelModel.
                                    Andar_Bahar();
                                } else {
                                    in_it_panel1();
                                }
                            }
                        });
                        check_com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // If check_andar_bahar was checked, unchecking it fires its
                                // listener, which rebuilds the grid through in_it_panel1 before
                                // the deductions below.
                                check_andar_bahar.setChecked(false);
                                if (b) {
                                    // The deductions are always computed on a fresh sum of the
                                    // checked sheets, so toggling the box repeatedly does not
                                    // compound them.
                                    in_it_panel1();
                                    if (check_patti.isChecked()) {
                                        ArrayList<Integer> integers = new ArrayList<>();
                                        int total = 0;
                                        for (int j = 0; j < 120; j++) {
                                            integers.add(0);
                                        }
                                        // Only the attached child views of recyclerView_sheets are
                                        // scanned, each mapped back to panelModels_Sheet by
                                        // adapter position, so a sheet whose row is not laid out
                                        // is not counted.
                                        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
                                            View view = recyclerView_sheets.getChildAt(i);
                                            CheckBox checkBox = view.findViewById(R.id.check);
                                            if (checkBox.isChecked()) {
                                                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                                                Gson gson = new Gson();
                                                SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
                                                // Commission and patti rates come from the stored
                                                // client list, matched to the sheet by client name;
                                                // a sheet with no matching client, or no stored
                                                // list, contributes no deduction.
                                                String json = mPrefs.getString(Utils.Clients, null);
                                                if (json != null) {
                                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json, new TypeToken<List<ClientModel>>() {
                                                    }.getType());
                                                    if (lstArrayList.size() != 0) {
                                                        for (int k = 0; k < lstArrayList.size(); k++) {
                                                            if (lstArrayList.get(k).getName().equals(model.getClientName())) {
                                                                int com = lstArrayList.get(k).getPair_comissio();
                                                                int patti = lstArrayList.get(k).getPatti();
                                                                for (int l = 0; l < 120; l++) {
                                                                    if (model.getBox().get(l) > 0) {
                                                                        // The product is divided as integers before it
                                                                        // becomes a float, so with a box of 250 and a rate
                                                                        // of 5 the deduction is 1250 / 100 = 12, and
                                                                        // Math.round leaves it at 12.
                                                                        float c = (model.getBox().get(l) * com) / 100;
                                                                        float p = (model.getBox().get(l) * patti) / 100;
                                                                        int c1 = Math.round(c);
                                                                        int p1 = Math.round(p);
                                                                        integers.set(l, integers.get(l) + c1 + p1);
                                                                        // total adds the running deduction for the box, not
                                                                        // just this increment, so it serves only as the
                                                                        // non-zero test below.
                                                                        total += integers.get(l);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // When no deduction was found, the freshly summed grid
                                        // from in_it_panel1 stays on screen unchanged.
                                        if (total > 0) {
                                            total = 0;
                                            for (int j = 0; j < 120; j++) {
                                                // Each box loses the deductions summed over all
                                                // checked sheets: a box of 500 from which 25 of
                                                // commission and 10 of patti are taken ends at 465;
                                                // a box that goes negative is shown blank by
                                                // SetDataPanelData.
                                                integers.set(j, (panelModel.getBox().get(j) - integers.get(j)));
                                                total += integers.get(j);
                                            }
                                            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), panelModel.getBox());
                                            panelModel1.setTotal(total + "");
                                            panelModel1.setBox(integers);
                                            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                                            SetDataPanelData(panelModel1);
                                            recyclerView.setAdapter(enterPanelAdapters);
                                            tv_total.setText(panelModel1.getTotal());
                                            update_row_count(panelModel1);
                                            // The deducted grid becomes panelModel, so rounding,
                                            // Andar_Bahar or the cutting chain run after this
                                            // start from it.
                                            panelModel = panelModel1;
                                        }
                                    } else {
                                        // Commission alone: the same scan using only
                                        // getPair_comissio, with the same integer division before
                                        // Math.round.
                                        ArrayList<Integer> integers = new ArrayList<>();
                                        int total = 0;
                                        for (int j = 0; j < 120; j++) {
                                            integers.add(0);
                                        }
                                        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
                                            View view = recyclerView_sheets.getChildAt(i);
                                            CheckBox checkBox = view.findViewById(R.id.check);
                                            if (checkBox.isChecked()) {
                                                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                                                Gson gson = new Gson();
                                                SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
                                                String json = mPrefs.getString(Utils.Clients, null);
                                                if (json != null) {
                                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json, new TypeToken<List<ClientModel>>() {
                                                    }.getType());
                                                    if (lstArrayList.size() != 0) {
                                                        for (int k = 0; k < lstArrayList.size(); k++) {
                                                            if (lstArrayList.get(k).getName().equals(model.getClientName())) {
                                                                int com = lstArrayList.get(k).getPair_comissio();
                                                                for (int l = 0; l < 120; l++) {
                                                                    if (model.getBox().get(l) > 0) {
                                                                        float c = (model.getBox().get(l) * com) / 100;
                                                                        int c1 = Math.round(c);
                                                                        integers.set(l, integers.get(l) + c1);
                                                                        total += integers.get(l);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (total > 0) {
                                            total = 0;
                                            for (int j = 0; j < 120; j++) {
                                                integers.set(j, (panelModel.getBox().get(j) - integers.get(j)));
                                                total += integers.get(j);
                                            }
                                            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), panelModel.getBox());
                                            panelModel1.setTotal(total + "");
                                            panelModel1.setBox(integers);
                                            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                                            SetDataPanelData(panelModel1);
                                            recyclerView.setAdapter(enterPanelAdapters);
                                            tv_total.setText(panelModel1.getTotal());
                                            update_row_count(panelModel1);
                                            panelModel = panelModel1;
                                        }
                                    }
                                } else {
                                    // Patti alone, after commission was unchecked; this branch
                                    // uses int arithmetic throughout, so a box of 250 at rate 5
                                    // again gives 12.
                                    if (check_patti.isChecked()) {
                                        in_it_panel1();
                                        ArrayList<Integer> integers = new ArrayList<>();
                                        int total = 0;
                                        for (int j = 0; j < 120; j++) {
                                            integers.add(0);
                                        }
                                        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
                                            View view = recyclerView_sheets.getChildAt(i);
                                            CheckBox checkBox = view.findViewById(R.id.check);
                                            if (checkBox.isChecked()) {
                                                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                                                Gson gson = new Gson();
                                                SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
                                                String json = mPrefs.getString(Utils.Clients, null);
                                                if (json != null) {
                                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json, new TypeToken<List<ClientModel>>() {
                                                    }.getType());
                                                    if (lstArrayList.size() != 0) {
                                                        for (int k = 0; k < lstArrayList.size(); k++) {
                                                            if (lstArrayList.get(k).getName().equals(model.getClientName())) {
                                                                int com = lstArrayList.get(k).getPatti();
                                                                for (int l = 0; l < 120; l++) {
                                                                    if (model.getBox().get(l) > 0) {
                                                                        int c = (model.getBox().get(l) * com) / 100;
                                                                        integers.set(l, integers.get(l) + c);
                                                                        total += integers.get(l);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (total > 0) {
                                            total = 0;
                                            for (int j = 0; j < 120; j++) {
                                                integers.set(j, (panelModel.getBox().get(j) - integers.get(j)));
                                                total += integers.get(j);
                                            }
                                            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), panelModel.getBox());
                                            panelModel1.setTotal(total + "");
                                            panelModel1.setBox(integers);
                                            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                                            SetDataPanelData(panelModel1);
                                            recyclerView.setAdapter(enterPanelAdapters);
                                            tv_total.setText(panelModel1.getTotal());
                                            update_row_count(panelModel1);
                                            panelModel = panelModel1;
                                        }
                                    } else {
                                        // Neither box is checked, so the deductions are dropped by
                                        // re-summing the checked sheets.
                                        in_it_panel1();
                                    }
                                }
                            }
                        });
                        check_patti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // check_patti mirrors check_com: it clears Andar_Bahar, rebuilds
                                // from the checked sheets, and then subtracts patti, commission or
                                // both depending on check_com.
                                check_andar_bahar.setChecked(false);
                                if (b) {
                                    in_it_panel1();
                                    check_andar_bahar.setChecked(false);
                                    if (check_com.isChecked()) {
                                        ArrayList<Integer> integers = new ArrayList<>();
                                        int total = 0;
                                        for (int j = 0; j < 120; j++) {
                                            integers.add(0);
                                        }
                                        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
                                            View view = recyclerView_sheets.getChildAt(i);
                                            CheckBox checkBox = view.findViewById(R.id.check);
                                            if (checkBox.isChecked()) {
                                                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                                                Gson gson = new Gson();
                                                SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
                                                String json = mPrefs.getString(Utils.Clients, null);
                                                if (json != null) {
                                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json, new TypeToken<List<ClientModel>>() {
                                                    }.getType());
                                                    if (lstArrayList.size() != 0) {
                                                        for (int k = 0; k < lstArrayList.size(); k++) {
                                                            if (lstArrayList.get(k).getName().equals(model.getClientName())) {
                                                                int com = lstArrayList.get(k).getPair_comissio();
                                                                int patti = lstArrayList.get(k).getPatti();
                                                                for (int l = 0; l < 120; l++) {
                                                                    if (model.getBox().get(l) > 0) {
                                                                        float c = (model.getBox().get(l) * com) / 100;
                                                                        float p = (model.getBox().get(l) * patti) / 100;
                                                                        int c1 = Math.round(c);
                                                                        int p1 = Math.round(p);
                                                                        integers.set(l, integers.get(l) + c1 + p1);
                                                                        total += integers.get(l);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (total > 0) {
                                            total = 0;
                                            for (int j = 0; j < 120; j++) {
                                                integers.set(j, (panelModel.getBox().get(j) - integers.get(j)));
                                                total += integers.get(j);
                                            }
                                            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), panelModel.getBox());
                                            panelModel1.setTotal(total + "");
                                            panelModel1.setBox(integers);
                                            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                                            SetDataPanelData(panelModel1);
                                            recyclerView.setAdapter(enterPanelAdapters);
                                            tv_total.setText(panelModel1.getTotal());
                                            update_row_count(panelModel1);
                                            panelModel = panelModel1;
                                        }
                                    } else {
                                        check_andar_bahar.setChecked(false);
                                        ArrayList<Integer> integers = new ArrayList<>();
                                        int total = 0;
                                        for (int j = 0; j < 120; j++) {
                                            integers.add(0);
                                        }
                                        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
                                            View view = recyclerView_sheets.getChildAt(i);
                                            CheckBox checkBox = view.findViewById(R.id.check);
                                            if (checkBox.isChecked()) {
                                                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                                                Gson gson = new Gson();
                                                SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
                                                String json = mPrefs.getString(Utils.Clients, null);
                                                if (json != null) {
                                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json, new TypeToken<List<ClientModel>>() {
                                                    }.getType());
                                                    if (lstArrayList.size() != 0) {
                                                        for (int k = 0; k < lstArrayList.size(); k++) {
                                                            if (lstArrayList.get(k).getName().equals(model.getClientName())) {
                                                                int com = lstArrayList.get(k).getPatti();
                                                                for (int l = 0; l < 120; l++) {
                                                                    if (model.getBox().get(l) > 0) {
                                                                        int c = (model.getBox().get(l) * com) / 100;
                                                                        integers.set(l, integers.get(l) + c);
                                                                        total += integers.get(l);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (total > 0) {
                                            total = 0;
                                            for (int j = 0; j < 120; j++) {
                                                integers.set(j, (panelModel.getBox().get(j) - integers.get(j)));
                                                total += integers.get(j);
                                            }
                                            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), panelModel.getBox());
                                            panelModel1.setTotal(total + "");
                                            panelModel1.setBox(integers);
                                            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                                            SetDataPanelData(panelModel1);
                                            recyclerView.setAdapter(enterPanelAdapters);
                                            tv_total.setText(panelModel1.getTotal());
                                            update_row_count(panelModel1);
                                            panelModel = panelModel1;
                                        }
                                    }
                                } else {
                                    // Patti was unchecked while commission stays on, so the grid
                                    // is rebuilt and only commission is deducted.
                                    if (check_com.isChecked()) {
                                        in_it_panel1();
                                        ArrayList<Integer> integers = new ArrayList<>();
                                        int total = 0;
                                        for (int j = 0; j < 120; j++) {
                                            integers.add(0);
                                        }
                                        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
                                            View view = recyclerView_sheets.getChildAt(i);
                                            CheckBox checkBox = view.findViewById(R.id.check);
                                            if (checkBox.isChecked()) {
                                                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                                                Gson gson = new Gson();
                                                SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
                                                String json = mPrefs.getString(Utils.Clients, null);
                                                if (json != null) {
                                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json, new TypeToken<List<ClientModel>>() {
                                                    }.getType());
                                                    if (lstArrayList.size() != 0) {
                                                        for (int k = 0; k < lstArrayList.size(); k++) {
                                                            if (lstArrayList.get(k).getName().equals(model.getClientName())) {
                                                                int com = lstArrayList.get(k).getPair_comissio();
                                                                for (int l = 0; l < 120; l++) {
                                                                    if (model.getBox().get(l) > 0) {
                                                                        float c = (model.getBox().get(l) * com) / 100;
                                                                        int c1 = Math.round(c);
                                                                        integers.set(l, integers.get(l) + c1);
                                                                        total += integers.get(l);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (total > 0) {
                                            total = 0;
                                            for (int j = 0; j < 120; j++) {
                                                integers.set(j, (panelModel.getBox().get(j) - integers.get(j)));
                                                total += integers.get(j);
                                            }
                                            panelModel1 = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(), panelModel.getTotal(), panelModel.getBox());
                                            panelModel1.setTotal(total + "");
                                            panelModel1.setBox(integers);
                                            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                                            SetDataPanelData(panelModel1);
                                            recyclerView.setAdapter(enterPanelAdapters);
                                            tv_total.setText(panelModel1.getTotal());
                                            update_row_count(panelModel1);
                                            panelModel = panelModel1;
                                        }
                                    } else {
                                        in_it_panel1();
                                    }
                                }

                            }
                        });
                        tv_round.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // round_int is a spinner position into round_string, so n is one
                                // of 0, 5, 10 or 25; 0 restores the plain sum of the checked
                                // sheets.
                                int n = Integer.parseInt(round_string.get(round_int));
                                if (n == 0 || n == 5 || n == 10 || n == 25) {
                                    if (n == 0) {
                                        in_it_panel1();
                                    } else {
                                        // f is half the step, for example 12.5 for 25, so
                                        // Set_Round can compare remainders against the exact
                                        // midpoint.
                                        float f = (float) n / 2;
                                        Log.e("wow", f + "");
                                        Set_Round(f, n);
                                    }
                                } else {
                                    Utils.setToast(activity, getString(R.string.round_off_error));
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                current = "Exception: " + e.getMessage();
            }
            return current;
        }

        @Override
        protected void onPostExecute(String s) {
            new CountDownTimer(2 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    /**
     * Binds recyclerView_sheets to panelModels_Sheet and fills it through get_sheet, which also
     * replaces the displayed grid with the sum of all matching sheets.
     */
    private void in_it_sheets() {
        recyclerView_sheets.setLayoutManager(new LinearLayoutManager(activity));
        clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
        recyclerView_sheets.setAdapter(clientPanelAdapters);
        get_sheet();
    }

    /**
     * rowCountAdapters is bound to list_count itself, so it must exist before any call to
     * update_row_count.
     */
    private void in_it_row_count() {
        recyclerView_row_count.setLayoutManager(new LinearLayoutManager(activity));
        rowCountAdapters = new RowCountAdapters(activity, list_count);
        recyclerView_row_count.setAdapter(rowCountAdapters);
    }

    /**
     * The grid uses ten columns, matching the ten boxes per row that update_row_count sums.
     */
    private void in_it() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 10));
        in_it_panel();
    }

    /**
     * Shows the panel passed in the intent; get_sheet replaces it shortly afterwards in the same
     * runnable.
     */
    private void in_it_panel() {
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel.getTotal());
        update_row_count(panelModel);
        SetDataPanelData(panelModel);
    }

    /**
     * Writes each of the 120 boxes into its field; zero and negative values are written as empty
     * text, so any code that reads the fields back sees them as 0.
     */
    private void SetDataPanelData(EntryPanelModel panelModel) {
        for (int i = 0; i < EditBoxList.size(); i++) {
            if (panelModel.getBox().get(i) > 0) {
                EditBoxList.get(i).setText("" + String.valueOf(panelModel.getBox().get(i)));
            } else {
                EditBoxList.get(i).setText("");
            }
        }
    }

    /**
     * Refills list_count with twelve sums of ten consecutive boxes, indexes 0 to 9 first and 110
     * to 119 last, and notifies rowCountAdapters; with boxes 0 to 9 each at 5, the first entry is
     * 50. The model must hold at least 120 boxes.
     */
    private void update_row_count(EntryPanelModel panelModel) {
        list_count.clear();
        ArrayList<Integer> list = panelModel.getBox();
        int t = 0;
        for (int i = 0; i < 10; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 10; i < 20; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 20; i < 30; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 30; i < 40; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 40; i < 50; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 50; i < 60; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 60; i < 70; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 70; i < 80; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 80; i < 90; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 90; i < 100; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 100; i < 110; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 110; i < 120; i++) {
            t += list.get(i);
        }
        list_count.add(t);
        rowCountAdapters.notifyDataSetChanged();
    }

    /**
     * Rebuilds panelModels_Sheet from the stored sheet list and sums every sheet into a new
     * panelModel whose game equals gamemodel's name and whose second key equals gamemodel's key,
     * regardless of the row checkboxes. The grid, total and row totals are refreshed only when a
     * non-empty list is stored; otherwise panelModel is the all-zero model and the screen keeps
     * the intent's panel.
     */
    private void get_sheet() {
        panelModels_Sheet.clear();
        // Today's date fills both the date and key slots of the aggregate model, and client and
        // game are set to Nil for the aggregate.
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> integers = new ArrayList<>();
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            integers.add(0);
        }
        panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, "0", integers);
        Gson gson = new Gson();
        SharedPreferences mPrefs = activity.getSharedPreferences("Pref", MODE_PRIVATE);
        String json = mPrefs.getString(Utils.Sheet, null);
        if (json != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(json, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (lstArrayList.size() != 0) {
                // list aliases the zero model's boxes, so adding into it builds the aggregate in
                // place.
                list = panelModel.getBox();
                int total = 0;
                for (int k = 0; k < lstArrayList.size(); k++) {
                    // Both conditions must hold, so a sheet for the same game under a different
                    // key is left out of both the list and the sum.
                    if (lstArrayList.get(k).getClientGame().equals(gamemodel.getName()) && lstArrayList.get(k).getKey2().equals(gamemodel.getKey())) {
                        panelModels_Sheet.add(lstArrayList.get(k));
                        EntryPanelModel model = lstArrayList.get(k);
                        // Totals are stored as strings and parsed with Integer.valueOf: two
                        // matching sheets with totals 300 and 450 give 750.
                        total += Integer.valueOf(model.getTotal());
                        for (int j = 0; j < model.getBox().size(); j++) {
                            int t = list.get(j);
                            // A null entry in a stored box list adds nothing to that box.
                            if (model.getBox().get(j) != null) {
                                list.set(j, t + model.getBox().get(j));
                            } else {
                                list.set(j, t);
                            }
                        }
                    }
                }
                panelModel = null;
                panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, total + "", list);
                enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
                SetDataPanelData(panelModel);
                recyclerView.setAdapter(enterPanelAdapters);
                tv_total.setText(panelModel.getTotal());
                // The adapter is recreated over the same panelModels_Sheet list; the notify after
                // this block covers the case where the adapter was not recreated.
                clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
                recyclerView_sheets.setAdapter(clientPanelAdapters);
                update_row_count(panelModel);
            }
        }
        clientPanelAdapters.notifyDataSetChanged();
    }

    /**
     * Replaces panelModel with the sum of the sheets whose rows are checked, adding their stored
     * string totals, or with an all-zero grid when none are checked. This discards any rounding,
     * Andar_Bahar or deduction held in panelModel, and it is how every transform is undone.
     */
    private void in_it_panel1() {
        boolean is = false;
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> integers = new ArrayList<>();
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            integers.add(0);
        }
        panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, "0", integers);
        list = panelModel.getBox();
        int total = 0;
        // As in the deduction scans, only attached rows are visited, and each is mapped back to
        // panelModels_Sheet by its adapter position.
        for (int i = 0; i < recyclerView_sheets.getChildCount(); i++) {
            View view = recyclerView_sheets.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.check);
            if (checkBox.isChecked()) {
                is = true;
                EntryPanelModel model = panelModels_Sheet.get(recyclerView_sheets.getChildAdapterPosition(view));
                total += Integer.valueOf(model.getTotal());
                for (int j = 0; j < model.getBox().size(); j++) {
                    int t = list.get(j);
                    list.set(j, t + model.getBox().get(j));
                }
            }
        }
        // No row checked: the grid and row totals are cleared instead of showing an all-zero sum.
        if (!is) {
            in_it_panel_empty();
        } else {
            panelModel = null;
            panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, total + "", list);
            enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
            SetDataPanelData(panelModel);
            recyclerView.setAdapter(enterPanelAdapters);
            tv_total.setText(panelModel.getTotal());
            update_row_count(panelModel);
        }
    }

    /**
     * Resets panelModel to 120 zeros, blanks every grid field, sets tv_total to 0 and recomputes
     * the twelve row totals as 0.
     */
    private void in_it_panel_empty() {
        list_count.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> integers = new ArrayList<>();
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            integers.add(0);
            if (i % 10 == 0) {
                list_count.add(0);
            }
        }
        panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, "0", integers);
        tv_total.setText(panelModel.getTotal());
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), new EntryPanelModel());
        SetDataPanelData(panelModel);
        recyclerView.setAdapter(enterPanelAdapters);
        update_row_count(panelModel);
    }

    private void SignIn_with_Email() {
        String password, phone;
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        password = mPrefs.getString("password", "");
        phone = mPrefs.getString("phone", "");
        String URL = "https://api.example/API/Login.php";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = Utils.postForm(URL, new String[]{"a", phone, "b", password}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = response;
                // the response carries the password, so only its arrival is logged
                Log.e("JSON", "response received");
                try {
                    JSONObject jsonObject = new JSONObject(new JSONTokener(res));
                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    if (jsonObject.get("status").toString().equals("true")) {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        String validity = jsonObject.get("validity").toString();
                        Date date1 = f.parse(validity);
                        Date date2 = f.parse(current_date);
                        if (date2.before(date1) || date2.equals(date1)) {
                            mEditor.putString("userid", jsonObject.get("userid").toString()).apply();
                            mEditor.putString("username", jsonObject.get("username").toString()).apply();
                            mEditor.putString("password", jsonObject.get("password").toString()).apply();
                            mEditor.putString("phone", jsonObject.get("phone").toString()).apply();
                            mEditor.putString("validity", jsonObject.get("validity").toString()).apply();
                            mEditor.putString("status", jsonObject.get("status").toString()).apply();
                            mEditor.putString("Logged", "true").apply();
                        } else {
                            mEditor.clear().commit();
                            new AlertDialog.Builder(activity).setTitle("Expire").setMessage("Your Login Subscription Over, Please Contact To Administration, And Login Again")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(new Intent(MasterPanelActivity.this, Login.class));
                                            finish();
                                        }
                                    }).setCancelable(false).show();
                        }
                    } else {
                        mEditor.clear().commit();
                        Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                        new AlertDialog.Builder(activity).setTitle("Expire").setMessage("Your Status is InActive, Please Contact To Administration, And Login Again")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(MasterPanelActivity.this, Login.class));
                                        finish();
                                    }
                                }).setCancelable(false).show();
                    }
                } catch (Throwable t) {
                    Log.e("JSON", t.toString());
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    private void updateStatus(String userName) {
        String URL = "https://api.example/API/deactive.php?a=" + Uri.encode(userName) + "&b=N";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = response;
                Log.e("JSON", "response :" + res);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }
}
