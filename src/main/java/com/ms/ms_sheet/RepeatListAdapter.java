/*
 * A ListView adapter that shows one row per EntryPanelModel with its box number and box value. Box
 * numbers under 10 get a leading zero. The client-name view is filled but always hidden. The row
 * count follows the list size passed in, and the list is held by reference.
 */
package com.ms.ms_sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.ms_sheet.Model.EntryPanelModel;

import java.util.ArrayList;

public class RepeatListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<EntryPanelModel> entryPanelModelArrayList;

    public RepeatListAdapter(Context applicationContext, ArrayList<EntryPanelModel> entryPanelModelArrayList) {
        this.context = applicationContext;
        this.entryPanelModelArrayList = entryPanelModelArrayList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The number of rows follows the list size directly, so an empty list shows no rows.
        return entryPanelModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call without a parent; the recycled view argument is
        // ignored.
        view = inflter.inflate(R.layout.repeat_list_item, null);
        if (entryPanelModelArrayList.size() > 0){
            TextView tv_b_no = view.findViewById(R.id.b_no);
            TextView tv_b_amount = view.findViewById(R.id.b_amount);
            TextView tv_client_name = view.findViewById(R.id.tv_client_name);
            // The client name is hidden even though its text is set below.
            tv_client_name.setVisibility(View.GONE);
            // Pads single digits to two characters, e.g. box 7 shows "07" while box 12 shows "12".
            if (entryPanelModelArrayList.get(i).getBox_No()<10){
                tv_b_no.setText("0"+entryPanelModelArrayList.get(i).getBox_No());
            }else {
                tv_b_no.setText(""+entryPanelModelArrayList.get(i).getBox_No());
            }

            tv_b_amount.setText(""+entryPanelModelArrayList.get(i).getBox_Value());
            tv_client_name.setText(""+entryPanelModelArrayList.get(i).getClientName());
        }
        return view;
    }
}
