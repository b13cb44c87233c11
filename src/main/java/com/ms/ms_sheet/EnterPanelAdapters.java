/*
 * Shows a grid of numbered entry boxes, one for each index of the panel model's box list, and
 * passes user edits back to the hosting activity. onBindViewHolder fills each box from the stored
 * integers. Depending on which activity the context is, it also attaches a text watcher and an
 * editor-action listener that call that activity's Update_On_Edit or Update_Cursor with the box's
 * adapter position. setData swaps in a new model and redraws every box. Pre_str is shared by all
 * boxes and holds the text last passed on, so each update call gets both the new string and the
 * previous one.
 */
package com.ms.ms_sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.EntryPanelModel;

import java.util.ArrayList;

public class EnterPanelAdapters extends RecyclerView.Adapter<EnterPanelAdapters.ViewHolder> {

    private LayoutInflater inflater;
    String type="";
    Context context;
    /**
     * Text sent in the latest update from any box, passed as the previous value with the next
     * update.
     */
    String Pre_str="";
    ArrayList<ClientModel> clientModelArrayList;
    EntryPanelModel panelModel;
    /**
     * Set true when a box in EntryPanelActivity2 passes the client check on a keyboard action;
     * nothing in this class sets it back to false.
     */
    public boolean is=false;
    public EnterPanelAdapters(Context ctx, ArrayList<ClientModel> clientModelArrayList, EntryPanelModel panelModel){
        inflater = LayoutInflater.from(ctx);
        this.context=ctx;
        this.clientModelArrayList=clientModelArrayList;
        this.type=type;
        this.panelModel=panelModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.box_item_square, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With an empty box list nothing is bound. A non-empty list needs an entry for every one
        // of the 120 positions, or get(position) throws.
        if (panelModel.getBox().size()>0){
            ArrayList<Integer> integers=panelModel.getBox();
            // The watcher of the box this view showed before goes first, so setting this box's
            // text below reports no edit, and a view keeps only one watcher however often bound.
            holder.tv_edit.removeTextChangedListener(holder.watcher);
            // A recycled view may still have the smaller size and padding set for a four-digit
            // value, so both are reset to the layout values first.
            holder.tv_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
            holder.tv_edit.setPadding(holder.padding[0], holder.padding[1], holder.padding[2], holder.padding[3]);
            // Labels are two digits wide: position 4 shows "05", position 9 shows "10".
            if (position<9){
                holder.tv_box_num.setText("0"+(position+1));
            }else {
                holder.tv_box_num.setText((position+1)+"");
            }
            // A stored 0 counts as no value and shows an empty box.
            if (!(integers.get(position)==0)){
                String text=""+String.valueOf(integers.get(position));
                // For example, 1234 has four characters, so it drops to 8 sp with tighter padding,
                // while 999 keeps the layout size.
                if (text.length()>=4){
                        holder.tv_edit.setTextSize(8);
                        holder.tv_edit.setPadding(2,0,0,9);
                }
                holder.tv_edit.setText(""+String.valueOf(integers.get(position)));
            } else {
                holder.tv_edit.setText("");
            }

            // Positions 100–109 get hint "B" and positions 110–119 get hint "A", both on the
            // alternate background; positions 0–99 stay plain.
            if (position>99 && position<110){
                holder.tv_edit.setHint("B");
                holder.l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon_square));
            }else if(position>109){
                holder.tv_edit.setHint("A");
                holder.l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon_square));
            }else {
                holder.tv_edit.setHint("");
                holder.l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_square));
            }

            if (context instanceof EntryPanelActivity) {
                // The new watcher is stored in the holder so the next bind can remove it.
                holder.tv_edit.addTextChangedListener(holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                            ((EntryPanelActivity) context).Update_On_Edit(holder.getAdapterPosition(), s.toString(), Pre_str);
                            // Pre_str changes only after the call, so the activity sees the old
                            // value. Typing "5" then "56" sends ("5", earlier text) and then
                            // ("56", "5").
                            Pre_str=s.toString();

                    }
                });
                holder.tv_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Masking drops the IME flag bits, so only the action code is compared.
                        switch (actionId & EditorInfo.IME_MASK_ACTION) {
                            case EditorInfo.IME_ACTION_NEXT:
                                ((EntryPanelActivity) context).Update_Cursor(holder.getAdapterPosition());
                                break;
                            case EditorInfo.IME_ACTION_DONE:
                                ((EntryPanelActivity) context).Update_Cursor(holder.getAdapterPosition());
                                break;
                        }
                        // Returning true marks every action as handled, so the keyboard's default
                        // Next or Done behaviour does not run.
                        return true;
                    }
                });
            }

            if (context instanceof EntryPanelActivity2) {
                // This watcher does nothing, but it is still stored so the next bind has one to
                // remove.
                holder.tv_edit.addTextChangedListener(holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.tv_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        switch (actionId & EditorInfo.IME_MASK_ACTION) {
                            case EditorInfo.IME_ACTION_NEXT:
                                // The text is passed on only when check_Clint returns true;
                                // otherwise nothing is sent and Pre_str keeps its value.
                                if (((EntryPanelActivity2) context).check_Clint()){
                                    is = true;
                                    // The trimmed text is read when the key is pressed, because
                                    // this context's watcher reports nothing.
                                    String s = holder.tv_edit.getText().toString().trim();
                                    ((EntryPanelActivity2) context).Update_On_Edit(holder.getAdapterPosition(), s.toString(), Pre_str);
                                    Pre_str = s.toString();
                                }
                                break;
                            case EditorInfo.IME_ACTION_DONE:
                                if (((EntryPanelActivity2) context).check_Clint()){
                                    is = true;
                                    String s = holder.tv_edit.getText().toString().trim();
                                    ((EntryPanelActivity2) context).Update_On_Edit(holder.getAdapterPosition(), s.toString(), Pre_str);
                                    Pre_str = s.toString();
                                }
                             break;
                        }
                        return true;
                    }
                });
            }

        }
    }
    @Override
    public int getItemCount() {
        // Each of the three listed activities gets 120 boxes, and any other context gets 0, so
        // nothing is shown. MasterPanelActivity gets boxes but no listeners in onBindViewHolder.
        if (context instanceof EntryPanelActivity) {
            return 120;
        }else if (context instanceof MasterPanelActivity) {
            return 120;
        }else if (context instanceof EntryPanelActivity2) {
            return 120;
        }
        return  0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(EntryPanelModel panelModel) {
        // Every box is redrawn, since any of the 120 values may have changed.
        this.panelModel = panelModel;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        EditText tv_edit;
        TextView tv_box_num,tv_row_total;
        LinearLayout l1,l2;
        /**
         * The watcher added by the latest bind, removed at the start of the next one.
         */
        TextWatcher watcher;
        // the text size and padding of the layout, for boxes of fewer than four digits
        float textSize;
        int[] padding;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_edit= itemView.findViewById(R.id.tv_edit_num);
            tv_box_num= itemView.findViewById(R.id.num_count);
            tv_row_total= itemView.findViewById(R.id.row_total);
            l1= itemView.findViewById(R.id.l1);
            l2= itemView.findViewById(R.id.l2);
            // getTextSize returns pixels, which is why onBindViewHolder restores it with
            // COMPLEX_UNIT_PX.
            textSize = tv_edit.getTextSize();
            padding = new int[]{tv_edit.getPaddingLeft(), tv_edit.getPaddingTop(), tv_edit.getPaddingRight(), tv_edit.getPaddingBottom()};
        }
    }

}
