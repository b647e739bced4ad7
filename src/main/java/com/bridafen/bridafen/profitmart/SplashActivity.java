/*
 * Decides, behind a splash screen, where the app opens. Once READ_PHONE_STATE is granted, or at
 * once on versions before M, it reads the device id and the saved login state. With no saved login
 * it waits two seconds and opens MainActivity. With a saved login it runs server calls in strict
 * order: the login update, then a guest expiry check when the client type is 2, then a version
 * check, each started only after the previous one reports success. A passing version check opens
 * NotificationActivity, while an older installed build gets an update dialog that closes the
 * screen whichever button is chosen; all three calls share one progress dialog.
 */
package com.bridafen.bridafen.profitmart;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import retrofit.Updatelogin;
import retrofit.glogin;
import retrofit.versionchk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Sent with the login update; this holds the OS release string, not the app's build number,
     * which servercallforVersionCheck reads on its own.
     */
    private String version;
    private String model;
    private String androidos;
    /**
     * logintag starts as "false" and is overwritten from preferences in data, where clcode and
     * mobile1 are also loaded.
     */
    private String imei, fcm_token, mobile1, clcode, logintag = "false";
    /**
     * Shared by every server call: each shows it before enqueueing and dismisses it in its
     * callback, so the next call in the chain can show it again.
     */
    private ProgressDialog dialog;
    /**
     * Client type from preferences, default 0; the value 2 sends the chain through
     * servercallforguestExpiry.
     */
    private int cltype;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, which
     * ignores results carrying any other code.
     */
    private final int REQUEST_PERMISSION = 101;
    private AlertDialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under a transparent status bar with dark icons; the guard is API 23
        // because the light status bar flag needs that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        // Created before any branch, so every later call can show it and onDestroy can test it.
        dialog = new ProgressDialog(SplashActivity.this);
        dialog.setMessage("Please wait...");

        setContentView(R.layout.activity_splash);
        version = Build.VERSION.RELEASE;
        androidos = "ANDROID_F";
        cltype = ObjectHolder.sharedPref.getPref2(ePrefTAG.CLTYPE.tag, 0);
        // Runtime permissions exist only from M; below it the permission is granted at install, so
        // setImei and data run at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                setImei();
                data();
            } else {
                requestPermission();
            }
        } else {
            setImei();
            data();
        }
    }

    private void data(){
        // Stores the device id first, so it is saved whichever branch follows.
        ObjectHolder.sharedPref.storePref(ePrefTAG.IMEI.tag,imei);
        model = Build.MANUFACTURER;

        logintag = ObjectHolder.sharedPref.getPref(ePrefTAG.LOGIN_TAG.tag, "false");
        clcode = ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag, "");
        mobile1 = ObjectHolder.sharedPref.getPref(ePrefTAG.MOBILE.tag, "");

        // A login counts as saved only when the tag is anything but "false", ignoring case, and
        // the client code is non-empty; for example, tag "true" with code "" still takes the timer
        // branch.
        if (!logintag.equalsIgnoreCase("false") && clcode != null && !clcode.equalsIgnoreCase("")) {
            servercallforlogincheck();
        } else {
            // start a thread for running the timer for the splash screen
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Sleeping on a background thread keeps the splash layout visible for two
                        // seconds without blocking the main thread.
                        sleep(2000);
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.enterright, R.anim.exitleft);
                        // Finishing removes the splash so Back does not return to it.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    private void servercallforlogincheck() {
        try {
            // A missing token is sent as an empty string.
            fcm_token = ObjectHolder.sharedPref.getPref(ePrefTAG.FCM_TOKEN.tag, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dialog.show();

            ObjectHolder.apiInterface.getupdatelogin(clcode, mobile1, fcm_token, androidos, imei, version, model, cltype).enqueue(new Callback<Updatelogin>() {
                @Override
                public void onResponse(@NonNull Call<Updatelogin> call, @NonNull Response<Updatelogin> response) {
                    Methods.getStringfromModel(response);
                    try {
                        Updatelogin loginResult = response.body();
                        // dismiss dialog if showing
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (loginResult != null) {
                            // Only success == 1 continues the chain. A null body stops it here.
                            if (loginResult.success == 1) {
                                // Guest clients, type 2, must pass the expiry check before the
                                // version check; every other type goes straight to the version
                                // check.
                                if (cltype == 2) {
                                    servercallforguestExpiry();
                                } else {
                                    servercallforVersionCheck();
                                }
                            } else {
                                // Only this field changes; the stored preference is not touched
                                // here.
                                logintag = "false";
                                Toast.makeText(getApplicationContext(), "Please try after sometime", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Updatelogin> call, @NonNull Throwable t) {
                    call.cancel();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Please try after sometime", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error:", e.getMessage());
        }
    }

    private void servercallforguestExpiry() {
        try {

            dialog.show();

            ObjectHolder.apiInterface.getglogin(clcode,mobile1).enqueue(new Callback<glogin>() {
                @Override
                public void onResponse(@NonNull Call<glogin> call, @NonNull Response<glogin> response) {
                    Methods.getStringfromModel(response);
                    try {
                        glogin loginResult = response.body();
                        // dismiss dialog if showing
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (loginResult != null) {
                            int success = loginResult.success;
                            // The server's reason text, shown both in a dialog and as a toast when
                            // success is not 1.
                            String msg = loginResult.msg;

                            if (success == 1) {
                                servercallforVersionCheck();
                            } else {
                                Methods.showDialog(msg,SplashActivity.this);
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<glogin> call, @NonNull Throwable t) {
                    call.cancel();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Please try after sometime", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error:", e.getMessage());
        }
    }

    private void servercallforVersionCheck() {
        // Read before the request so the same installed build number is both sent and compared
        // with the reply; getPackageinfo returns null only when this app's own package is not
        // found.
        final int versionCode = getPackageinfo(this).versionCode;
        try {
            dialog.show();

            ObjectHolder.apiInterface.getversioncode(versionCode).enqueue(new Callback<versionchk>() {
                @Override
                public void onResponse(@NonNull Call<versionchk> call, @NonNull Response<versionchk> response) {
                    Methods.getStringfromModel(response);
                    try {
                        versionchk versionResult = response.body();
                        // dismiss dialog if showing
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (versionResult != null) {
                            int vcode = versionResult.vcode;
                            String msg = versionResult.msg;

                            // Only a strictly lower installed code leads to the update dialog:
                            // installed 5 against server 7 asks for an update, while 7 against 7,
                            // or 8 against 7, goes on into the app.
                            if (versionCode < vcode) {
                                handleUpdate(msg);
                            } else {
                                // Saves the client code again, then opens NotificationActivity and
                                // finishes the splash so it is not kept on the back stack.
                                ObjectHolder.sharedPref.storePref(ePrefTAG.CLCODE.tag, clcode);
                                logintag = "true";
                                Toast.makeText(getApplicationContext(), "Welcome to Marketapp", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SplashActivity.this,NotificationActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<versionchk> call, @NonNull Throwable t) {
                    call.cancel();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Please try after sometime", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error:", e.getMessage());
        }
    }

    private void setImei() {
        // Called only below M or after the permission check or grant has passed.
        imei = MobileInfo.getDeviceID(getApplicationContext());
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result array, which the system sends when the request is interrupted, is
            // ignored and leaves the splash waiting.
            if (grantResults.length > 0) {
                boolean PhoneStatePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean SmsPermission = false;
                try {
                    SmsPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both flags are read from the first result, so a granted READ_PHONE_STATE is
                // enough to continue.
                if (PhoneStatePermission && SmsPermission) {
                    setImei();
                    data();
                } else {
                    // The explanation dialog appears only when the system says a rationale is due;
                    // otherwise, as after a denial with "don't ask again", nothing further runs.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        showMessageOKCancel("You need to allow access the permissions",
                                (dialog, which) -> {
                                    // OK asks again, which leads back into this method; Cancel
                                    // only closes the dialog.
                                    requestPermission();
                                });
                    }
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shows the server message with UPDATE and CANCEL; both finish the splash, so an outdated
     * build never gets past this screen through either button.
     */
    private void handleUpdate(final String msg) {
        try {
            final PackageInfo info = getPackageinfo(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton("UPDATE",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Tries the store app's market scheme first and falls back to the
                                // store's web page when no installed app can handle that scheme.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + info.packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + info.packageName)));
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Runs whichever store link opened, closing the splash.
                            finish();
                        }
                    });
            builder.setNegativeButton("CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            finish();
                        }
                    });
            updateDialog = builder.create();
            // An outside tap does not dismiss the dialog.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    private static PackageInfo getPackageinfo(Context c) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the shared dialog from outliving the activity's window while a
        // call is still pending.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
