/*
 * Holds one entry-panel record for a client and game with a last-modified string and keys. It has
 * two shapes: the first filled constructor stores a whole list of box values with a total, and the
 * second stores a single box number and value. It is Serializable, so it can travel in a Bundle.
 */
package com.ms.ms_sheet.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryPanelModel implements Serializable {
    String ClientName;
    String ClientGame;
    String LastModified;
    String Key;
    /**
     * Set only through setKey2; no constructor assigns it.
     */
    String key2;
    /**
     * The total is kept as text, not computed from Box here.
     */
    String Total;
    /**
     * Starts as an empty list, so getBox returns non-null unless null is passed to the first
     * constructor or to setBox.
     */
    ArrayList<Integer> Box = new ArrayList<>();
    int Box_No;
    int Box_Value;
    public EntryPanelModel(){}
    /**
     * Stores the given box list itself, not a copy, so later changes to that list show through
     * getBox.
     */
    public EntryPanelModel(String clientName, String clientGame, String lastModified, String key, String total, ArrayList<Integer> box) {
        ClientName = clientName;
        ClientGame = clientGame;
        LastModified = lastModified;
        Key = key;
        Total = total;
        Box = box;
    }

    /**
     * Leaves Key, Total and key2 null and Box as an empty list; only Box_No and Box_Value carry
     * the value.
     */
    public EntryPanelModel(String clientName, String clientGame, String lastModified, int box_No, int box_Value) {
        ClientName = clientName;
        ClientGame = clientGame;
        LastModified = lastModified;
        Box_No = box_No;
        Box_Value = box_Value;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public int getBox_No() {
        return Box_No;
    }

    public void setBox_No(int box_No) {
        Box_No = box_No;
    }

    public int getBox_Value() {
        return Box_Value;
    }

    public void setBox_Value(int box_Value) {
        Box_Value = box_Value;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getClientGame() {
        return ClientGame;
    }

    public void setClientGame(String clientGame) {
        ClientGame = clientGame;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public ArrayList<Integer> getBox() {
        return Box;
    }

    /**
     * Replaces the list reference; the old list is not changed.
     */
    public void setBox(ArrayList<Integer> box) {
        Box = box;
    }
}
