/*
 * Shows each subscription plan as a row with its period and rupee amount. A tap on a row's action
 * view goes to the hosting SelectPlanActivity through Set_Plan. The list is kept by reference, not
 * copied, so changes the caller makes appear only after the adapter is notified.
 */
package com.ms.ms_sheet.Plan;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.PlanModel;
import com.ms.ms_sheet.R;

import java.util.ArrayList;

public class AllPlansAdapters extends  RecyclerView.Adapter<AllPlansAdapters.ViewHolder> {

    private LayoutInflater inflater;
    ArrayList<PlanModel> draw_game_list;
    String type = "";
    Context context;

    public AllPlansAdapters(Context ctx, ArrayList<PlanModel> draw_list) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.draw_game_list = draw_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.plan_row_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Tints every compound drawable of the view. Here color is a colour resource id resolved
     * through the view's context, and SRC_IN keeps each icon's shape while replacing its colours.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (draw_game_list.size() > 0) {

            final PlanModel model = draw_game_list.get(position);


            // A period of 30 is shown as "30 Days Subscription".
            holder.tv_month.setText(model.getPeriod() + " Days Subscription");

            holder.tv_amount.setText("₹ " +model.getAmount());
            // The cast requires the adapter to be built with a SelectPlanActivity as its context,
            // or a tap throws ClassCastException. The position is read at tap time, so it reflects
            // any moves made since binding.
            holder.tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SelectPlanActivity) context).Set_Plan(model,holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return draw_game_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month, tv_amount,tv_action;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_month = itemView.findViewById(R.id.tv_month);
        }

    }

}
