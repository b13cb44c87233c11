/*
 * A RecyclerView adapter that shows each Integer of the given list as a square cell, writing the
 * value into the cell's row_total text. The list is held by reference, and the item count follows
 * its size.
 */
package com.ms.ms_sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.EntryPanelModel;

import java.util.ArrayList;

public class RowCountAdapters extends RecyclerView.Adapter<RowCountAdapters.ViewHolder> {

    private LayoutInflater inflater;
    Context context;
    EntryPanelModel panelModel;
    ArrayList<Integer> integers;
    String type = "";

    public RowCountAdapters(Context context, ArrayList<Integer> integers) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.integers = integers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item1_square, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Marking every holder unrecyclable means RecyclerView does not reuse it for another
        // position, so each cell keeps the value it was first bound with.
        holder.setIsRecyclable(false);
        if (integers.size() > 0) {
            // The value is shown as plain decimal text, e.g. 15 becomes "15".
            holder.tv_row_total.setText("" + String.valueOf(integers.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so the cell count follows the current list contents.
        return integers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row_total;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_row_total = itemView.findViewById(R.id.row_total);
        }
    }
}
