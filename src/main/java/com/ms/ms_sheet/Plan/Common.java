/*
 * Callback types the API methods use to return a response body as a string or report a Volley
 * error.
 */
package com.ms.ms_sheet.Plan;

import com.android.volley.VolleyError;

public interface Common {

    interface OTPListener {
        void onOTPReceived(String otp);
    }

    interface APISuccessListener {
        void onSuccessReceived(String msg);
    }

    interface APIErrorListener {
        void onErrorReceived(VolleyError msg);
    }
}
