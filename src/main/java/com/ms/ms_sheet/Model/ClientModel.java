/*
 * Holds one client or draw entry: a name, an add date, a key, an optional date-time, a declare
 * flag and several rate and commission numbers. Each of the four filled constructors sets a
 * different subset, and fields left out keep Java defaults, null for strings and 0 for numbers. It
 * is Serializable, so lists of it can be put in a Bundle and passed between screens.
 * ShowDrawDeclareFragment filters on getAddDate and sorts on getDateTime.
 */
package com.ms.ms_sheet.Model;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class ClientModel implements Serializable {
/**
 * Package-private, so other classes in this package can read and write these fields without the
 * accessors.
 */
String Name;
String AddDate;
String DateTime;
String Key;
/**
 * Set only by the third constructor or setDeclare; 0 otherwise.
 */
int declare;
int pair_rate,pair_comissio,in_out_commision,patti;
/**
 * The only fractional value; the other rates and commissions are ints.
 */
float in_out_rate;

    /**
     * Leaves DateTime null, so the fragment's sort compares AddDate for such entries.
     */
    public ClientModel(String name, String addDate, String key) {
        Name = name;
        AddDate = addDate;
        Key = key;
    }

    public ClientModel(String name, String addDate, String key,String dateTime) {
        Name = name;
        AddDate = addDate;
        Key = key;
        DateTime=dateTime;
    }

    public ClientModel(String name, String addDate, int declare, String key) {
        Name = name;
        AddDate = addDate;
        this.declare = declare;
        Key = key;
    }

    /**
     * Sets no Key, so getKey returns null for objects built this way unless setKey is called.
     */
    public ClientModel(String name, String addDate, String dateTime, int pair_rate, int pair_comissio, float in_out_rate, int in_out_commision, int patti) {
        Name = name;
        AddDate = addDate;
        DateTime = dateTime;
        this.pair_rate = pair_rate;
        this.pair_comissio = pair_comissio;
        this.in_out_rate = in_out_rate;
        this.in_out_commision = in_out_commision;
        this.patti = patti;
    }

    /**
     * No-argument constructor with every field at its default; Gson can use it when decoding JSON.
     */
    public ClientModel() {
    }

    public int getPair_rate() {
        return pair_rate;
    }

    public void setPair_rate(int pair_rate) {
        this.pair_rate = pair_rate;
    }

    public int getPair_comissio() {
        return pair_comissio;
    }

    public void setPair_comissio(int pair_comissio) {
        this.pair_comissio = pair_comissio;
    }

    public float getIn_out_rate() {
        return in_out_rate;
    }

    public void setIn_out_rate(float in_out_rate) {
        this.in_out_rate = in_out_rate;
    }

    public int getIn_out_commision() {
        return in_out_commision;
    }

    public void setIn_out_commision(int in_out_commision) {
        this.in_out_commision = in_out_commision;
    }

    public int getPatti() {
        return patti;
    }

    public void setPatti(int patti) {
        this.patti = patti;
    }

    public int getDeclare() {
        return declare;
    }

    public void setDeclare(int declare) {
        this.declare = declare;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }
}
