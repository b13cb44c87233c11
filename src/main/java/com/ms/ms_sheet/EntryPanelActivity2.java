/*
 * A simpler entry screen for one game: a 120-box grid, a running total and the sheets already
 * saved for the game. Edits come back through Update_On_Edit. check_Clint reports whether a real
 * client is chosen, with a toast when none is. Set_Panel replaces the sheet, the grid adapter and
 * the saved list together, at start and after each successful save.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;

import java.util.ArrayList;

/**
 * Sheet entry for one game (extra "gameModel") where a box is taken when the keyboard's Next or
 * Done is pressed, and only once a client is chosen.
 */
public class EntryPanelActivity2 extends AppCompatActivity {
    Activity activity;
    ClientModel gameModel;
    EntryPanelModel panelModel;
    ArrayList<ClientModel> clientList;
    Spinner spinner;
    RecyclerView recyclerView, recyclerView_sheets;
    TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_panel2);
        activity = this;
        gameModel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        ((TextView) findViewById(R.id.tv_game_name)).setText(gameModel.getName());
        spinner = findViewById(R.id.spinner);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView_sheets = findViewById(R.id.RecyclerView2);
        tv_total = findViewById(R.id.tv_total);
        // Position 0 of the chooser is the heading row, which both check_Clint and saveSheet treat
        // as no client.
        clientList = Utils.setClientChooser(this, spinner);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 10));
        recyclerView_sheets.setLayoutManager(new LinearLayoutManager(this));
        Set_Panel();
        findViewById(R.id.tv_save_shaeet).setOnClickListener(v -> {
            // A refused save leaves the typed sheet in place; a successful one starts a new empty
            // sheet and refreshes the saved list.
            if (Utils.saveSheet(activity, spinner, clientList, gameModel, panelModel.getBox())) {
                Set_Panel();
            }
        });
    }

    private void Set_Panel() {
        // Each call makes a fresh box list and a fresh adapter, so nothing typed into the previous
        // sheet carries over.
        panelModel = new EntryPanelModel("", gameModel.getName(), gameModel.getAddDate(), gameModel.getKey(), "0", Utils.emptyBoxes());
        recyclerView.setAdapter(new EnterPanelAdapters(this, clientList, panelModel));
        recyclerView_sheets.setAdapter(new ClientPanelAdapters(this, Utils.getGameSheets(this, gameModel)));
        tv_total.setText("0");
    }

    public boolean check_Clint() {
        // Row 0 is the "Select client" heading, so only positions from 1 up count as a chosen
        // client.
        if (spinner.getSelectedItemPosition() > 0) {
            return true;
        }
        Utils.setToast(activity, getString(R.string.Select_Client_First));
        return false;
    }

    public void Update_On_Edit(int position, String text, String previousText) {
        // Out-of-range positions are ignored. The total is summed over all 120 boxes on each edit
        // rather than adjusted by the change, so it always matches the box values.
        if (position < 0 || position >= 120) return;
        panelModel.getBox().set(position, Utils.boxValue(text));
        int total = Utils.total(panelModel.getBox());
        panelModel.setTotal(String.valueOf(total));
        tv_total.setText(String.valueOf(total));
    }
}
