/*
 * Static holders shared across the app: the server base addresses, plus the preferences and API
 * objects that ProfitMartApplication assigns at startup.
 */
package com.bridafen.bridafen.profitmart;

import android.content.Context;

import retrofit.ApiInterface;

public class ObjectHolder {
    public static boolean isfirstTime = true;

    public static final String BASE_URL="http://203.0.113.10:51527/notificationadmin/";
    public static final String URL_pdf="http://203.0.113.10:51527/pdf/";

    public static Context latestContext;
    public static Context splashContext;
    public static SharedPref sharedPref;
    public static ApiInterface apiInterface;
}
