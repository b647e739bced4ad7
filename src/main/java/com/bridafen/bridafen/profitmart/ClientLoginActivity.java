/*
 * Handles client-code login. The user enters a client code, and it is sent to the server through
 * ObjectHolder.apiInterface.getclcode. If the answer is positive, the client type is stored in
 * shared preferences and OTPActivity opens with the mobile number the server returned and the
 * entered code. A progress dialog is shown before the request and closed in both Retrofit
 * callbacks. The back button returns to MainActivity.
 */
package com.bridafen.bridafen.profitmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit.checkclcode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientLoginActivity extends AppCompatActivity {

    private String clcode,version,imei,androidos,fcm_token,model;
    /**
     * Set to 1 in onCreate and written under the CLTYPE preference once the server confirms the
     * code; the guest screen writes 2 instead, so this value tells the two login paths apart.
     */
    private int cltype;
    private Button logincl;
    private EditText clcodeedit;
    private String mobile;
    /**
     * Created once in onCreate and reused for every request, so each callback must dismiss it,
     * whatever the outcome.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientlogin);

        clcodeedit = findViewById(R.id.clcodeedit);

        version = Build.VERSION.RELEASE;
        androidos = "ANDROID_F";

        cltype= 1;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");

        imei = ObjectHolder.sharedPref.getPref(ePrefTAG.IMEI.tag, "");
        model=Build.MANUFACTURER +
                " " + Build.PRODUCT;

        logincl = findViewById(R.id.logincl);
        logincl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logincl.setBackgroundColor(getResources().getColor(R.color.greenprofitmart));
                // Trimming turns input of only spaces into "", which the blank check below rejects
                // instead of sending it to the server.
                clcode = clcodeedit.getText().toString().trim();
                // Gives a short visual flash: the green colour is applied now, and after 200 ms
                // the end action restores the rounded border drawable. No property is animated, so
                // the animator only serves as a timer.
                logincl.animate().setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        logincl.setBackground(getResources().getDrawable(R.drawable.border_round));
                    }
                }).start();
                // Only emptiness is checked here; any other text goes straight to the server for
                // validation.
                if(clcode.equals("")){
                    Toast.makeText(getApplicationContext(),"Field should not be Blank", Toast.LENGTH_SHORT).show();
                }
                else{
                    checkclcode(clcode);
                }
            }
        });
    }

    /**
     * Enqueuing is asynchronous, so this method returns before any answer arrives. The outer try
     * catches only errors raised while building or enqueuing the call; network failures arrive
     * later in onFailure.
     */
    private void checkclcode(String clcode){
        try {
            {
                dialog.show();
                ObjectHolder.apiInterface.getclcode(clcode).enqueue(new Callback<checkclcode>() {
                    @Override
                    public void onResponse(Call<checkclcode> call, Response<checkclcode> response) {
                        // Logs the whole Response as JSON under the tag JSON_OBJ before it is
                        // inspected.
                        Methods.getStringfromModel(response);
                        checkclcode clcodeResult = null;
                        try {
                            clcodeResult = response.body();
                            // The dialog is dismissed before the body is checked, so it closes
                            // even when the body is null. In that case nothing else is shown and
                            // the user stays on this screen.
                            if (dialog.isShowing())
                                dialog.dismiss();
                            if (clcodeResult != null) {

                                int isClcode = clcodeResult.isClcode;
                                mobile=clcodeResult.mobile;
                                // Only an isClcode value of exactly 1 counts as a valid code;
                                // every other value takes the error branch.
                                if ((isClcode == 1)) {
                                    ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, cltype);
                                    Intent intent = new Intent(ClientLoginActivity.this, OTPActivity.class);
                                    intent.putExtra("mobile", mobile);
                                    // The qualified name is needed because the method parameter
                                    // clcode shadows the field. Both hold the same trimmed text
                                    // here.
                                    intent.putExtra("clcode", ClientLoginActivity.this.clcode);
                                    startActivity(intent);
                                    // Finishing removes this screen, so going back from
                                    // OTPActivity does not return to it.
                                    finish();
                                } else {
                                    // The OK button of this shared dialog also finishes this
                                    // activity, so an unknown code ends the screen once the user
                                    // acknowledges it.
                                    Methods.showDialog("Client Code doesn't exist",ClientLoginActivity.this);
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Client Code doesn't exist!!!",
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<checkclcode> call, Throwable t) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(
                                getApplicationContext(),
                                "Please try after sometime!!!",
                                Toast.LENGTH_SHORT).show();
                        // Cancels the call on failure before this callback returns.
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    "Internet Connection Failed!!!",
                    Toast.LENGTH_SHORT).show();
            Log.e("error:", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Going back starts a fresh MainActivity and closes this screen, rather than popping the
        // back stack.
        Intent intent = new Intent(ClientLoginActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

}
