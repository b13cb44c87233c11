/*
 * Lets the user fill one sheet of 120 boxes for the game passed in "gameModel" and save it for a
 * chosen client. Box edits arrive through Update_On_Edit, which writes into panelModel's box list
 * and calls Update_Totals to rebuild the row sums and the list of filled boxes. Laddi adds one
 * amount to many pair boxes at once by rebuilding the panel. Saving goes through Utils.saveSheet,
 * after which the saved-sheet list is reloaded and the grid cleared. panelModel must be set by
 * Set_Panel before any edit or save.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Adapters.Andar_EntryPanel_Adapter;
import com.ms.ms_sheet.Adapters.Bahar_EntryPanel_Adapter;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sheet entry for one game (extra "gameModel"): a client's 120 boxes with row totals, the list of
 * filled boxes, laddi, save, and the game's master sheet.
 */
public class EntryPanelActivity extends AppCompatActivity {
    Activity activity;
    ClientModel gameModel;
    EntryPanelModel panelModel;
    ArrayList<ClientModel> clientList;
    /**
     * Twelve sums, one per grid row of ten boxes. They are rebuilt in place by Update_Totals
     * because rowCountAdapters holds this same list.
     */
    ArrayList<Integer> list_count = new ArrayList<>();
    /**
     * The non-zero boxes as (box number, amount) entries, also cleared and refilled in place
     * because repeatListAdapter holds this list.
     */
    ArrayList<EntryPanelModel> repeatList = new ArrayList<>();
    /**
     * Digit buttons in display order 1 to 9, then 0. Selected_Digits maps an adapter position back
     * through this list, so position 9 means digit 0.
     */
    ArrayList<Integer> digits = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 0));
    Spinner spinner;
    RecyclerView recyclerView, recyclerView_row_count, recyclerView_sheets, recyclerView_andar, recyclerView_bahar;
    TextView tv_total;
    EditText tv_laddi_amount;
    ListView listView;
    RowCountAdapters rowCountAdapters;
    RepeatListAdapter repeatListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_panel);
        activity = this;
        gameModel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        ((TextView) findViewById(R.id.tv_game_name)).setText(gameModel.getName());
        spinner = findViewById(R.id.spinner);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView_row_count = findViewById(R.id.RecyclerView1);
        recyclerView_sheets = findViewById(R.id.RecyclerView2);
        recyclerView_andar = findViewById(R.id.getRecyclerView_andar_EntryPanel);
        recyclerView_bahar = findViewById(R.id.getRecyclerView_bahar_EntryPanel);
        tv_total = findViewById(R.id.tv_total);
        tv_laddi_amount = findViewById(R.id.amount);
        listView = findViewById(R.id.ListView);

        // Row 0 of clientList is the chooser's heading, so real clients start at index 1.
        clientList = Utils.setClientChooser(this, spinner);

        // Ten columns give grid rows of ten boxes, which matches the i / 10 row sums in
        // Update_Totals.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 10));
        recyclerView_row_count.setLayoutManager(new LinearLayoutManager(this));
        rowCountAdapters = new RowCountAdapters(this, list_count);
        recyclerView_row_count.setAdapter(rowCountAdapters);
        repeatListAdapter = new RepeatListAdapter(this, repeatList);
        listView.setAdapter(repeatListAdapter);
        recyclerView_sheets.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_andar.setLayoutManager(new GridLayoutManager(this, 10));
        recyclerView_andar.setAdapter(new Andar_EntryPanel_Adapter(this, digits));
        recyclerView_bahar.setLayoutManager(new GridLayoutManager(this, 10));
        recyclerView_bahar.setAdapter(new Bahar_EntryPanel_Adapter(this, digits));
        // Set_Panel must run after rowCountAdapters and repeatListAdapter exist, because it ends
        // in Update_Totals, which notifies both.
        Set_Panel(Utils.emptyBoxes());
        Show_Saved();

        findViewById(R.id.tv_laddi).setOnClickListener(v -> Add_Laddi());
        findViewById(R.id.tv_save_shaeet).setOnClickListener(v -> {
            // The saved list is reloaded and the grid reset only when the save succeeds; when it
            // is refused, the typed boxes stay.
            if (Utils.saveSheet(activity, spinner, clientList, gameModel, panelModel.getBox())) {
                Show_Saved();
                Set_Panel(Utils.emptyBoxes());
            }
        });
        // The master sheet is opened with a panel named "Nil" with empty boxes, plus the game
        // itself and type "Master".
        findViewById(R.id.tv_main_sheet).setOnClickListener(v -> startActivity(new Intent(activity, MasterPanelActivity.class)
                .putExtra("panelModel", new EntryPanelModel("Nil", gameModel.getName(), gameModel.getAddDate(), gameModel.getKey(), "0", Utils.emptyBoxes()))
                .putExtra("gameModel", gameModel)
                .putExtra("type", "Master")
                .putExtra("game", gameModel.getName())));
    }

    /**
     * A new grid over these boxes (a new adapter, so no old box view keeps its text).
     */
    private void Set_Panel(ArrayList<Integer> boxes) {
        // The list passed in becomes the live box list that edits write into. The total starts at
        // "0" and is recomputed at once.
        panelModel = new EntryPanelModel("", gameModel.getName(), gameModel.getAddDate(), gameModel.getKey(), "0", boxes);
        recyclerView.setAdapter(new EnterPanelAdapters(this, clientList, panelModel));
        Update_Totals();
    }

    private void Show_Saved() {
        recyclerView_sheets.setAdapter(new ClientPanelAdapters(this, Utils.getGameSheets(this, gameModel)));
    }

    /**
     * Positions outside 0..119 are ignored. Text that is empty or not a number stores 0, as
     * Utils.boxValue reads it.
     */
    public void Update_On_Edit(int position, String text, String previousText) {
        if (position < 0 || position >= 120) return;
        panelModel.getBox().set(position, Utils.boxValue(text));
        Update_Totals();
    }

    public void Update_Cursor(int position) {
        // Focus moves to the next box's edit field when its view is laid out; otherwise the grid
        // scrolls it into view without focusing it. After box index 119 there is no next box, and
        // nothing happens.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position + 1);
        if (holder != null) {
            holder.itemView.findViewById(R.id.tv_edit_num).requestFocus();
        } else if (position + 1 < 120) {
            recyclerView.scrollToPosition(position + 1);
        }
    }

    public void Select_Client_From_Img(ClientModel client, int position) {
        spinner.setSelection(position);
    }

    private void Update_Totals() {
        ArrayList<Integer> boxes = panelModel.getBox();
        int total = 0;
        list_count.clear();
        repeatList.clear();
        // One pass fills all three results. A new row sum starts at every tenth box: indices 0 to
        // 9 feed row 0, and index 23 adds to row 2.
        for (int i = 0; i < 120; i++) {
            if (i % 10 == 0) {
                list_count.add(0);
            }
            list_count.set(i / 10, list_count.get(i / 10) + boxes.get(i));
            total += boxes.get(i);
            if (boxes.get(i) > 0) {
                // Entries carry the 1-based box number, so index 36 is listed as box 37.
                repeatList.add(new EntryPanelModel("", gameModel.getName(), gameModel.getAddDate(), i + 1, boxes.get(i)));
            }
        }
        // panelModel's total is kept as text, the same form in which saved sheets store it.
        panelModel.setTotal(String.valueOf(total));
        tv_total.setText(String.valueOf(total));
        rowCountAdapters.notifyDataSetChanged();
        repeatListAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the amount on every pair of a selected Andar digit (first) and a selected Bahar digit
     * (last); pair "00" is box 100.
     */
    private void Add_Laddi() {
        ArrayList<Integer> andar = Selected_Digits(recyclerView_andar), bahar = Selected_Digits(recyclerView_bahar);
        int amount = Utils.boxValue(tv_laddi_amount.getText().toString());
        // An amount of 0 stops here with a toast, and so does blank or non-numeric input or having
        // no digit selected on either side.
        if (amount == 0 || andar.isEmpty() || bahar.isEmpty()) {
            Utils.setToast(activity, getString(R.string.Required_Amount));
            return;
        }
        // Works on a copy and then hands it to Set_Panel, which builds a fresh adapter so the grid
        // shows the new values.
        ArrayList<Integer> boxes = new ArrayList<>(panelModel.getBox());
        for (int a : andar) {
            for (int b : bahar) {
                // The box number is the first digit times ten plus the last digit. Andar 3 with
                // Bahar 7 is box 37 (index 36), and Andar 0 with Bahar 5 is box 5. Since there is
                // no box 0, 0 with 0 is box 100.
                int box = a * 10 + b == 0 ? 100 : a * 10 + b;
                // Amounts add onto what the box already holds: Andar {1, 2} with Bahar {5} and an
                // amount of 10 adds 10 to boxes 15 and 25.
                boxes.set(box - 1, boxes.get(box - 1) + amount);
            }
        }
        Set_Panel(boxes);
    }

    private ArrayList<Integer> Selected_Digits(RecyclerView digitsView) {
        ArrayList<Integer> selected = new ArrayList<>();
        for (int i = 0; i < digitsView.getChildCount(); i++) {
            View child = digitsView.getChildAt(i);
            // Selection is read from the digit views' tags rather than from the adapters: a digit
            // counts when its row_total view is tagged "c".
            if ("c".equals(child.findViewById(R.id.row_total).getTag())) {
                // getChildAdapterPosition gives the digit's place in digits, so the child at
                // position 9 yields 0.
                selected.add(digits.get(digitsView.getChildAdapterPosition(child)));
            }
        }
        return selected;
    }
}
