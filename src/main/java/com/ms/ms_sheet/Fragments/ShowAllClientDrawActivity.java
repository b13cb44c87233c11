/*
 * Builds one account row for each client in each selected draw, using the draws passed in the
 * "ARRAYLIST" entry of the "BUNDLE" extra. For every draw it takes that draw's saved sheets and
 * adds up each client's sheets box by box. Account_Figures turns the summed boxes into figures,
 * and the last of them becomes the row total. Clients with no sheet in a draw get no row. Rows are
 * ordered by draw first, then by the stored client order.
 */
package com.ms.ms_sheet.Fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Adapters.AccountClientDrawAdapters;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.R;
import com.ms.ms_sheet.Utils;

import java.util.ArrayList;

/**
 * The accounts of the selected draws: one row a client who has sheets in a draw, with what he
 * owes for it (negative when he won more).
 */
public class ShowAllClientDrawActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this screen; each onCreate replaces it with the draws just passed in.
     */
    public static ArrayList<ClientModel> Games_Selected_Draw = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_client_draw);
        Games_Selected_Draw = (ArrayList<ClientModel>) getIntent().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        ArrayList<ClientModel> clients = Utils.getClients(this);
        ArrayList<EntryPanelModel> rows = new ArrayList<>();
        for (ClientModel draw : Games_Selected_Draw) {
            ArrayList<EntryPanelModel> sheets = Utils.getGameSheets(this, draw);
            for (ClientModel client : clients) {
                ArrayList<Integer> boxes = Utils.emptyBoxes();
                boolean has = false;
                for (EntryPanelModel sheet : sheets) {
                    // Sheets are matched to clients by name, so two clients with the same name
                    // share their sums.
                    if (sheet.getClientName().equals(client.getName())) {
                        has = true;
                        for (int i = 0; i < 120; i++) {
                            // A client with two sheets holding 20 and 30 in box 5 gets 50 there.
                            boxes.set(i, boxes.get(i) + sheet.getBox().get(i));
                        }
                    }
                }
                if (has) {
                    EntryPanelModel row = new EntryPanelModel(client.getName(), draw.getName(), draw.getAddDate(), draw.getKey(), "", boxes);
                    // The row keeps only the total, figure 4, as text; OneClientData_Activity
                    // works out the figures again from the boxes.
                    row.setTotal(String.valueOf(Account_Figures(boxes, client, draw.getDeclare())[4]));
                    rows.add(row);
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AccountClientDrawAdapters(this, rows, Games_Selected_Draw));
    }

    /**
     * A client's account of one draw from his boxes, his rates and the declared number (1 to 100,
     * 100 for "00"): {bets, commission, patti, win, total}. Boxes 1-100 are the pairs, 101-110
     * Bahar (last digit 1..9, 0) and 111-120 Andar (first digit 1..9, 0). Money, so each figure is
     * kept to two decimals.
     */
    public static double[] Account_Figures(ArrayList<Integer> boxes, ClientModel client, int declare) {
        // pair sums boxes 1-100 and inOut sums boxes 101-120, because the two kinds carry separate
        // commission rates.
        double pair = 0, inOut = 0;
        for (int i = 0; i < 120; i++) {
            if (i < 100) {
                pair += boxes.get(i);
            } else {
                inOut += boxes.get(i);
            }
        }
        double bets = pair + inOut;
        double win = 0;
        // A declare outside 1..100 gives no win.
        if (declare >= 1 && declare <= 100) {
            // For 37 the first digit is 3 and the last is 7, giving Andar index 112 (box 113),
            // Bahar index 106 (box 107) and pair index 36. For 100 both digits are 0 and map to
            // the tenth box of each side, indices 119 and 109.
            int first = (declare % 100) / 10, last = declare % 10;
            int andar = boxes.get(109 + (first == 0 ? 10 : first));
            int bahar = boxes.get(99 + (last == 0 ? 10 : last));
            // The win pays the pair rate on the exact pair box and the Andar/Bahar rate on both
            // matching single-digit boxes.
            win = cents(boxes.get(declare - 1) * client.getPair_rate() + (andar + bahar) * (double) client.getIn_out_rate());
        }
        // Rates are percentages: with pair 500, inOut 200 and commissions of 10 and 5, the
        // commission is 50 + 10 = 60.
        double commission = cents(pair * client.getPair_comissio() / 100 + inOut * client.getIn_out_commision() / 100);
        double patti = cents(bets * client.getPatti() / 100);
        // The total is what the client owes: bets less commission, patti and win, negative when
        // the win is larger.
        return new double[]{bets, commission, patti, win, cents(bets - commission - patti - win)};
    }

    private static double cents(double money) {
        // Math.round rounds halves up: 10.456 becomes 1045.6, rounds to 1046, and returns 10.46.
        return Math.round(money * 100) / 100.0;
    }
}
