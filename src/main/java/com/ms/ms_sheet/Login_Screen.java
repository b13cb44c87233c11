/*
 * Drives the phone-and-password sign-in screen. On creation it wires the views, fetches company
 * settings into the "label" preferences and reads the device's ANDROID_ID. The WhatsApp link later
 * reads the number that fetch stored. Tapping login validates both fields, posts them to the login
 * endpoint and reads the JSON reply. From that reply it stores the account fields in the same
 * preferences, routes to MainActivity or SelectPlanActivity, and finishes this screen either way.
 * A login still within validity also fires two follow-up requests whose replies are only logged.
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
import com.ms.ms_sheet.Plan.SelectPlanActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity holding the login form; network callbacks reach its views and progressDialog through
 * the fields below, so those must be assigned in onCreate before any reply can arrive.
 */
public class Login_Screen extends AppCompatActivity {

    ImageView cardView;
    CardView w_cardView;

    EditText tv_phone,tv_password;
    TextView tv_terms,w_num;
    Button btn_login, btn_register;

    LinearLayout login_layout,sign_up_layout;

    /**
     * Same object as this, kept so anonymous listeners can pass the activity as a Context without
     * writing Login_Screen.this.
     */
    Activity activity;

    /**
     * One shared dialog, shown only by SignIn_with_Email but dismissed by every error listener,
     * including those of requests that never showed it.
     */
    ProgressDialog progressDialog;
    /**
     * Empty until onCreate reads ANDROID_ID; Set_Login appends it to its URL as c, and that call
     * only happens after onCreate has run.
     */
    String UserMobileId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        activity = this;
        getSupportActionBar().hide();

        tv_terms = findViewById(R.id.tv_terms);
        // Html.fromHtml renders the font tag so "Click here" appears in the given colour, and the
        // &amp; entity becomes a plain ampersand.
        tv_terms.setText(Html.fromHtml("By login you are accepting our terms &amp; conditions. <font color='#2AD181'>Click here</font>"));

        in_it();

        // Queues the asynchronous company fetch. Its reply fills comp_whatsapp, which the w_num
        // click reads, so a tap before the reply arrives, or after it fails, finds the "null"
        // default and does nothing.
        Set_Admin();
        UserMobileId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        w_num = findViewById(R.id.w_num);
        progressDialog = new ProgressDialog(this.activity);
        w_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SharedPreferences sharedPreferences=getSharedPreferences("label",MODE_PRIVATE);
                // The string "null" is the sentinel for nothing stored. A JSON null from the
                // server, whose toString is also "null", is skipped the same way.
                String num=sharedPreferences.getString("comp_whatsapp","null");
                if (!num.equals("null")){
                    // The stored number gets a +91 prefix and a fixed "hi" message, and the URL is
                    // opened with ACTION_VIEW so the system picks the app or browser that handles
                    // it.
                    String url="https://api.whatsapp.com/send?phone=+91"+num+"&text=hi";
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    private void in_it()
    {

        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);

        w_num = findViewById(R.id.w_num);

        tv_phone = findViewById(R.id.tv_phone);
        tv_password = findViewById(R.id.tv_password);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn_with_Email();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Register opens Register_Screen without finishing this screen, so going back
                // returns here.
                startActivity(new Intent(Login_Screen.this.activity,Register_Screen.class));
                Intent plan=new Intent(getApplicationContext(), SelectPlanActivity.class);
            }
        });

        // Tapping the drawable at the right edge toggles password visibility
        tv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Compares the raw X of the finger lift against the view's right edge minus
                    // the width of the right-hand (index 2) compound drawable. For example, with
                    // getRight 1000 and a 60-pixel icon, lifts at 940 or beyond toggle the field.
                    if (event.getRawX() >= (tv_password.getRight() - tv_password.getCompoundDrawables()[2].getBounds().width()))
                    {
                        // The current transformation decides the direction: masked text becomes
                        // visible with the open-eye icon, and anything else goes back to masked
                        // with the crossed-eye icon.
                        if (tv_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                            tv_password.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_red_eye_24,0);
                            tv_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        } else {
                            tv_password.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_visibility_off_24,0);
                            tv_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles
                // focus, cursor placement and the keyboard.
                return false;
            }
        });

    }


    private void SignIn_with_Email() {
        // The non-short-circuit | makes both validators always run, so both fields show their
        // errors at once; with ||, an invalid phone would keep the password check from running.
        if (!check_login_mail() | !check_login_pw()) {
            return;
        } else {
            // Values are trimmed before sending, while the validators check the untrimmed text.
            String username = tv_phone.getText().toString().trim();
            String  password  = tv_password.getText().toString().trim();

            progressDialog.setTitle(getString (R.string.Login_Your_Account));
            progressDialog.setMessage(getString (R.string.login_waiting_msg));
            // Touching outside closes the dialog but not the request; the reply handler still runs
            // and may navigate away.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();

           // One editor shared by every branch of the reply handler and by Utils.clearLogin on
           // failure.
           SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
            SharedPreferences.Editor mEditor=mPrefs.edit();

            String URL = "https://service.example/API/Login.php";
            RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
            // The array lists a, the trimmed phone, b and the trimmed password, and is passed to
            // Utils.postForm with the two listeners below.
            StringRequest mStringRequest = Utils.postForm(URL, new String[]{"a", username, "b", password}, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //response is a string.
                    String resString = response;
                    // Handling is posted to the UI thread because it shows toasts and dialogs and
                    // starts activities.
                    Login_Screen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("LOGINJSON", "response received");

                            try {
                                // Today is formatted and then reparsed with the same pattern, so
                                // both Dates fall at the start of the day and compare by date
                                // only.
                                String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // status is compared as text, so a boolean true and the string
                                // "true" both match; anything else takes the else branch.
                                if ( jsonObject.get("status").toString().equals("true"))
                                {

                                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                                    // validity must parse as yyyy-MM-dd; otherwise the
                                    // ParseException lands in the Throwable catch and the login is
                                    // handled as invalid.
                                    String paid=jsonObject.get("validity").toString();
                                    Date startdate = f.parse(paid);
                                    Date todaydate= f.parse(current_date);

                                    // Validity has passed: send the user to plan selection
                                    if (!todaydate.before(startdate) && !todaydate.equals(startdate))
                                    {
                                        // Reached only when today is strictly after validity; when
                                        // validity equals today or lies ahead, the else branch
                                        // logs the user in instead.
                                        try {
                                            // Fields are written one by one. A missing key throws
                                            // after earlier keys are saved, and the catch leaves
                                            // the user on this screen, with the dialog dismissed
                                            // below.
                                            mEditor.putString("userid",jsonObject.get("userid").toString()).apply();
                                            mEditor.putString("username",jsonObject.get("username").toString()).apply();
                                            mEditor.putString("password",jsonObject.get("password").toString()).apply();
                                            mEditor.putString("phone",jsonObject.get("phone").toString()).apply();
                                            mEditor.putString("validity",jsonObject.get("validity").toString()).apply();
                                            mEditor.putString("status",jsonObject.get("status").toString()).apply();

                                            Intent intent = new Intent(getApplicationContext(), SelectPlanActivity.class);
                                            startActivity(intent);
                                            Login_Screen.this.finish();
                                        } catch (JSONException exception) {
                                            exception.printStackTrace();
                                        }
                                    }else {

                                        // Unlike the expired branch, a missing key here throws
                                        // straight to the outer Throwable catch, which shows the
                                        // invalid dialog and calls clearLogin.
                                        mEditor.putString("userid",jsonObject.get("userid").toString()).apply();
                                        mEditor.putString("username",jsonObject.get("username").toString()).apply();
                                        mEditor.putString("password",jsonObject.get("password").toString()).apply();
                                        mEditor.putString("phone",jsonObject.get("phone").toString()).apply();
                                        mEditor.putString("validity",jsonObject.get("validity").toString()).apply();
                                        mEditor.putString("status",jsonObject.get("status").toString()).apply();
                                        Toast.makeText(getApplicationContext(), getString(R.string.Welcome_Back)+jsonObject.get("username").toString(), Toast.LENGTH_SHORT).show();
                                        // Logged is written only on this path, so only a login
                                        // within validity marks the session as logged in.
                                        mEditor.putString("Logged","true").apply();


                                        // Both calls are fire-and-forget: they are queued before
                                        // the activity finishes, and their replies are only
                                        // logged.
                                        Set_Login(username,password);
                                        updateStatus(username);
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                        Login_Screen.this.finish();

                                    }

                                    // Runs after either validity branch, including after finish(),
                                    // so the dialog is closed before the window goes away.
                                    progressDialog.dismiss();
                                    return;
                                } else {
                                    // A reply whose status is not true still stores whatever
                                    // account fields it carries and sends the user to plan
                                    // selection. If any key is absent, the JSONException is
                                    // swallowed and the user stays here with the dialog already
                                    // closed.
                                    progressDialog.dismiss();
                                    try {
                                        mEditor.putString("userid", jsonObject.get("userid").toString()).apply();
                                        mEditor.putString("username", jsonObject.get("username").toString()).apply();
                                        mEditor.putString("password", jsonObject.get("password").toString()).apply();
                                        mEditor.putString("phone", jsonObject.get("phone").toString()).apply();
                                        mEditor.putString("validity", jsonObject.get("validity").toString()).apply();
                                        mEditor.putString("status", jsonObject.get("status").toString()).apply();

                                        Intent intent = new Intent(getApplicationContext(), SelectPlanActivity.class);
                                        startActivity(intent);
                                        Login_Screen.this.finish();

                                    } catch (JSONException exception) {
                                        exception.printStackTrace();
                                    }
                                    return;
                                }
                            }catch (Throwable t) {
                                // Catches anything thrown while parsing or storing, such as
                                // malformed JSON, a missing status key or an unparsable validity.
                                // It shows the exception text and the invalid-credentials dialog,
                                // then passes the editor to Utils.clearLogin.
                                Log.e("JSON", t.toString());

                                Toast.makeText(getApplicationContext(),""+t.toString(), Toast.LENGTH_SHORT).show();
                                new AlertDialog.Builder(Login_Screen.this.activity)
                                        .setTitle(getString(R.string.InValid))
                                        .setMessage(getString(R.string.invalived_ph_pw))
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                return;
                                            }
                                        }).show();
                                    Utils.clearLogin(mEditor);
                                    progressDialog.dismiss();
                            }
                        }
                    });

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                        // Network or HTTP failures only show a toast and close the dialog; stored
                        // preferences keep their previous values.
                        Toast.makeText(Login_Screen.this.activity, "Login Error Occur", Toast.LENGTH_SHORT).show();
                        Log.e("JSON", "Error :" + error.toString());
                        progressDialog.dismiss();

                }
            });
            mRequestQueue.add(mStringRequest);

        }
    }

    private void updateStatus(String username) {
        // The username and b=Y travel in the query string; no form parameters are added, even
        // though the method is POST.
        String URL = "https://service.example/API/deactive.php?a="+username+"&b=Y";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSON","response :"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON","Error :"+error.toString());
                // Closes the shared dialog if it is still showing from the login attempt.
                progressDialog.dismiss();
            }

        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches company settings by GET and caches comp_whatsapp, compUrl, upi, appVersion and
     * downloadUrl in the label preferences with commit. It then shows the WhatsApp number on w_num
     * with a +91 prefix.
     */
    private void Set_Admin() {

        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor=mPrefs.edit();

        String  URL = "https://service.example/API/company.php";
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //response is a string.
                Log.e("JSON","response :"+response);
                try {
                    JSONObject jsonObject = new JSONObject(new JSONTokener(response));

                    // Keys are written in order. If one is absent, the JSONException stops the
                    // rest, so earlier keys stay saved and w_num keeps its layout text.
                    mEditor.putString("comp_whatsapp",jsonObject.get("comp_whatsapp").toString()).commit();
                    mEditor.putString("compUrl",jsonObject.get("compUrl").toString()).commit();
                    mEditor.putString("upi",jsonObject.get("upi").toString()).commit();
                    mEditor.putString("appVersion",jsonObject.get("appVersion").toString()).commit();
                    mEditor.putString("downloadUrl",jsonObject.get("downloadUrl").toString()).commit();
                    w_num.setText("+91 "+jsonObject.get("comp_whatsapp").toString());


                } catch (JSONException exception) {
                    exception.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON","Error :"+error.toString());
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    private void Set_Login(String username, String password) {
        // Reports the signed-in device: a carries the username, b is 1 and c is the ANDROID_ID
        // read in onCreate.
        String URL = "https://service.example/API/check.php?a="+username+"&b=1&c="+UserMobileId;
        RequestQueue mRequestQueue = Utils.requestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSON","response :"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON","Error :"+error.toString());
                progressDialog.dismiss();

            }

        });
        mRequestQueue.add(mStringRequest);
    }
    /**
     * Checks the phone field even though the method name says mail. Empty text gives number_error
     * and any length other than 10 characters gives min_ten, so nine digits fail and ten pass. On
     * success the previous error is cleared.
     */
    public boolean check_login_mail(){
        String mail = tv_phone.getText().toString();
        if(mail.isEmpty()) {
            tv_phone.setError
                    (getString(R.string.number_error));
            return false;
        } else if (mail.length()!=10){
            tv_phone.setError(getString(R.string.min_ten));
            return false;
        }else {
            tv_phone.setError(null);
            return true;
        }
    }

    /**
     * The password only has to be non-empty; a single space passes here but is trimmed to an empty
     * string before sending.
     */
    public boolean check_login_pw(){
        String pw = tv_password.getText().toString();
        if(pw.isEmpty()) {
            tv_password.setError(getString(R.string.pw_error));
            return false;
        } else {
            tv_password.setError(null);
            return true;
        }
    }


    /**
     * Only delegates to the default back behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
