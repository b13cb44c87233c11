/*
 * Supplies the views for a dropdown of client names, inflating spinner_item3 afresh for every
 * position. Position 0 is drawn as a plain centred heading with no serial number and no
 * background. Every later position gets a serial label and the openshape4 background. getItem and
 * getItemId return null and 0, so callers must resolve a choice by position against the same
 * client list.
 */
package com.ms.ms_sheet.Adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.ms_sheet.EntryPanelActivity;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.R;

import java.util.ArrayList;

public class AllClientAdapterForEntryPanel extends BaseAdapter {

    Context context;
    ArrayList<ClientModel> gamemodels;

    LayoutInflater inflter;

    public AllClientAdapterForEntryPanel(Context applicationContext, ArrayList<ClientModel> gamemodels) {
        this.context = applicationContext;
        this.gamemodels = gamemodels;

        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return gamemodels.size();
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
        // The recycled view passed in is ignored; a new view is inflated on every call.
        view = inflter.inflate(R.layout.spinner_item3, null);
        if (gamemodels.size() > 0) {
            TextView textView = view.findViewById(R.id.text);


            TextView textView_sl = view.findViewById(R.id.Sl);
            LinearLayout l1 = view.findViewById(R.id.l1);
            LinearLayout line = view.findViewById(R.id.line);
            TextView del = view.findViewById(R.id.delete);
            textView.setText(gamemodels.get(i).getName());
            del.setVisibility(View.GONE);


            // The first entry acts as a heading, so its serial label is hidden and its background
            // removed.
            if (i == 0){
                del.setVisibility(View.GONE);
                textView_sl.setVisibility(View.GONE);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                l1.setBackground(null);
            } else {

                del.setVisibility(View.GONE);
                textView_sl.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                // The serial label is the position plus one with a trailing dot; for example, i =
                // 3 shows "4.".
                int p = i;
                p = p +1;
                textView_sl.setText(p+ ".");
                l1.setBackground(context.getResources().getDrawable(R.drawable.openshape4));
            }
            // A tap on the delete view hands the client at this position, and the position itself,
            // to the hosting activity. The context must therefore be an EntryPanelActivity for the
            // cast to succeed.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((EntryPanelActivity) context).Select_Client_From_Img(gamemodels.get(i), i);
                }
            });
        }
        return view;
    }


}
