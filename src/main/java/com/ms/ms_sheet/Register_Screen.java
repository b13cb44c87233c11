/*
 * Runs account registration. The register tap checks the name, the ten-character phone number and
 * the password. It then asks the server whether the phone number is already registered, and only
 * when it is not does it post the new account and move to Login_Screen on success. At start-up it
 * also fetches company settings into the "label" preferences, which the WhatsApp number tap reads
 * back later. Network calls go through Volley queues from Utils. The single progressDialog is
 * shown by the register tap and dismissed by whichever callback ends the request chain.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Register_Screen extends AppCompatActivity {
    Activity activity;
    EditText tv_phone, tv_password, tv_name;
    Button btn_login, btn_register;
    TextView tv_terms;
    LinearLayout login_layout, sign_up_layout;
    ProgressDialog progressDialog;
    ImageView cardView;
    CardView w_cardView;
    /**
     * Filled with the device's ANDROID_ID in onCreate and sent as the c query parameter by
     * Set_Login.
     */
    String UserMobileId = "";
    TextView w_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);

        activity = Register_Screen.this;
        getSupportActionBar().hide();
        tv_terms = findViewById(R.id.tv_terms);

        tv_terms.setText(Html.fromHtml("By login you are accepting our terms &amp; conditions. <font color='#2AD181'>Click here</font>"));
        // in_it binds the views and listeners before Set_Admin's request is queued; Set_Admin's
        // response writes into w_num.
        in_it();
        Set_Admin();

        UserMobileId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        w_num = findViewById(R.id.w_num);
        // Shared by every request callback below, each of which dismisses it when its step ends.
        progressDialog = new ProgressDialog(activity);

        w_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("label", MODE_PRIVATE);
                // The "null" default matches the text JSONObject gives for a JSON null, so an
                // unfetched number and a null number both skip opening the chat.
                String num = sp.getString("comp_whatsapp", "null");
                if (!num.equals("null")) {
                    // The stored number has no country code, so +91 is prepended and the chat
                    // opens with "hi" already typed.
                    String url = "https://api.whatsapp.com/send?phone=+91" + num + "&text=hi";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void in_it() {
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        w_num = findViewById(R.id.w_num);
        tv_phone = findViewById(R.id.tv_phone);
        tv_password = findViewById(R.id.tv_password);
        tv_name = findViewById(R.id.tv_name);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login_Screen is started without finishing this activity, so Back returns here.
                startActivity(new Intent(activity, Login_Screen.class));
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn_with_Email();
            }
        });

        // Tapping the right-hand drawable toggles password visibility
        tv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP toggles, so each tap flips the state once. Index 2 of
                // getCompoundDrawables is the right-hand drawable, and a touch counts when its raw
                // x lies within that icon's width of the field's right edge.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (event.getRawX() >= (tv_password.getRight() - tv_password.getCompoundDrawables()[2].getBounds().width()))
                        if (tv_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                            tv_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_eye_24, 0);
                            tv_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        } else {
                            tv_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off_24, 0);
                            tv_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });

    }

    private void SignIn_with_Email() {
        // The non-short-circuit | runs all three checks, so every invalid field shows its error at
        // once. For example, an empty phone and an empty name are both flagged, not just the
        // first. When any check fails, nothing else happens.
        if (!check_login_mail() | !check_login_pw() | !check_name()) {

        } else {
            progressDialog.setTitle("Register Account");
            progressDialog.setMessage("Please wait...! Registring Account");
            progressDialog.setCanceledOnTouchOutside(true);
            // The dialog stays up through Check_No and, if the number is new, through
            // Register_User, whose callbacks dismiss it. Tapping outside hides it but does not
            // stop the request.
            progressDialog.show();
            String phone = tv_phone.getText().toString().trim();
            // Only the phone goes to the pre-check. Register_User reads all three fields again
            // once the check passes.
            Check_No(phone);
        }
    }

    private void updateStatus(String userName){

        // The user name and a fixed b=N go as query parameters on a POST; the response is only
        // logged.
        String URL = "https://registry.example/API/deactive.php?a="+userName+"&b=N";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("JSON", "response :" + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("JSON", "Error :" + error.toString());
                        progressDialog.dismiss();
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    private void Set_Admin() {
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String URL = "https://registry.example/API/company.php";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        // The response must be a JSON object holding all five keys. A missing key throws
        // JSONException at its get, which keeps the keys already committed and leaves the later
        // ones and the w_num text unset.
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("JSON", "response :" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                            mEditor.putString("comp_whatsapp", jsonObject.get("comp_whatsapp").toString()).commit();
                            mEditor.putString("compUrl", jsonObject.get("compUrl").toString()).commit();
                            mEditor.putString("upi", jsonObject.get("upi").toString()).commit();
                            mEditor.putString("appVersion", jsonObject.get("appVersion").toString()).commit();
                            mEditor.putString("downloadUrl", jsonObject.get("downloadUrl").toString()).commit();
                            // Shown with a "+91 " prefix, while the stored value keeps the bare
                            // number for the WhatsApp link.
                            w_num.setText("+91 "+jsonObject.get("comp_whatsapp").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("JSON", "Error :" + error.toString());
                        progressDialog.dismiss();
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    private void Check_No(final  String phone) {
        // Uri.encode percent-escapes the phone, so characters such as spaces or + cannot break the
        // query string.
        String URL = "https://registry.example/API/verifymobile.php?a="+Uri.encode(phone);
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("JSON_Check", response);
                            // Only the exact body "true" means the number is taken. Any other
                            // body, including whitespace around it, continues to registration.
                            if (response.equals("true")){
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Register_Screen.this);
                                // Not cancelable, so Ok is the only way out. It opens
                                // Login_Screen, finishes this screen with a fade, then dismisses
                                // the dialog.
                                builder.setCancelable(false);
                                builder.setMessage("This Phone No. already registered in our system, pls login with this number.");
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                Intent intent = new Intent(getApplicationContext(), Login_Screen.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                                dialogInterface.dismiss();
                                            }
                                        });

                                builder.show();
                            }else {
                                // progressDialog is deliberately left showing here;
                                // Register_User's callbacks dismiss it.
                                Register_User();
                            }
                        }catch (Throwable e){
                            Log.e("ERROR",e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("JSON", "Error :" + error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    private void Register_User() {
       // The values are read and trimmed again, so leading and trailing spaces never reach the
       // server, including in the password.
       final String phone = tv_phone.getText().toString().trim();
       final String pw = tv_password.getText().toString().trim();
       final String userName = tv_name.getText().toString().trim();
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String URL = "https://registry.example/API/Register.php";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        // The array lists the field names a, b and c, each followed by its value: name, phone,
        // password.
        StringRequest mStringRequest = Utils.postForm(URL, new String[]{"a", userName, "b", phone, "c", pw},
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // All result handling is posted to the UI thread because it shows dialogs,
                        // toasts and starts activities.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Log.e("JSON", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                                    // status is compared as text: a JSON boolean true and the
                                    // string "true" both print as "true", so either means success.
                                    if (jsonObject.get("status").toString().equals("true")) {

                                        Toast.makeText(getApplicationContext(), "Successfully Register", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(getApplicationContext(), Login_Screen.class);
                                        startActivity(intent);
                                        finish();

                                    } else if (jsonObject.get("status").toString().equals("Username Already Exist")) {
                                        new AlertDialog.Builder(activity)
                                                .setMessage("Username Already Exist")
                                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        // Each failure branch passes the "label" preferences
                                        // editor to Utils.clearLogin after showing its dialog.
                                        Utils.clearLogin(mEditor);
                                    } else if (jsonObject.get("status").toString().equals("Phone Number Already Exist")) {
                                        new AlertDialog.Builder(activity)
                                                .setMessage("Phone Number Already Exist")
                                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        Utils.clearLogin(mEditor);
                                    } else {
                                        new AlertDialog.Builder(activity)
                                                .setTitle(getString(R.string.InValid))
                                                .setMessage(getString(R.string.inactive_msg))
                                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        Utils.clearLogin(mEditor);
                                    }
                                } catch (Throwable t) {
                                    Log.e("JSON", t.toString());
                                    new AlertDialog.Builder(activity)
                                            .setTitle(getString(R.string.InValid))
                                            .setMessage(getString(R.string.invalived_ph_pw))
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                    Utils.clearLogin(mEditor);
                                }
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only logs and dismisses the dialog; unlike Check_No,
                        // no toast is shown.
                        Log.e("JSON", "Error :" + error.toString());
                        progressDialog.dismiss();
                    }
                });
        mRequestQueue.add(mStringRequest);

    }

    private void Set_Login(String userName, String pw) {
        // Sends the user name, a fixed b=1 and the device id as query parameters on a POST; the
        // response is only logged.
        String URL = "https://registry.example/API/check.php?a="+ userName + "&b=1&c=" + UserMobileId;
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("JSON", "response :" + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("JSON", "Error :" + error.toString());
                        progressDialog.dismiss();
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Validates the phone field: empty gives number_error, and any length other than exactly 10
     * gives min_ten. The length is taken before trimming, so spaces count toward the ten.
     */
    public boolean check_login_mail() {
        String mail = tv_phone.getText().toString();
        if (mail.isEmpty()) {
            tv_phone.setError(getString(R.string.number_error));
            return false;
        } else if (mail.length() != 10){
            tv_phone.setError(getString(R.string.min_ten));
            return false;
        } else {
            tv_phone.setError(null);
            return true;
        }
    }

    /**
     * Only emptiness is checked; a non-empty name clears any earlier error.
     */
    public boolean check_name() {
        String mail = tv_name.getText().toString();
        if (mail.isEmpty()) {
            tv_name.setError(getString(R.string.name_required));
            return false;
        } else {
            tv_name.setError(null);
            return true;
        }
    }

    /**
     * Only emptiness is checked, with no minimum length; success clears any earlier error.
     */
    public boolean check_login_pw() {
        String pw = tv_password.getText().toString();
        if (pw.isEmpty()) {
            tv_password.setError(getString(R.string.pw_error));
            return false;
        } else {
            tv_password.setError(null);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
