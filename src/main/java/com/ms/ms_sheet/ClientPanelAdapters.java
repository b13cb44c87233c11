/*
 * Shows EntryPanelModel rows in a RecyclerView, each with a row number, a "name( game )" label, a
 * total and a checkbox. It keeps each row's checkbox state as a parallel list of 1/0 flags. The
 * constructor creates one flag per row, all set to 1. onBindViewHolder fills the views and
 * attaches a listener that writes the flag for that position. Binding depends on the hosting
 * activity: under MasterPanelActivity the checkbox is drawn from the stored flag, while under
 * EntryPanelActivity and EntryPanelActivity2 it is drawn unchecked.
 */
package com.ms.ms_sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.EntryPanelModel;

import java.util.ArrayList;

public class ClientPanelAdapters extends RecyclerView.Adapter<ClientPanelAdapters.ViewHolder> {

    private LayoutInflater inflater;
    ArrayList<EntryPanelModel> clientModelArrayList;
    Context context;
    String type = "";
    // One flag per row: 1 = checked, 0 = unchecked
    ArrayList<Integer> check_list=new ArrayList<>();
    public ClientPanelAdapters(Context ctx, ArrayList<EntryPanelModel> clientModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;

        // Flags are sized from the list length at construction, so three rows give [1, 1, 1]; rows
        // added to the list later have no flag.
        check_list.clear();
        for (int i=0;i<clientModelArrayList.size();i++){
            check_list.add(1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.save_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.setIsRecyclable(false);

        if (clientModelArrayList.size() > 0) {

            // The layout depends on the hosting activity; under any other host rows keep the
            // layout's defaults.
            if (context instanceof EntryPanelActivity) {

                final EntryPanelModel temp = clientModelArrayList.get(position);

                // A client "A" with game "B" is shown as "A( B )".
                holder.tv_name.setText(temp.getClientName() + "( "+temp.getClientGame()+" )");
                // getTotal is passed as text, so it is displayed as the model holds it.
                holder.tv_amount.setText(temp.getTotal());
                // Row numbers are 1-based, so position 0 shows "1".
                holder.tv_row.setText(""+(position + 1));

                // The box is drawn unchecked even though this row's flag may still be 1 from the
                // constructor. setChecked runs before the new listener is attached, so this call
                // does not change the flag.
                holder.checkBox.setChecked(false);

                // The listener captures the bound position, so a toggle writes 1 or 0 at that
                // index of check_list.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check_list.set(position,1);
                        } else {
                            check_list.set(position,0);
                        }
                    }
                });
            }
            else if (context instanceof MasterPanelActivity) {

                final EntryPanelModel temp = clientModelArrayList.get(position);

                holder.tv_name.setText(temp.getClientName() + "( "+temp.getClientGame()+" )");
                holder.tv_amount.setText(temp.getTotal());
                holder.tv_row.setText(""+(position + 1));

                // Only this branch forces the checkbox visible; the other branches leave the
                // visibility the layout gives it.
                holder.checkBox.setVisibility(View.VISIBLE);

                // Restores the box from the stored flag, so under this host a newly built adapter
                // shows every row checked.
                if (check_list.get(position)== 0) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check_list.set(position,1);
                        } else {
                            check_list.set(position,0);
                        }
                    }
                });
            }
            else if (context instanceof EntryPanelActivity2) {

                final EntryPanelModel temp = clientModelArrayList.get(position);

                holder.tv_name.setText(temp.getClientName() + "( "+temp.getClientGame()+" )");
                holder.tv_amount.setText(temp.getTotal());
                holder.tv_row.setText(""+(position + 1));

                holder.checkBox.setChecked(false);

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            check_list.set(position,1);
                        } else {
                            check_list.set(position,0);
                        }
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount()
    {
        // The count comes from the model list, not from check_list.
        return clientModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row;
        TextView tv_amount;
        TextView tv_name ;
        CheckBox checkBox;
        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_row =itemView.findViewById(R.id.tv_row);
            tv_amount =itemView.findViewById(R.id.tv_amount);
            tv_name =itemView.findViewById(R.id.tv_name);
            // The views are looked up once per holder from the save_item layout.
            checkBox =itemView.findViewById(R.id.check);

        }

    }
}
