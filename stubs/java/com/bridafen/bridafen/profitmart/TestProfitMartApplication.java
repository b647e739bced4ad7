/*
 * Stand-in for the phone's part in starting the app, under Robolectric, the app's host here:
 * Robolectric picks this class up in place of the manifest's ProfitMartApplication. As a phone
 * does, it starts from a fresh process (no FirebaseApp left from an earlier start) and creates the
 * manifest's content providers before the Application's onCreate; Robolectric skips them.
 */
package com.bridafen.bridafen.profitmart;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

public class TestProfitMartApplication extends ProfitMartApplication {

    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
