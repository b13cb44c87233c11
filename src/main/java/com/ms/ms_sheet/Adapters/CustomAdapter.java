/*
 * Draws the box list of one EntryPanelModel as a grid of numbered square cells, inflating
 * box_item_square afresh for each position. Each cell shows its position plus one as a label of at
 * least two digits. It also shows the stored amount when that amount is not zero. Cells at
 * positions 100 to 109 get hint "B", and positions 110 onward get hint "A"; both use the saffron
 * background.
 */
package com.ms.ms_sheet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    EntryPanelModel panelModel;
    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext, EntryPanelModel entryPanelModel) {
        this.context = applicationContext;
        this.panelModel = entryPanelModel;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The count is read from the model's box list on every call, so a list that grows or
        // shrinks changes the grid once the adapter is notified.
        return panelModel.getBox().size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so every cell is built fresh.
        view = inflter.inflate(R.layout.box_item_square, null);
        EditText tv_edit = view.findViewById(R.id.tv_edit_num);
        TextView tv_box_num = view.findViewById(R.id.num_count);
        TextView tv_row_total = view.findViewById(R.id.row_total);
        LinearLayout l1 = view.findViewById(R.id.l1);
        LinearLayout l2 = view.findViewById(R.id.l2);
        ArrayList<Integer> integers = panelModel.getBox();

        // Labels are zero-padded only below ten: position 0 shows "01", 8 shows "09", 9 shows
        // "10", and 100 shows "101".
        if (position < 9) {
            tv_box_num.setText("0" + (position + 1));
        } else {
            tv_box_num.setText("" + (position + 1));
        }
        // A zero amount leaves the field empty, so the cell shows its hint instead of "0".
        if (integers.get(position) != 0) {
            String str=""+String.valueOf(integers.get(position));
            // Four or more characters switch to 8sp with extra bottom padding; for example, 1000
            // shrinks but 999 does not.
            if(str.length()>=4)
            {
                tv_edit.setTextSize(8f);
                tv_edit.setPadding(2,0,0,9);
            }
            tv_edit.setText("" + String.valueOf(integers.get(position)));
        }
        // These are the ten cells labelled 101 to 110.
        if (position > 99 && position < 110) {
            tv_edit.setHint("B");
            l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon_square));
        }
        // Every cell from label 111 onward falls here.
        if (position > 109) {
            tv_edit.setHint("A");
            l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon_square));

        }


        return view;
    }


}
