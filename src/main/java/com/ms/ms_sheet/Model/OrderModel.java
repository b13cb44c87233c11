/*
 * Gson maps JSON keys straight onto these field names, so a renamed field stays null or false.
 * status tells whether the order was made; msg is what SelectPlanActivity shows when it was not.
 */
package com.ms.ms_sheet.Model;

/**
 * The payment gateway's answer to create_order, filled by Gson.
 */
public class OrderModel {
    boolean status;
    String msg;
    Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        String payment_url, client_txn_id;

        public String getPayment_url() {
            return payment_url;
        }

        public String getClient_txn_id() {
            return client_txn_id;
        }
    }
}
