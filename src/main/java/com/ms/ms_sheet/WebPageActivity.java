/*
 * Shows a payment page in a WebView and, once the page reports payment, confirms it through an
 * order-status API before extending the user's plan. The OrderModel arrives through the static
 * Utils.orderModel, which onCreate takes and then clears. The page's JavaScript calls back through
 * the object registered as "Interface". On a confirmed "success" status, AddPoint works out a new
 * validity date from Utils.planModel and posts the plan update. A "success" reply to that post
 * clears the stored preferences and sends the user to Login_Screen. The progress dialog opened by
 * Check_Status is closed on each way out of that flow.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ms.ms_sheet.Model.FoundTransactionModel;
import com.ms.ms_sheet.Model.OrderModel;
import com.ms.ms_sheet.Model.PlanModel;
import com.ms.ms_sheet.Plan.APICalling;
import com.ms.ms_sheet.Plan.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class WebPageActivity extends AppCompatActivity {
Activity activity;
    WebView web;
    OrderModel orderModel;
    ProgressDialog progressDialog;
    /**
     * Becomes true once the page reports either an error or a payment; after that, back press
     * closes the screen without asking.
     */
    boolean ShowSuccessDialog=false;
    /**
     * Guards the plan update so that a repeated "success" status from more than one status check
     * starts AddPoint only once.
     */
    boolean isCall=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        activity=this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        // The order is taken from the static field and the field is cleared, so a later launch
        // cannot reuse it. Set_Webview needs it to be non-null.
        if (Utils.orderModel != null) {
            orderModel = Utils.orderModel;
            Utils.orderModel = null;
        }
        web=findViewById(R.id.web);
        Set_Webview(orderModel);


    }

    private void Set_Webview(OrderModel orderModel) {
        // JavaScript has to be on for page scripts to reach WebviewInterface under the name
        // "Interface".
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new WebChromeClient());
        web.addJavascriptInterface(new WebviewInterface(), "Interface");
        String PAYMENT_URL =orderModel.getData().getPayment_url();
        web.loadUrl(PAYMENT_URL);
    }
    /**
     * Returns true when the package manager knows a package with this name, and false when the
     * lookup throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Shows the progress dialog and asks the status API about this order's client transaction id.
     * It is called from paymentResponse, and from onActivityResult when request code 200 returns
     * RESULT_OK.
     */
    private void Check_Status() {
        progressDialog.show();
        APICalling.Call_Check_Order_Status_API(activity, new Common.APISuccessListener() {
            @Override
            public void onSuccessReceived(String success) {
                try {
                    Gson gson = new Gson();

                    try {
                    FoundTransactionModel orderModel = gson.fromJson(success, FoundTransactionModel.class);
                    // The reply is parsed twice: Gson supplies the typed status fields, and the
                    // JSONObject is used only to read "msg" when the status is false.
                    JSONObject jsonObject=new JSONObject(success);
                    if (orderModel.getStatus()) {

                        if(orderModel.getData()!=null)
                        {
                            // The comparison ignores case, so "SUCCESS" also passes. In this
                            // branch the dialog stays open until AddPoint's request answers.
                            if(orderModel.getData().getStatus().toLowerCase().equals("success"))
                            {
                                if(!isCall) {
                                    isCall=true;
                                    Toast.makeText(activity, "Payment has been Done.Updating Balance", Toast.LENGTH_SHORT).show();
                                    // The amount goes through a string before parsing, so an
                                    // amount that is not an integer throws and lands in the inner
                                    // catch.
                                    Thread t1=new Thread(new AddPoint(Integer.parseInt(""+orderModel.getData().getAmount()))) ;
                                    t1.start();
                                }
                            }
                            else {
                                progressDialog.dismiss();
                            }
                        }
                        else {
                            progressDialog.dismiss();
                        }

                    } else {
                        Toast.makeText(activity, "else "+jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                    }
                    }catch (Exception ee)
                    {
                        // Any parse or field error in the reply only closes the dialog and leaves
                        // the screen open.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Error in Json", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Common.APIErrorListener() {
            @Override
            public void onErrorReceived(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Error in Status", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, orderModel.getData().getClient_txn_id());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200)
        {
            if(resultCode==RESULT_OK)
            {
                Check_Status();
            }
        }

    }
    @Override
    public void onBackPressed() {
        // Once the page has reported a result, back press closes the screen directly; otherwise
        // the user is asked to confirm leaving before payment is received.
        if(ShowSuccessDialog)
        {
            finish();
        }
        else {
            new AlertDialog.Builder(activity)
                    .setMessage("Wait, Untill Payment Successfully Received...\n If You Want To Close This Screen Then Your Payment Not Added in to Your Mobile.")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
            Toast.makeText(activity, "Wait, Untill Payment Successfully Received", Toast.LENGTH_SHORT).show();
        }
    }
    public class WebviewInterface {
        @JavascriptInterface
        public void errorResponse(){
            Toast.makeText(activity, "Transaction Error.", Toast.LENGTH_SHORT).show();
            ShowSuccessDialog=true;
        finish();
        }

        @JavascriptInterface
        public void paymentResponse(String client_txn_id,String txn_id){
           Log.i("FadeMove",txn_id);
           Log.i("FadeMove",client_txn_id);
            Toast.makeText(activity, "Payment has been Done.", Toast.LENGTH_SHORT).show();
            ShowSuccessDialog=true;
            Check_Status();
        }

    }
    /**
     * Works out the new validity date from the current plan and posts the plan update for the
     * stored user.
     */
    public class AddPoint implements Runnable {
        private int amount;

        public AddPoint(int amount) {
            this.amount = amount;
        }

        @Override
        public void run() {
            // Plan details come from the static Utils.planModel, and the user id falls back to "1"
            // when none is stored.
            PlanModel model = Utils.planModel;
            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            String userid = mPrefs.getString("userid","1");
            mPrefs.getString("validity","1");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Today is formatted as yyyy-MM-dd and parsed back, which drops the time of day before
            // the plan's days are added.
            String dateInString = sdf.format(new Date());

            //Add Day
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(sdf.parse(dateInString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The period must be a decimal integer string. For example, "30" moves the date 30
            // days ahead, and Calendar carries the change over month and year ends.
            c.add(Calendar.DATE, Integer.parseInt(model.getPeriod()));// number of days to add

            //New Date
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date(c.getTimeInMillis());
            dateInString = sdf1.format(resultdate);
            System.out.println("String date:" + dateInString);



            String planid = model.getId();
            String amount = model.getAmount();
            // User id, plan id, new validity date and plan amount travel as the query parameters
            // a, b, c and d of a POST with no body.
            String URL = "https://plans.example/API/updateplan.php?"+
                    "a="+userid+"&b="+planid+"&c="+dateInString+"&d="+amount;
            RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());

            String finalDateInString = dateInString;
            String finalDateInString1 = dateInString;
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response_) {

                            // Dialog and preference work is posted to the UI thread because it
                            // touches views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    progressDialog.dismiss();
                                    // Only an exact "success" reply counts; any other text shows a
                                    // generic error toast.
                                    if (response_.equals("success")) {
                                        mEditor.putString("validity", finalDateInString).apply();
                                        new androidx.appcompat.app.AlertDialog.Builder(activity)
                                                .setTitle("Plan update successfully")
                                                .setMessage("Login your account")
                                                .setCancelable(false)
                                                .setPositiveButton(getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {

                                                                mEditor.putString("validity", finalDateInString1).apply();
                                                                mEditor.putString("status","true").apply();
                                                                mPrefs.getString("username","1");

                                                                // The clear wipes every entry in the "label"
                                                                // preferences, including the validity and status
                                                                // written just before, so the next login has to
                                                                // store them again.
                                                                mEditor.clear().commit();

                                                                Intent intent = new Intent(getApplicationContext(),Login_Screen.class);
                                                                startActivity(intent);
                                                                // finishAffinity closes the activities below in this
                                                                // task as well, so back cannot return to the payment
                                                                // flow.
                                                                finishAffinity();
                                                            }
                                                        }).show();
                                    } else {
                                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("JSON", "response :" + response_);
                                }
                            });
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only closes the dialog and shows the error
                            // text, with no retry.
                            Log.e("JSON", "Error :" + error.toString());
                            progressDialog.dismiss();
                            Toast.makeText(activity, "Something Went Wrong " + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            mRequestQueue.add(mStringRequest);



        }
    }
}
