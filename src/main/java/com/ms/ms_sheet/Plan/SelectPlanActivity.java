/*
 * Shows the plans fetched from the backend and starts payment for the one tapped. onCreate also
 * refreshes the shared company settings in Utils.companyApiModel, which APICalling reads. Set_Plan
 * gathers the stored login into Utils.userModel and asks APICalling for an order. On success it
 * keeps the order in Utils.orderModel before opening WebPageActivity, whose Intent carries no
 * extras; a refused order shows the server's message.
 */
package com.ms.ms_sheet.Plan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_sheet.Model.CompanyApiModel;
import com.ms.ms_sheet.Model.OrderModel;
import com.ms.ms_sheet.Model.PlanModel;
import com.ms.ms_sheet.Model.UserModel;
import com.ms.ms_sheet.R;
import com.ms.ms_sheet.Utils;
import com.ms.ms_sheet.WebPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's plans; tapping one creates its payment order and opens the payment page.
 */
public class SelectPlanActivity extends AppCompatActivity {
    Activity activity;
    ArrayList<PlanModel> plans = new ArrayList<>();
    AllPlansAdapters allPlansAdapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan);
        activity = this;
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        allPlansAdapters = new AllPlansAdapters(this, plans);
        recyclerView.setAdapter(allPlansAdapters);
        // Failures are ignored, leaving the previous settings, or the empty default, in place.
        APICalling.Company_API(activity, success -> Utils.companyApiModel = new Gson().fromJson(success, CompanyApiModel.class), error -> {
        });
        Utils.requestQueue(this).add(new StringRequest(Request.Method.GET, "https://plans.example/API/plans.php", response -> {
            // The response is a JSON array. Plans are appended to the list the adapter holds, and
            // the adapter is then notified.
            plans.addAll(new Gson().<List<PlanModel>>fromJson(response, new TypeToken<List<PlanModel>>() {}.getType()));
            allPlansAdapters.notifyDataSetChanged();
        }, error -> Log.e("onErrorResponse", error.toString())));
    }

    public void Set_Plan(PlanModel plan, int position) {
        // These pass through static Utils fields rather than extras, so they must be set before
        // any later screen reads them.
        Utils.planModel = plan;
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        UserModel userModel = new UserModel();
        // Missing login values become empty strings, never null.
        userModel.setUsername(mPrefs.getString("username", ""));
        userModel.setUserid(mPrefs.getString("userid", ""));
        userModel.setPhone(mPrefs.getString("phone", ""));
        Utils.userModel = userModel;
        // A per-user id made distinct by the current time: user id 7 gives "7_" followed by the
        // millisecond count.
        String client_txn_id = Utils.userModel.getUserid() + "_" + System.currentTimeMillis();
        APICalling.Call_UPI_API(activity, success -> {
            OrderModel orderModel = new Gson().fromJson(success, OrderModel.class);
            // Only a status of true opens the payment page; otherwise the server's msg is shown.
            if (orderModel.getStatus()) {
                Utils.orderModel = orderModel;
                startActivity(new Intent(activity, WebPageActivity.class));
            } else {
                Utils.setToast(activity, orderModel.getMsg());
            }
        }, error -> {
        }, plan.getAmount(), client_txn_id);
    }
}
