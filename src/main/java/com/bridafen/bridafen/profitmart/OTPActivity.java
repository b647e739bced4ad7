/*
 * Runs the one-time-password step of login. On creation it asks the server to send an OTP for the
 * client code and mobile number passed in the intent, keeps the code the server returns, and
 * checks the user's entry against it locally. A successful server reply stores the client code and
 * type and starts a two-minute timer, after which a resend link appears and makes a fresh request.
 * A matching entry saves the login flag and mobile number, stops the timer and moves to
 * NotificationActivity; back returns to MainActivity.
 */
package com.bridafen.bridafen.profitmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit.clglogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {

private EditText otpedit;
private Button verify;
private TextView resendotp;
/**
 * Written to preferences as "true" only after a matching OTP.
 */
private String logintag = "false";
private String otpString;
private int cltype;
private String clcode, imei, version, model, fcm_token, androidos, mobile, mobile1;
/**
 * Filled from the server reply. While it is still empty, it fails to parse and any entry counts as
 * a mismatch.
 */
private String otp = "";
private ProgressDialog dialog;
/**
 * True from a successful OTP request until the timer finishes or the OTP is accepted, so verify
 * cancels only a running timer.
 */
private boolean istimerstart = false;
private CountDownTimer mCountDownTimer;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.otp);

        // Created before servercallforotp, which shows it at once.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        
        resendotp = findViewById(R.id.resendotptext);

        cltype = ObjectHolder.sharedPref.getPref2(ePrefTAG.CLTYPE.tag, 0);


        // 120000 ms with 1000 ms ticks gives two minutes; the tick does nothing, and onFinish
        // reveals the resend link.
        mCountDownTimer = new CountDownTimer(120000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                mCountDownTimer.cancel();
                istimerstart = false;
                resendotp.setVisibility(View.VISIBLE);

            }
        };

        version = android.os.Build.VERSION.RELEASE;
        androidos = "ANDROID_F";
        imei = ObjectHolder.sharedPref.getPref(ePrefTAG.IMEI.tag, "");
        model = Build.MANUFACTURER + " " + Build.PRODUCT;

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        clcode = intent.getStringExtra("clcode");
        // Needs dialog, mCountDownTimer and resendotp set up above, since the request shows the
        // dialog and a successful reply starts the timer.
        servercallforotp();

        otpedit = findViewById(R.id.otpedit);

        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link stays hidden until a timer started by a successful reply finishes
                // again.
                resendotp.setVisibility(View.GONE);
                servercallforotp();
            }
        });


        verify = findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                verify.setBackgroundColor(getResources().getColor(R.color.greenprofitmart));
                verify.animate().setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        verify.setBackground(getResources().getDrawable(R.drawable.border_round));
                    }
                }).start();

                otpString = otpedit.getText().toString();
                if (otpString.equals("")) {
                    Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), "wait for 2 minutes to Resend OTP", Toast.LENGTH_SHORT).show();

                }

                else {
                    // a missing or non-numeric OTP counts as a mismatch
                    boolean otpMatches;
                    try {
                        // Compared as integers, so leading zeros do not matter: a server code of
                        // "0123" and an entry of "123" both parse to 123 and match.
                        otpMatches = Integer.parseInt(otp) == Integer.parseInt(otpString);
                    } catch (NumberFormatException e) {
                        otpMatches = false;
                    }
                    if (!otpMatches) {
                        Toast.makeText(getApplicationContext(), "Please enter correct OTP", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), "wait for 2 minutes to Resend OTP", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        logintag = "true";
                        ObjectHolder.sharedPref.storePref(ePrefTAG.LOGIN_TAG.tag,logintag);
                        ObjectHolder.sharedPref.storePref(ePrefTAG.MOBILE.tag,mobile);

                        // Stops the countdown so its onFinish cannot show the resend link after
                        // this screen is left.
                        if (istimerstart){
                            mCountDownTimer.cancel();
                            istimerstart = false;
                        }

                        Toast.makeText(getApplicationContext(), "Welcome to Northwind", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OTPActivity.this, NotificationActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        // cancel is called even if the timer never started, which CountDownTimer allows.
        mCountDownTimer.cancel();
        Intent intent = new Intent(OTPActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the login request with the client code, mobile number, messaging token, platform tag,
     * stored device id, OS release, device model and client type; the reply carries the OTP and a
     * success flag.
     */
    private void servercallforotp(){

        try{
            fcm_token = ObjectHolder.sharedPref.getPref(ePrefTAG.FCM_TOKEN.tag, "");
        }
        catch(Exception e){
            e.printStackTrace();
        }


        try {
            dialog.show();

            ObjectHolder.apiInterface.getclglogin(clcode, mobile, fcm_token, androidos, imei, version, model, cltype).enqueue(new Callback<clglogin>() {
                @Override
                public void onResponse(Call<clglogin> call, Response<clglogin> response) {

                    Methods.getStringfromModel(response);
                    try {
                        clglogin loginResult = response.body();
                        if (loginResult!=null) {

                        int success = loginResult.success;
                        // The OTP is kept even when success is not 1.
                        otp = loginResult.otpString;


                            if (success == 1) {

                                // The client code and type are saved only when the server reports
                                // success.
                                ObjectHolder.sharedPref.storePref(ePrefTAG.CLCODE.tag, clcode);
                                ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, cltype);
                                mCountDownTimer.start();
                                istimerstart = true;
                            } else {
                                Toast.makeText(getApplicationContext(), "Please try after sometime!!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Also reached when the body is null, so the progress dialog closes
                        // without a message in that case.
                        if(dialog.isShowing())
                            dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<clglogin> call, Throwable t) {
                    // Dismisses the progress dialog and shows a retry message.
                    call.cancel();
                    if(dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please try after sometime!!!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("error:", e.getMessage());
        }

    }
}
