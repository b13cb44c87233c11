/*
 * Adapter for a spinner of plain strings: each row inflates round_spinner_item and shows the value
 * at its position in the text view.
 */
package com.ms.ms_sheet.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.ms_sheet.R;

import java.util.ArrayList;

/**
 * The round-off Spinner of MasterPanelActivity: one row a value.
 */
public class Round_Spiner_item extends BaseAdapter {
    ArrayList<String> values;
    LayoutInflater inflter;

    public Round_Spiner_item(Activity activity, ArrayList<String> values) {
        this.values = values;
        inflter = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size, since the constructor keeps the caller's
        // list rather than a copy.
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so they match a value only while the list order stays
        // the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the passed-in view, so no text left over from
        // another value can show.
        view = inflter.inflate(R.layout.round_spinner_item, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(values.get(i));
        return view;
    }
}
