/*
 * Gson fills the fields by name, so status, data and data's status and amount must keep the JSON
 * key names. The top-level status is a boolean for the call itself, while data.status is text
 * about the payment.
 */
package com.ms.ms_sheet.Model;

/**
 * The payment gateway's answer to check_order_status, filled by Gson. data.status is "success"
 * once the order is paid.
 */
public class FoundTransactionModel {
    boolean status;
    Data data;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        String status, amount;

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }
    }
}
