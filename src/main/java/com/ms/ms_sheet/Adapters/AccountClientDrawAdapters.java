/*
 * Lists one row per EntryPanelModel in a RecyclerView. Each row shows a 1-based serial number, the
 * client name, the game, and the total in bold. The total is red when it is negative and green
 * otherwise. Tapping the row's "Open" text starts OneClientData_Activity with that row's model and
 * a bundle. The bundle carries ShowAllClientDrawActivity.Games_Selected_Draw as it stands at tap
 * time. The entry list is held by reference, so the caller's later changes appear once the adapter
 * is notified.
 */
package com.ms.ms_sheet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Fragments.OneClientData_Activity;
import com.ms.ms_sheet.Fragments.ShowAllClientDrawActivity;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.R;

import java.util.ArrayList;

public class AccountClientDrawAdapters extends RecyclerView.Adapter<AccountClientDrawAdapters.ViewHolder> {
    Context context;
    /**
     * Static, so one value is shared by every instance; each constructor call resets it to zero.
     */
    public static int grand_total = 0;
    ArrayList<EntryPanelModel> clientModelArrayList;
    private LayoutInflater inflater;
    String type = "";
    ArrayList<Integer> check_list = new ArrayList<>();
    ArrayList<ClientModel> clientModels = new ArrayList<>();

    public AccountClientDrawAdapters(Context context, ArrayList<EntryPanelModel> clientModels, ArrayList<ClientModel> clientModels1) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        clientModelArrayList = clientModels;
        this.clientModels = clientModels1;
        grand_total = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.account_client_row_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Marking the holder non-recyclable keeps a bound row out of the reuse pool, so its click
        // listener and colours never carry over to another position.
        holder.setIsRecyclable(false);
        if (clientModelArrayList.size() > 0) {
            // Serial numbers are 1-based: position 0 shows "1", position 9 shows "10".
            int p = position;
            p = p + 1;
            EntryPanelModel model = clientModelArrayList.get(position);
            holder.tv_action.setText("Open");
            holder.tv_name.setText(model.getClientName());
            holder.tv_game.setText(model.getClientGame());
            // The total string is parsed as a float, so a value that is not numeric throws here.
            // For example, "-25" becomes -25.0 and shows in red, while "40" shows as "40.0" in
            // green.
            float f_t=Float.parseFloat(model.getTotal());
            if (f_t < 0) {
                holder.tv_amount.setText(Html.fromHtml("<font color='" + "red"+ "'><b>" + f_t + "</b></font>"));
            }
            else {
                holder.tv_amount.setText(Html.fromHtml("<font color='" + "#19633C" + "'><b>" + f_t + "</b></font>"));
            }
            holder.tv_sl.setText(p + "");
            holder.tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    // The selected-draw list is read from the static field when the tap happens,
                    // not when the row is bound.
                    args.putSerializable("ARRAYLIST", ShowAllClientDrawActivity.Games_Selected_Draw);
                    context.startActivity(new Intent(context, OneClientData_Activity.class)
                            .putExtra("EntryPanelModel", model)
                            .putExtra("BUNDLE", args));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the entry list; the client list given to the constructor plays no
        // part in it.
        return clientModelArrayList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sl, tv_name, tv_game, tv_amount, tv_action;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sl = itemView.findViewById(R.id.tv_sl);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_game = itemView.findViewById(R.id.tv_game);
            tv_action = itemView.findViewById(R.id.tv_action);
        }
    }
}
