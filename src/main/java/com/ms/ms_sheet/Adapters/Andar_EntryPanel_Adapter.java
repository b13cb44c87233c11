/*
 * Draws each integer of the list as a tappable box from laddi_box_item. A tap toggles the box
 * between an unselected look (teal text) and a selected look (white text on the bg_select_ab
 * background). The selection lives only in the view's tag: "u" means unselected and "c" means
 * selected. Every bind resets the tag to "u", so selection is never written back to the list.
 */
package com.ms.ms_sheet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.R;

import java.util.ArrayList;

public class Andar_EntryPanel_Adapter extends RecyclerView.Adapter<Andar_EntryPanel_Adapter.ViewHolder> {
    Context context;
    EntryPanelModel panelModel;
    ArrayList<Integer> integers;
    private LayoutInflater inflater;
String type="";

    public Andar_EntryPanel_Adapter(Context context,ArrayList<Integer> integers) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.integers=integers;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.laddi_box_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are kept out of the reuse pool, so a box's tag and colours never move to another
        // position while it is on screen.
        holder.setIsRecyclable(false);
        if (integers.size() > 0) {

            // The text is the integer's decimal form, including a minus sign when the value is
            // negative.
            String str=""+String.valueOf(integers.get(position));
            // Only values longer than four characters shrink to 12.1sp. For example, 12345 or
            // -1000 (five characters) shrink, while 9999 keeps the layout's size.
            if(str.length()>4)
            {
                holder.tv_row_total.setTextSize(12.1f);
            }
            holder.tv_row_total.setText("" + String.valueOf(integers.get(position)));
            // Every bind starts the box as unselected, whatever its earlier state was.
            holder.tv_row_total.setTag("u");

            holder. tv_row_total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is the toggle state: "c" switches back to the unselected drawable
                    // and teal text, and anything else switches to selected.
                    if(holder. tv_row_total.getTag().equals("c"))
                    {
                        holder.tv_row_total.setBackground(context.getResources().getDrawable(R.drawable.bg_unselect_laddi));
                        holder.tv_row_total.setTextColor(context.getResources().getColor(R.color.teal_700));
                        holder.tv_row_total.setTag("u");
                    }
                    else {
                        holder. tv_row_total.setTag("c");
                        holder.tv_row_total.setTextColor(context.getResources().getColor(R.color.white));
                        holder. tv_row_total.setBackground(context.getResources().getDrawable(R.drawable.bg_select_ab));
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        // One box per list entry; an empty list draws nothing.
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
