/*
 * Holds a group of app and company settings, every one a String, with a plain getter and setter
 * for each and no checks or conversion. Numbers such as minimum amounts, rates and box counts are
 * kept as text, so callers must parse them. Every field starts as null until a setter or other
 * code assigns it.
 */
package com.ms.ms_sheet.Model;

public class CompanyApiModel {
    /**
     * All of these are Strings; a value like minBidAmount must be parsed before any arithmetic,
     * and parsing fails on null or non-numeric text.
     */
    private String appUrl,appVersion,status,appIntro,ytvideo,upiID,referral_code,
            minAddAmount,minBidAmount,withdrawl,
            withdraw_time,googlepe_service,phonepe_service,comp_googlePe,comp_phonePe,
            comp_paytm,minspin,spinrate,spins,percent,comp_whatsapp,aImsgs,gametodisplay;

    /**
     * Date and time are kept as two separate strings.
     */
    private String date,time;
    /**
     * Package-private, unlike most fields here, so classes in this package can reach it directly.
     */
    String content;
    private String addpointoffline,withdrawpoint,
            howToUse,addpointonline,landingUrl,app_button,privacyPolicy,
            termsConditions,haruplimit, jodiboxes,andarboxes,baharboxes;

    /**
     * Also package-private; upiswitch here is a separate field from the one on
     * CompanySpecialModel.
     */
    String apikey,upiswitch;

    public String getUpiswitch() {
        return upiswitch;
    }

    public void setUpiswitch(String upiswitch) {
        this.upiswitch = upiswitch;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    /**
     * This pair and getAImsgs/setAImsgs below read and write the same aImsgs field, so a change
     * through either name shows through the other.
     */
    public String getaImsgs() {
        return aImsgs;
    }

    public void setaImsgs(String aImsgs) {
        this.aImsgs = aImsgs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    /**
     * Second accessor pair for aImsgs, identical in effect to getaImsgs and setaImsgs above.
     */
    public String getAImsgs() {
        return aImsgs;
    }

    public void setAImsgs(String aImsgs) {
        this.aImsgs = aImsgs;
    }

    public String getGametodisplay() {
        return gametodisplay;
    }

    public void setGametodisplay(String gametodisplay) {
        this.gametodisplay = gametodisplay;
    }

    public String getComp_whatsapp() {
        return comp_whatsapp;
    }

    public void setComp_whatsapp(String comp_whatsapp) {
        this.comp_whatsapp = comp_whatsapp;
    }

    public String getSpins() {
        return spins;
    }

    public void setSpins(String spins) {
        this.spins = spins;
    }

    public String getSpinrate() {
        return spinrate;
    }

    public void setSpinrate(String spinrate) {
        this.spinrate = spinrate;
    }

    public String getMinspin() {
        return minspin;
    }

    public void setMinspin(String minspin) {
        this.minspin = minspin;
    }

    public String getComp_paytm() {
        return comp_paytm;
    }

    public void setComp_paytm(String comp_paytm) {
        this.comp_paytm = comp_paytm;
    }

    public String getComp_phonePe() {
        return comp_phonePe;
    }

    public void setComp_phonePe(String comp_phonePe) {
        this.comp_phonePe = comp_phonePe;
    }

    public String getComp_googlePe() {
        return comp_googlePe;
    }

    public void setComp_googlePe(String comp_googlePe) {
        this.comp_googlePe = comp_googlePe;
    }

    public String getPhonepe_service() {
        return phonepe_service;
    }

    public void setPhonepe_service(String phonepe_service) {
        this.phonepe_service = phonepe_service;
    }

    public String getGooglepe_service() {
        return googlepe_service;
    }

    public void setGooglepe_service(String googlepe_service) {
        this.googlepe_service = googlepe_service;
    }

    public String getWithdrawl() {
        return withdrawl;
    }

    public void setWithdrawl(String withdrawl) {
        this.withdrawl = withdrawl;
    }

    public String getWithdraw_time() {
        return withdraw_time;
    }

    public void setWithdraw_time(String withdraw_time) {
        this.withdraw_time = withdraw_time;
    }

    /**
     * Returned as text; convert it before comparing it with an amount.
     */
    public String getMinBidAmount() {
        return minBidAmount;
    }

    public void setMinBidAmount(String minBidAmount) {
        this.minBidAmount = minBidAmount;
    }

    public String getMinAddAmount() {
        return minAddAmount;
    }

    public void setMinAddAmount(String minAddAmount) {
        this.minAddAmount = minAddAmount;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getUpiID() {
        return upiID;
    }

    public void setUpiID(String upiID) {
        this.upiID = upiID;
    }

    public String getYtvideo() {
        return ytvideo;
    }

    public void setYtvideo(String ytvideo) {
        this.ytvideo = ytvideo;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Like the box counts below, this is returned as unparsed text.
     */
    public String getHaruplimit() {
        return haruplimit;
    }

    public void setHaruplimit(String haruplimit) {
        this.haruplimit = haruplimit;
    }

    public String getJodiboxes() {
        return jodiboxes;
    }

    public void setJodiboxes(String jodiboxes) {
        this.jodiboxes = jodiboxes;
    }

    public String getAndarboxes() {
        return andarboxes;
    }

    public void setAndarboxes(String andarboxes) {
        this.andarboxes = andarboxes;
    }

    public String getBaharboxes() {
        return baharboxes;
    }

    public void setBaharboxes(String baharboxes) {
        this.baharboxes = baharboxes;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getApp_button() {
        return app_button;
    }

    public void setApp_button(String app_button) {
        this.app_button = app_button;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getTermsConditions() {
        return termsConditions;
    }

    public void setTermsConditions(String termsConditions) {
        this.termsConditions = termsConditions;
    }

    public String getAddpointoffline() {
        return addpointoffline;
    }

    public void setAddpointoffline(String addpointoffline) {
        this.addpointoffline = addpointoffline;
    }

    public String getWithdrawpoint() {
        return withdrawpoint;
    }

    public void setWithdrawpoint(String withdrawpoint) {
        this.withdrawpoint = withdrawpoint;
    }

    public String getHowToUse() {
        return howToUse;
    }

    public void setHowToUse(String howToUse) {
        this.howToUse = howToUse;
    }

    public String getAddpointonline() {
        return addpointonline;
    }

    public void setAddpointonline(String addpointonline) {
        this.addpointonline = addpointonline;
    }

    /**
     * Returns the raw string as stored; no date parsing happens here.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
