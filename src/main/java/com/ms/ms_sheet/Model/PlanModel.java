/*
 * Gson fills the three fields by JSON key name. All arrive as text, so period and amount must be
 * parsed before any arithmetic.
 */
package com.ms.ms_sheet.Model;

/**
 * One plan of the backend's plan list, filled by Gson. period is in days.
 */
public class PlanModel {
    String id, period, amount;

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getAmount() {
        return amount;
    }
}
