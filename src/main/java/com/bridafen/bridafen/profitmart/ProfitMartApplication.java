/*
 * In onCreate, which runs before any activity starts, keeps a static reference to the application
 * and creates the shared preferences wrapper and the Retrofit API interface held in ObjectHolder.
 */
package com.bridafen.bridafen.profitmart;

import android.app.Application;

import retrofit.ApiClient;
import retrofit.ApiInterface;

public class ProfitMartApplication extends Application {
    private static ProfitMartApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initObjects();
    }

    public static ProfitMartApplication getInstance() {
        return instance;
    }

    private void initObjects() {
        ObjectHolder.sharedPref = new SharedPref(instance, getPackageName());
        ObjectHolder.apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }
}
