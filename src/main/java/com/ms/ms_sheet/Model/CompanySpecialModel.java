/*
 * Holds three string settings with a plain getter and setter for each; all start as null, and
 * upiswitch is a separate field from the one on CompanyApiModel.
 */
package com.ms.ms_sheet.Model;

public class CompanySpecialModel {
    String whatsapp,payment_method,upiswitch;

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getUpiswitch() {
        return upiswitch;
    }

    public void setUpiswitch(String upiswitch) {
        this.upiswitch = upiswitch;
    }
}
