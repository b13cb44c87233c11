/*
 * Lists the draws saved for the current month and year, each with a checkbox, and opens a detail
 * screen for the draws the user ticks. onCreateView finds the views, then calls in_it, get_client
 * and get_Game_Draw_Start in that order. That gives the list its layout manager and fills the
 * client list before the adapter is built from both lists. Both lists come from JSON text kept in
 * SharedPreferences and are decoded with Gson. The open button collects the ticked rows and sends
 * them to ShowAllClientDrawActivity. The select-all box fills the adapter's check_list with 1 or 0
 * per draw and ticks the rows on screen, and the options menu flips a QR setting kept in its own
 * preferences file.
 */
package com.ms.ms_sheet.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_sheet.AllGamesDrawForAccountAdapters;
import com.ms.ms_sheet.MainActivity;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.R;
import com.ms.ms_sheet.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class ShowDrawDeclareFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings into the arguments, and
     * onCreate, which reads them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;
    RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, and the open button indexes it by adapter
     * position, so its order must stay as sorted in get_Game_Draw_Start.
     */
    ArrayList<ClientModel>Games_Draw=new ArrayList<>();
    /**
     * Rebuilt from scratch on each tap of the open button, then passed whole to the next screen.
     */
    ArrayList<ClientModel>Games_Selected_Draw=new ArrayList<>();
    Activity activity;
    AllGamesDrawForAccountAdapters allGamesDrawAdapters;
    TextView tv_open;
    CheckBox check_all;
    /**
     * Clients decoded from the "Pref" preferences file; passed to the adapter together with the
     * draws.
     */
    ArrayList<ClientModel> clientModels=new ArrayList<>();
    /**
     * Static, so it holds the total view from whichever instance of this fragment last created its
     * view.
     */
    public static TextView tv_grand_total;
    public ShowDrawDeclareFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments set here are kept by the Fragment and are available again in onCreate when the
     * system re-creates the fragment.
     */
    public static ShowDrawDeclareFragment newInstance(String param1, String param2) {
        ShowDrawDeclareFragment fragment = new ShowDrawDeclareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_show_draw_declare, container, false);
        activity = getActivity();
        ((MainActivity) getContext()).getSupportActionBar().setTitle(getString(R.string.Accounts_Draw));
        recyclerView = view.findViewById(R.id.RecyclerView);
        tv_open = view.findViewById(R.id.tv_open);
        check_all = view.findViewById(R.id.check_all);
        tv_grand_total = view.findViewById(R.id.grand_total);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected below to be called.
        setHasOptionsMenu(true);
        // The layout manager is set first, and clients are loaded before the draws because the
        // adapter built at the end of get_Game_Draw_Start takes both lists.
        in_it();
        get_client();
        get_Game_Draw_Start();
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so that repeated taps don't add the same draw twice.
                Games_Selected_Draw.clear();
                // Each row laid out is read at its own adapter position in Games_Draw.
                for (int i = 0; i <recyclerView.getChildCount(); i++) {
                    CheckBox checkBox=recyclerView.getChildAt(i).findViewById(R.id.check);
                    if (checkBox.isChecked()){
                        Games_Selected_Draw.add(Games_Draw.get(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))));
                    }

                }
                // With nothing ticked, no screen opens and a toast asks the user to pick a draw.
                if(Games_Selected_Draw.size()>0){

                    Bundle args = new Bundle();
                    // This works because ArrayList and ClientModel are both Serializable.
                    args.putSerializable("ARRAYLIST", Games_Selected_Draw);
                    startActivity(new Intent(activity, ShowAllClientDrawActivity.class).putExtra("BUNDLE", args));

                }else{
                    Utils.setToast(activity,getString(R.string.First_Select_Any_Draw));
                }
            }
        });
        // Unticked before the listener is attached, so this call triggers no handler.
        check_all.setChecked(false);
        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When Games_Draw has items, the stored list was non-empty, so get_Game_Draw_Start
                // has created allGamesDrawAdapters and check_list can be used.
                if(Games_Draw.size()>0){
                    if(isChecked) {
                        // check_list is rebuilt with one entry per draw, 1 for ticked and 0 for
                        // unticked, so three draws give [1, 1, 1].
                        allGamesDrawAdapters.check_list.clear();
                        for (int i = 0; i < Games_Draw.size(); i++) {
                            allGamesDrawAdapters.check_list.add(1);
                            // getChildAt returns null past the rows now laid out, so only those
                            // rows get setChecked here; the other draws are marked only in
                            // check_list.
                            if (recyclerView.getChildAt(i) != null) {
                                CheckBox checkBox = recyclerView.getChildAt(i).findViewById(R.id.check);
                                checkBox.setChecked(true);
                            }
                        }
                    }else{
                        allGamesDrawAdapters.check_list.clear();
                        for (int i = 0; i < Games_Draw.size(); i++) {

                            allGamesDrawAdapters.check_list.add(0);
                            if (recyclerView.getChildAt(i) != null) {
                                CheckBox checkBox = recyclerView.getChildAt(i).findViewById(R.id.check);
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }

            }
        });
        return view;
    }
    /**
     * Must run before setAdapter, since a RecyclerView without a layout manager lays out no rows.
     */
    private void in_it(){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }
    /**
     * If the Utils.Clients key is missing, clientModels stays empty; a decoded list with no items
     * is skipped too.
     */
    private void get_client(){
        clientModels.clear();
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(Utils.Clients, null);
        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (lstArrayList.size() != 0) {
                clientModels.addAll(lstArrayList);
            }
        }
    }
    /**
     * The adapter is created only when the stored list has at least one item, even if the month
     * filter then keeps none; otherwise the RecyclerView keeps whatever adapter it had.
     */
    private void get_Game_Draw_Start() {
        Games_Draw.clear();
        Gson gson = new Gson();
        String response = activity.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE).getString(Utils.Declare, null);
        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {}.getType());
            if (lstArrayList.size() != 0) {

                // Example: "15-03-2024" gives month "03-2024". AddDate must also use "-" with the
                // month and the year as its second and third fields.
                String c_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                String month=c_date.split("-", 2)[1];

                // keep only draws added in the current month of this year
                for(int i=0;i<lstArrayList.size();i++){
                    // Every stored AddDate must be non-null and contain a "-", or this line
                    // throws.
                    String month1=lstArrayList.get(i).getAddDate().split("-", 2)[1];
                    if(month.equals(month1)){
                        Games_Draw.add(lstArrayList.get(i));
                    }

                }
                // Dates compare as plain strings, so when DateTime is null on either side, AddDate
                // "02-03-2024" sorts before "15-03-2024" because '0' comes before '1'.
                Collections.sort(Games_Draw, new Comparator<ClientModel>() {
                    @Override
                    public int compare(ClientModel o1, ClientModel o2) {
                        if((o1.getDateTime()!=null)&&(o2.getDateTime()!=null)) {
                            return o1.getDateTime().compareTo(o2.getDateTime());
                        }else{
                            return o1.getAddDate().compareTo(o2.getAddDate());
                        }
                    }
                });
                // Turns the ascending string order into descending order.
                Collections.reverse(Games_Draw);
            allGamesDrawAdapters = new AllGamesDrawForAccountAdapters(activity, Games_Draw,clientModels);
            recyclerView.setAdapter(allGamesDrawAdapters);


        }
    }
    }
    /**
     * Hides the enter_sheet item and titles the QR item with the action the next tap will take; an
     * unset setting counts as QR_OFF, and any other value leaves the title unchanged.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_option, menu);
        menu.findItem(R.id.enter_sheet).setVisible(false);
        String QR_Settings=activity.getSharedPreferences(Utils.QR_PREF,Context.MODE_PRIVATE).getString(Utils.QR_PREF_KEY,Utils.QR_OFF);
        if(QR_Settings.equals(Utils.QR_OFF)){
            menu.findItem(R.id.qr_onoff).setTitle(getString(R.string.Set_QR_ON));
        }else if(QR_Settings.equals(Utils.QR_ON)){
            menu.findItem(R.id.qr_onoff).setTitle(getString(R.string.Set_QR_OFF));
        }
    }

    /**
     * Reads the stored QR value and writes its opposite, so each tap turns OFF into ON or ON into
     * OFF; commit writes synchronously before the toast and new title. Any other item, and this
     * one too, then goes on to the default handling through super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.qr_onoff){
            String QR_Settings=activity.getSharedPreferences(Utils.QR_PREF,Context.MODE_PRIVATE).getString(Utils.QR_PREF_KEY,Utils.QR_OFF);
            if(QR_Settings.equals(Utils.QR_OFF)) {
                activity.getSharedPreferences(Utils.QR_PREF,Context.MODE_PRIVATE).edit().putString(Utils.QR_PREF_KEY,Utils.QR_ON).commit();
                Utils.setToast(activity, "QR Code ON Successfully");
                item.setTitle("Set QR OFF");
            }else if(QR_Settings.equals(Utils.QR_ON)){
                activity.getSharedPreferences(Utils.QR_PREF,Context.MODE_PRIVATE).edit().putString(Utils.QR_PREF_KEY,Utils.QR_OFF).commit();
                Utils.setToast(activity, "QR Code OFF Successfully");
                item.setTitle("Set QR ON");
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
