/*
 * Lists declared draws for the accounts screen as rows of name, date and declared number, each
 * with a checkbox. The tick state lives in check_list, parallel to drawList by index and filled
 * with zeros at construction. Binding restores each box from check_list and writes every change
 * back through the listener. check_list is public, so code outside the adapter can read the ticks.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.ClientModel;

import java.util.ArrayList;

/**
 * The declared draws of the accounts screen, one row a draw with a tick; check_list keeps one
 * flag a row (1 ticked, 0 not) apart from the views.
 */
public class AllGamesDrawForAccountAdapters extends RecyclerView.Adapter<AllGamesDrawForAccountAdapters.ViewHolder> {

    private LayoutInflater inflater;
    ArrayList<ClientModel> drawList;
    /**
     * One entry per draw in drawList's order. It is sized only in the constructor, so drawList
     * must not grow afterwards or binding a new row would index past its end.
     */
    public ArrayList<Integer> check_list = new ArrayList<>();

    public AllGamesDrawForAccountAdapters(Activity activity, ArrayList<ClientModel> drawList, ArrayList<ClientModel> clientModels) {
        inflater = LayoutInflater.from(activity);
        this.drawList = drawList;
        for (int i = 0; i < drawList.size(); i++) {
            check_list.add(0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.account_draw_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are not recycled, so each checkbox belongs to one position only. setChecked runs
        // before the listener is attached, so restoring a tick does not write back into
        // check_list.
        holder.setIsRecyclable(false);
        ClientModel model = drawList.get(position);
        int declare = model.getDeclare();
        holder.tv_name.setText(model.getName());
        holder.tv_date.setText(model.getAddDate());
        // declare runs 1 to 100, with 100 standing for "00" and single digits padded: 100 shows
        // "00", 7 shows "07", 45 shows "45".
        holder.tv_declare.setText(declare == 100 ? "00" : declare < 10 ? "0" + declare : "" + declare);
        holder.checkBox.setChecked(check_list.get(position) == 1);
        // The lambda captures this row's position, so ticking writes 1 and unticking writes 0 at
        // that index.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> check_list.set(position, isChecked ? 1 : 0));
    }

    @Override
    public int getItemCount() {
        return drawList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_date, tv_declare;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_declare = itemView.findViewById(R.id.tv_declare);
            checkBox = itemView.findViewById(R.id.check);
        }
    }
}
