package com.bridafen.bridafen.profitmart;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

import retrofit.StructNotification;

/**
 * The app's preferences, kept in the SharedPreferences file given by name. The notification
 * cache is stored as JSON under its own key, in the order of the map.
 */
public class SharedPref {
    private static final String NOTIFICATION = "notification";

    private final SharedPreferences preferences;

    public SharedPref(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getPref(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void storePref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getPref2(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void storePref2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The cached notifications by logid, in the order they were saved; empty when none is saved.
     */
    public LinkedHashMap<Integer, StructNotification> getNotification() {
        String json = preferences.getString(NOTIFICATION, null);
        if (json == null) {
            return new LinkedHashMap<>();
        }
        return new Gson().fromJson(json, new TypeToken<LinkedHashMap<Integer, StructNotification>>() {
        }.getType());
    }

    public void setNotification(LinkedHashMap<Integer, StructNotification> notifications) {
        preferences.edit().putString(NOTIFICATION, new Gson().toJson(notifications)).apply();
    }
}
