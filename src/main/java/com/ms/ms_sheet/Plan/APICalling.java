/*
 * Sends the app's network requests through a Volley queue obtained from Utils. Two JSON POSTs go
 * to a payment gateway: one creates a UPI order and one later queries its status by the same
 * client transaction id. Three GETs go to the app's backend for company data and for checking the
 * stored phone number. Each method builds its request, enqueues it and returns at once; the
 * outcome arrives later through the caller's Common success or error listener, with the response
 * body passed on as a string.
 */
package com.ms.ms_sheet.Plan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ms.ms_sheet.Model.UserModel;
import com.ms.ms_sheet.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class APICalling {

    /**
     * Creates a payment order for amount am under the caller's client_txn_id, and that same id
     * must be kept and passed to Call_Check_Order_Status_API to learn the order's state. Customer
     * name and phone are read from Utils.userModel, which must be populated before the call.
     */
    public static void Call_UPI_API(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener,
                                    String am, String client_txn_id) {

        String url = "https://merchant.upigateway.com/api/create_order";

        JSONObject jsonObject = new JSONObject();
        String api_key = "YOUR_UPI_GATEWAY_API_KEY";

        // A company-specific key overrides the default one
        if (Utils.companyApiModel.getApikey() != null && !Utils.companyApiModel.getApikey().equals("")) {
            api_key = Utils.companyApiModel.getApikey();
        }

        try {
            jsonObject.put("key", api_key);
            jsonObject.put("client_txn_id", client_txn_id);
            jsonObject.put("amount", am);
            jsonObject.put("p_info", "MSSHEET_PRODUCT");
            jsonObject.put("customer_name", Utils.userModel.getUsername());
            jsonObject.put("customer_email", "abc@gmail.com");
            jsonObject.put("customer_mobile", Utils.userModel.getPhone());
            jsonObject.put("redirect_url", "http://google.com");
            jsonObject.put("udf1", "Optional");

            // Log the request without the API key
            JSONObject logged = new JSONObject(jsonObject.toString());
            // Removing the key from a parsed copy leaves it in jsonObject, which is the body
            // actually sent.
            logged.remove("key");
            Log.e("upi_data",logged.toString());

        } catch (JSONException e) {
            // If any put fails, the request below is still sent, carrying only the fields added
            // before the failure.
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("UPI_Respons", response.toString());
                // The body is handed on as JSON text, so the caller has to parse it again.
                successListener.onSuccessReceived(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener runs before the toast, so a caller that shows its own message will
                // show it alongside this one.
                errorListener.onErrorReceived(error);
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                Log.e("onError_UPI", error.toString());
            }
        });
        RequestQueue requestQueue = Utils.requestQueue(activity);
        requestQueue.add(request);

    }

    /**
     * Asks the gateway for the state of the order that was created under client_txn_id.
     */
    public static void Call_Check_Order_Status_API(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener,
                                    String client_txn_id) {

        String url = "https://merchant.upigateway.com/api/check_order_status";

        JSONObject jsonObject = new JSONObject();
        String api_key = "YOUR_UPI_GATEWAY_API_KEY";

        try {
            jsonObject.put("key", api_key);
            jsonObject.put("client_txn_id", client_txn_id);
            // The date is the device's current date in its default time zone, written as two-digit
            // day, two-digit month and four-digit year joined by hyphens. A check made after
            // midnight therefore sends the next day, not the day the order was created.
            jsonObject.put("txn_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

            // Log the request without the API key
            JSONObject logged = new JSONObject(jsonObject.toString());
            logged.remove("key");
            Log.e("upi_satus_data",logged.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("UPI_Status_Respons", response.toString());
                successListener.onSuccessReceived(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorReceived(error);
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                Log.e("onError_Status_UPI", error.toString());
            }
        });
        RequestQueue requestQueue = Utils.requestQueue(activity);
        requestQueue.add(request);

    }

    /**
     * Fetches the company record with a plain GET; the raw body goes to the success listener and
     * the caller parses it.
     */
    public static void Company_API(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener) {

        String url = "https://sheet-backend.example/API/company.php";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String withBrace = response.toString() + "}";
                Log.e("response_company.php", response.toString());
                Log.e("response_company.php", withBrace);
                successListener.onSuccessReceived(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                errorListener.onErrorReceived(error);
            }
        });

        RequestQueue requestQueue = Utils.requestQueue(activity);
        requestQueue.add(request);
    }


    /**
     * Fetches the special company record and rewrites the end of the body before passing it on.
     */
    public static void Company_SpyAPI(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener) {

        String url = "https://sheet-backend.example/API/companySpl.php";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Replace the last two characters of the response with a closing brace
                String res = response.substring(0, response.length() - 2);
                // For example, a 12-character body keeps its first 10 characters, and this brace
                // makes the result 11 characters long.
                res = res + "}";
                Log.e("response_companySpl.php", res.toString());
                successListener.onSuccessReceived(res);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                errorListener.onErrorReceived(error);
            }
        });

        RequestQueue requestQueue = Utils.requestQueue(activity);
        requestQueue.add(request);
    }

    /**
     * Asks the backend about the phone number saved in the "label" preferences; the raw reply goes
     * to the success listener, which decides what it means.
     */
    public static void Check_User(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener) {

        // Mode 0 is Context.MODE_PRIVATE, and the username and phone must already have been
        // written under these keys for the request to carry a number.
        SharedPreferences mPrefs = activity.getSharedPreferences("label", 0);
        UserModel userModel = new UserModel();
        userModel.setUsername(mPrefs.getString("username", "").toString());

        // Uri.encode percent-escapes the stored number, so a plus sign or space cannot break the
        // query; with no stored phone the parameter is sent empty.
        String url = "https://sheet-backend.example/API/verifymobile.php?a=" + Uri.encode(mPrefs.getString("phone", ""));

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                successListener.onSuccessReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                errorListener.onErrorReceived(error);
            }
        });

        RequestQueue requestQueue = Utils.requestQueue(activity);
        requestQueue.add(request);
    }
}
