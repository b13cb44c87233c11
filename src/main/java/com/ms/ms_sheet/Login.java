/*
 * Signs a user in by posting phone and password to a remote API. On success it checks the returned
 * validity date against today, stores the user's details in the "label" preferences, fills
 * Utils.userModel and opens MainActivity. On start it also fetches company settings (WhatsApp
 * number, URLs, app version) into the same preferences, which both WhatsApp click handlers later
 * read. Expired accounts clear the stored data, report the phone to the server and offer plan
 * selection. Refused or unparsable replies clear the stored data and show an error dialog.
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
import com.ms.ms_sheet.Model.UserModel;
import com.ms.ms_sheet.Plan.SelectPlanActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Login extends AppCompatActivity {

    Activity activity;
    EditText tv_login_email,tv_login_password;
    Button btn_login;
    /**
     * Holds the device's ANDROID_ID once onCreate runs; Set_Login sends it as parameter c.
     */
    String UserMobileId="";
    LinearLayout login_layout,sign_up_layout;
    /**
     * One dialog shared by the login request and every error listener, so any failing request
     * dismisses it, even one that never showed it.
     */
    ProgressDialog progressDialog;
    CardView w_cardView;
    ImageView cardView;
    TextView w_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        activity=this;
        in_it();
        UserMobileId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        w_num=findViewById(R.id.w_num);
        w_cardView=findViewById(R.id.w_card);
        // Created before Set_Admin runs, so that request's error listener has a dialog to dismiss.
        progressDialog=new ProgressDialog(activity);
        cardView=findViewById(R.id.contact);
        // Starts the company-settings fetch at once; the WhatsApp number is shown and usable only
        // after that response arrives.
        Set_Admin();

        w_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mPrefs = getSharedPreferences("label",MODE_PRIVATE);
                // The literal "null" default marks a number not yet fetched, so a tap before
                // Set_Admin has stored one does nothing.
                String num = mPrefs.getString("comp_whatsapp","null");
                String msg="hi";
                if (!num.equals("null")) {
                    // Builds a click-to-chat link with a fixed +91 prefix and greeting; a stored
                    // number 12345 gives phone=+9112345&text=hi.
                    String url = "https://api.whatsapp.com/send?phone=" + "+91" + num + "&text="+msg;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        // The card repeats the number text's handler, so either view opens the same chat.
        w_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mPrefs = getSharedPreferences("label",MODE_PRIVATE);
                String num = mPrefs.getString("comp_whatsapp","null");
                String msg="hi";
                if (!num.equals("null")) {
                    String url = "https://api.whatsapp.com/send?phone=" + "+91" + num + "&text="+msg;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Must run after setContentView, since every lookup depends on that layout; it shows the login
     * layout and attaches the button and password-eye listeners.
     */
    private void in_it() {
        btn_login=findViewById(R.id.login);
        w_num=findViewById(R.id.w_num);
        tv_login_email=findViewById(R.id.login_email);
        tv_login_password=findViewById(R.id.login_password);
        login_layout=findViewById(R.id.layout_login);

        login_layout.setVisibility(View.VISIBLE);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn_with_Email();
            }
        });
        tv_login_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // index of the right-hand compound drawable (the eye icon)
                final int drawableRight = 2;
                // Only the finger lift is handled. The touch counts as on the eye icon when its
                // raw X is within the icon's width of the field's right edge; with getRight 600
                // and a 48-pixel icon, any X from 552 up toggles.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (tv_login_password.getRight() - tv_login_password.getCompoundDrawables()[drawableRight].getBounds().width()))
                    {
                        // Masked text becomes plain with the eye icon; otherwise it goes back to
                        // masked with the crossed-out icon, so each tap flips the state.
                        if(tv_login_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                            tv_login_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_eye_24, 0);
                            tv_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                        else{
                            tv_login_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off_24, 0);
                            tv_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Returning false leaves the event to the EditText, so cursor placement
                        // and focus still work.
                        return false;
                    }
                }
                return false;
            }
        });

    }

    private void SignIn_with_Email() {
        // The non-short-circuit | runs both checks, so each empty field shows its own error rather
        // than only the first.
        if (!check_login_mail() | !check_login_pw()) {
            return;
        } else {
            // These trimmed values are what gets posted and later passed to Set_Login and
            // updateStatus.
            final String ph = tv_login_email.getText().toString().trim();
            final String pw = tv_login_password.getText().toString().trim();
            progressDialog.setTitle(getString(R.string.Login_Your_Account));
            progressDialog.setMessage(getString(R.string.login_waiting_msg));
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
            // One editor is created here and shared by every branch of the response handler.
            final SharedPreferences mPrefs = getSharedPreferences("label",MODE_PRIVATE);
            final SharedPreferences.Editor mEditor = mPrefs.edit();
            //Server Side
            final String URL = "https://sheet-api.example/API/Login.php";
            RequestQueue mRequestQueue = Utils.requestQueue(this.getApplicationContext());
            // Passes the phone and password under the field names a and b.
            StringRequest mStringRequest = Utils.postForm(URL, new String[]{"a", ph, "b", pw}, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // All handling, including dialogs and activity changes, runs inside a Runnable
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Today is formatted and re-parsed with the same pattern as
                                // validity, so both Dates sit at midnight and compare by day only.
                                String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                                // status is compared as text, so a boolean true and the string
                                // "true" both pass.
                                if (jsonObject.get("status").toString().equals("true")) {
                                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                                    String validity = jsonObject.get("validity").toString();
                                    Date date1 = f.parse(validity);
                                    Date date2 = f.parse(current_date);
                                    // The account is accepted up to and including its validity
                                    // day: validity equal to today logs in, validity a day before
                                    // today does not.
                                    if (date2.before(date1) || date2.equals(date1)) {
                                        // Stores the server's user fields, including the password
                                        // it returns, in the "label" preferences.
                                        mEditor.putString("userid", jsonObject.get("userid").toString()).apply();
                                        mEditor.putString("username", jsonObject.get("username").toString()).apply();
                                        mEditor.putString("password", jsonObject.get("password").toString()).apply();
                                        mEditor.putString("phone", jsonObject.get("phone").toString()).apply();
                                        mEditor.putString("validity", jsonObject.get("validity").toString()).apply();
                                        mEditor.putString("status", jsonObject.get("status").toString()).apply();
                                        // The model is read back from the preferences just
                                        // written; this works because apply updates the in-memory
                                        // values at once.
                                        UserModel userModel=new UserModel();
                                        userModel.setUsername(mPrefs.getString("username", "").toString());
                                        userModel.setUserid(mPrefs.getString("userid", "").toString());
                                        userModel.setPhone(mPrefs.getString("phone", "").toString());
                                        Utils.userModel = userModel;
                                        Toast.makeText(getApplicationContext(), getString(R.string.Welcome_Back) + jsonObject.get("username").toString(), Toast.LENGTH_SHORT).show();
                                        // Logged is set to "true" only on this path; every failure
                                        // branch clears the preferences instead.
                                        mEditor.putString("Logged", "true").apply();
                                        // Set_Login reports this device to the server without
                                        // waiting; the activity then moves on to MainActivity and
                                        // finishes.
                                        Set_Login(ph, pw);
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else {
                                        // commit clears everything synchronously before the expiry
                                        // is reported, including the company settings Set_Admin
                                        // stored.
                                        mEditor.clear().commit();
                                        // Tells the server, through updateStatus, about this phone
                                        // with b=N.
                                        updateStatus(ph);
                                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                        alertDialog.setTitle(getString(R.string.Expire))
                                                .setMessage(getString(R.string.account_expire_select_plan))
                                                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                }).setPositiveButton("Select Plan", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Select Plan opens SelectPlanActivity and closes
                                                // this screen; OK only dismisses the dialog and
                                                // leaves the user on the login form.
                                                Intent intent = new Intent(getApplicationContext(), SelectPlanActivity.class);
                                                startActivity(intent);
                                                finish();

                                            }
                                        }).show();


                                    }
                                    // Dismissed after either validity outcome; on success finish
                                    // has already been called by this point.
                                    progressDialog.dismiss();
                                } else {
                                    // Any status other than "true" means the server refused the
                                    // account, so the inactive dialog is shown and the stored data
                                    // wiped.
                                    progressDialog.dismiss();
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                    alertDialog.setTitle(getString(R.string.InActive))
                                            .setMessage(getString(R.string.inactive_msg))
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    mEditor.clear().commit();
                                }
                            }catch (Throwable t) {
                                Log.e("JSON", t.toString());
                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                alertDialog.setTitle(getString(R.string.InValid))
                                        .setMessage(getString(R.string.invalived_ph_pw))
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                // The stored login is reset through Utils.clearLogin on this path,
                                // where the other branches call clear directly.
                                Utils.clearLogin(mEditor);
                                progressDialog.dismiss();
                            }

                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error only logs and hides the progress dialog; the user
                    // sees no message.
                    Log.e("JSON", "Error :" + error.toString());
                    progressDialog.dismiss();
                }
            });
            mRequestQueue.add(mStringRequest);
        }
    }

    /**
     * Fire-and-forget report: the reply is only logged and no caller waits on it.
     */
    private void updateStatus(String ph) {
        // Uri.encode escapes characters unsafe in a query, so a phone "+91 1" is sent as
        // %2B91%201.
        final String URL = "https://sheet-api.example/API/deactive.php?a=" + Uri.encode(ph) + "&b=N";
        RequestQueue mRequestQueue = Utils.requestQueue(this.getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSON", "response :" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches company settings with a GET, caches each value in the "label" preferences and shows
     * the WhatsApp number.
     */
    private void Set_Admin() {
        final SharedPreferences mPrefs = getSharedPreferences("label",MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        //Server Side
        final String URL = "https://sheet-api.example/API/company.php";
        RequestQueue mRequestQueue = Utils.requestQueue(this.getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is altered before parsing: its last two characters are dropped and "}"
                // appended, so a 10-character body keeps characters 0 to 7 and becomes 9 long. A
                // body shorter than 2 characters makes substring throw, which the JSONException
                // catch does not cover.
                String s=response.substring(0,response.length()-2);
                s=s+"}";
                Log.e("JSON", "response :" + response);
                Log.e("JSON", "response :" + s);
                try {
                    JSONObject jsonObject = new JSONObject(new JSONTokener(s));
                    // Each value is written with commit, so it is on disk before the next key; the
                    // WhatsApp handlers read comp_whatsapp from here.
                    mEditor.putString("comp_whatsapp",jsonObject.get("comp_whatsapp").toString()).commit();
                    mEditor.putString("compUrl", jsonObject.get("compUrl").toString()).commit();
                    mEditor.putString("appVersion", jsonObject.get("appVersion").toString()).commit();
                    mEditor.putString("downloadUrl", jsonObject.get("downloadUrl").toString()).commit();
                    w_num.setText(""+jsonObject.get("comp_whatsapp").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                // Dismisses the shared progress dialog, which may not be showing at this point.
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Reports the sign-in to the server with the encoded phone, a fixed b=1 and the device's
     * ANDROID_ID as c; the reply is only logged.
     */
    private void Set_Login(String ph, String pw) {
        final String URL = "https://sheet-api.example/API/check.php?a=" + Uri.encode(ph) + "&b="+1+"&c="+UserMobileId;
        RequestQueue mRequestQueue = Utils.requestQueue(this.getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSON", "response :" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
                progressDialog.dismiss();
            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Checks the first input field, whose text is sent as the phone, for emptiness only; it sets
     * or clears the field's error to match the result.
     */
    public boolean check_login_mail() {
        String mail = tv_login_email.getText().toString();
        if (mail.isEmpty()) {
            tv_login_email.setError(getString(R.string.number_error));
            return false;
        } else {
            tv_login_email.setError(null);
            return true;
        }
    }

    /**
     * Same check for the password field: only emptiness is tested, not length or content.
     */
    public boolean check_login_pw() {
        String pw = tv_login_password.getText().toString();
        if (pw.isEmpty()) {
            tv_login_password.setError(getString(R.string.pw_error));
            return false;
        } else {
            tv_login_password.setError(null);
            return true;
        }
    }

    /**
     * Keeps the default back behaviour, which closes the login screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
