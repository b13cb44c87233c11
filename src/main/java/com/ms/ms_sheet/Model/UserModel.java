/*
 * A plain holder of the account's name, id and phone. SelectPlanActivity fills it from the "label"
 * preferences, where absent values come back as empty strings.
 */
package com.ms.ms_sheet.Model;

/**
 * The logged-in account, as Login stores it and APICalling sends it to the payment gateway.
 */
public class UserModel {
    String username, userid, phone;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
