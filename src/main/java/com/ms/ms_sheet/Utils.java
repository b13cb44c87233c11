/*
 * Static helpers shared by the screens: one Volley queue and form POSTs for network calls,
 * preference access for the login and for the client and sheet lists, and the 120-box sheet
 * helpers that both entry screens use. Static model fields carry the company settings, user, order
 * and plan from one screen to the next. A sheet is saved by reading the whole list, appending to
 * it and writing it all back, and it is tied to a game by name and key2.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.ms_sheet.Adapters.AllClientAdapterForEntryPanel;
import com.ms.ms_sheet.Model.ClientModel;
import com.ms.ms_sheet.Model.CompanyApiModel;
import com.ms.ms_sheet.Model.EntryPanelModel;
import com.ms.ms_sheet.Model.OrderModel;
import com.ms.ms_sheet.Model.PlanModel;
import com.ms.ms_sheet.Model.UserModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Preference names, the models shared between screens, and the storage of clients and sheets that
 * the entry screens share. Clients and sheets are Gson lists in the "Pref" file.
 */
public class Utils {
    /**
     * Clients and Sheet are the keys of the two lists in "Pref"; changing either hides the data
     * already saved under the old key.
     */
    public static final String Clients = "Clients";
    public static final String Sheet = "Sheet";
    public static final String Account = "Account";
    public static final String Declare = "Declare";
    public static final String QR_PREF = "QR_PREF";
    public static final String QR_PREF_KEY = "QR_PREF_KEY";
    public static final String QR_ON = "QR_ON";
    public static final String QR_OFF = "QR_OFF";

    // Never null: APICalling reads it before the company settings may have arrived
    public static CompanyApiModel companyApiModel = new CompanyApiModel();
    /**
     * Set by SelectPlanActivity before a payment order is made, and null until then.
     */
    public static UserModel userModel;
    public static OrderModel orderModel;
    public static PlanModel planModel;
    private static RequestQueue requestQueue;

    /**
     * The one request queue of the app: each new queue starts dispatcher threads that never stop.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        // Built on the application context, so the queue never holds an Activity; synchronized, so
        // two first calls cannot build two queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * A POST that carries its fields (name, value, name, value, ...) in the form body, so that no
     * password stands in an address that servers and proxies log.
     */
    public static StringRequest postForm(String url, String[] fields, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        final Map<String, String> form = new HashMap<>();
        // fields must have an even length, or fields[i + 1] throws. A repeated name keeps its last
        // value.
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // The map is filled here, and getParams returns it unchanged when Volley sends the
        // request.
        return new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
    }

    /**
     * Forgets the stored login; the company's settings saved beside it in "label" stay.
     */
    public static void clearLogin(SharedPreferences.Editor editor) {
        // commit writes synchronously, so the login is gone from disk before the caller moves on.
        editor.remove("userid").remove("username").remove("password").remove("phone").remove("validity").remove("status").remove("Logged").commit();
    }

    public static void setToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static ArrayList<ClientModel> getClients(Context context) {
        return readList(context, Clients, new TypeToken<List<ClientModel>>() {});
    }

    public static ArrayList<EntryPanelModel> getSheets(Context context) {
        return readList(context, Sheet, new TypeToken<List<EntryPanelModel>>() {});
    }

    private static <T> ArrayList<T> readList(Context context, String key, TypeToken<List<T>> type) {
        // A missing key reads as an empty list, never null.
        String json = context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(key, null);
        ArrayList<T> list = new ArrayList<>();
        if (json != null) {
            // The TypeToken carries the element type past erasure, so Gson builds real ClientModel
            // or EntryPanelModel objects.
            list.addAll(new Gson().<List<T>>fromJson(json, type.getType()));
        }
        return list;
    }

    /**
     * The client chooser of the entry screens: a heading row, then the stored clients.
     */
    public static ArrayList<ClientModel> setClientChooser(Activity activity, Spinner spinner) {
        ArrayList<ClientModel> clients = new ArrayList<>();
        // The heading is row 0, so the stored client at index i shows at chooser row i + 1, and
        // saveSheet can read clients.get(row) directly.
        clients.add(new ClientModel(activity.getString(R.string.Select_Client), "", ""));
        clients.addAll(getClients(activity));
        spinner.setAdapter(new AllClientAdapterForEntryPanel(activity, clients));
        return clients;
    }

    /**
     * The sheets saved for one game: its name and its key, as MasterPanelActivity sums them.
     */
    public static ArrayList<EntryPanelModel> getGameSheets(Context context, ClientModel game) {
        ArrayList<EntryPanelModel> sheets = new ArrayList<>();
        for (EntryPanelModel sheet : getSheets(context)) {
            // A sheet counts only when both its game name and its key2 match, so different draws
            // that share a name are kept apart.
            if (sheet.getClientGame().equals(game.getName()) && game.getKey().equals(sheet.getKey2())) {
                sheets.add(sheet);
            }
        }
        return sheets;
    }

    /**
     * Saves the boxes as a new sheet of the client chosen in the chooser (row > 0) for the game.
     * With no client or an empty sheet it toasts and saves nothing.
     */
    public static boolean saveSheet(Activity activity, Spinner chooser, ArrayList<ClientModel> clients, ClientModel game, ArrayList<Integer> boxes) {
        int clientRow = chooser.getSelectedItemPosition();
        int total = total(boxes);
        // The checks run in this order, so a blank sheet with no client asks for the client first.
        if (clientRow <= 0) {
            setToast(activity, activity.getString(R.string.Select_Client_First));
            return false;
        }
        if (total == 0) {
            setToast(activity, activity.getString(R.string.First_enter_data));
            return false;
        }
        // The sheet's date is today's date as day-month-year text, not the game's date.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The sheet gets its own random key, while key2 ties it to the game; the boxes are copied,
        // so later edits to the grid cannot change the saved sheet.
        EntryPanelModel sheet = new EntryPanelModel(clients.get(clientRow).getName(), game.getName(), date,
                UUID.randomUUID().toString(), String.valueOf(total), new ArrayList<>(boxes));
        sheet.setKey2(game.getKey());
        ArrayList<EntryPanelModel> sheets = getSheets(activity);
        sheets.add(sheet);
        // The whole list is written back with commit, so it is on disk before the toast and before
        // the caller refreshes.
        activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Sheet, new Gson().toJson(sheets)).commit();
        setToast(activity, activity.getString(R.string.Saved_Successfully));
        return true;
    }

    /**
     * A box's number as typed: empty or not a number is 0.
     */
    public static int boxValue(String text) {
        try {
            // Surrounding spaces are dropped, so " 12 " gives 12, while "", "1.5", "abc" or a
            // value beyond int range all give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int total(ArrayList<Integer> boxes) {
        int total = 0;
        for (int box : boxes) {
            // Sums as an int; a sheet's total is the plain sum of all its boxes.
            total += box;
        }
        return total;
    }

    public static ArrayList<Integer> emptyBoxes() {
        ArrayList<Integer> boxes = new ArrayList<>();
        // Always 120 zeros in a new list (boxes 1-100 pairs, 101-110 Bahar, 111-120 Andar), which
        // callers may change freely.
        for (int i = 0; i < 120; i++) {
            boxes.add(0);
        }
        return boxes;
    }
}
