/*
 * Shows one client's figures for one draw and his 120 boxes in a grid. The sheet arrives as
 * "EntryPanelModel" and the draws as the "ARRAYLIST" entry of the "BUNDLE" extra. The draw with
 * the sheet's key gives the declared number, and the stored client with the sheet's client name
 * gives the rates. ShowAllClientDrawActivity.Account_Figures turns these into the five figures.
 */
package com.ms.ms_sheet.Fragments;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.ms_sheet.Adapters.CustomAdapter;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.R;
import com.ms.ms_sheet.Utils;

import java.util.ArrayList;

/**
 * One client's account of one draw: his figures and his 120 boxes.
 */
public class OneClientData_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_client_data);
        EntryPanelModel model = (EntryPanelModel) getIntent().getSerializableExtra("EntryPanelModel");
        ArrayList<ClientModel> draws = (ArrayList<ClientModel>) getIntent().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        ((TextView) findViewById(R.id.tv_name)).setText(model.getClientName());
        ((TextView) findViewById(R.id.tv_game)).setText(model.getClientGame() + " (" + model.getLastModified() + ")");
        // If no draw key or client name matches, tv_detail keeps its layout text; the box grid is
        // shown either way.
        for (ClientModel draw : draws) {
            if (draw.getKey().equals(model.getKey())) {
                for (ClientModel client : Utils.getClients(this)) {
                    // Clients are matched by name; if several share it, the figures of the last
                    // match are the ones left showing.
                    if (client.getName().equals(model.getClientName())) {
                        // f holds bets, commission, patti, win and total in that order, each
                        // already rounded to cents.
                        double[] f = ShowAllClientDrawActivity.Account_Figures(model.getBox(), client, draw.getDeclare());
                        ((TextView) findViewById(R.id.tv_detail)).setText(getString(R.string.Amount) + ": " + f[0]
                                + "\n" + getString(R.string.Comm) + ": " + f[1] + "\n" + getString(R.string.Patti) + ": " + f[2]
                                + "\n" + getString(R.string.Win) + ": " + f[3] + "\n" + getString(R.string.Total) + ": " + f[4]);
                    }
                }
            }
        }
        ((GridView) findViewById(R.id.gridview)).setAdapter(new CustomAdapter(this, model));
    }
}
