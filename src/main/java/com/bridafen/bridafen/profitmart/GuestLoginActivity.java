/*
 * Handles guest login by mobile number. The number is read from the field and a client code is
 * built as "GUEST" plus the number, and both go to ObjectHolder.apiInterface.getglogin. When
 * success is 1, client type 2 is stored in shared preferences and OTPActivity opens with the
 * mobile number and code, then this screen finishes. Otherwise the server's msg is shown through
 * Methods.showDialog, whose OK button closes this activity. The class also has its own
 * message-dialog helpers; dialog2 tracks the dialog they show.
 */
package com.bridafen.bridafen.profitmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit.glogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestLoginActivity extends AppCompatActivity {
    /**
     * Holds the dialog currently shown by openSearchScripWindow. It is reset to null on dismissal,
     * so closeDialog does nothing once the dialog is gone.
     */
    private android.support.v7.app.AlertDialog dialog2;
    private String mobile1,version,imei,androidos,fcm_token,model;
    private int cltype;
    private String clcode;
    private Button verifyotpbtn;
    private EditText mobileno;
    private String logintag;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guestlogin);
        mobileno = findViewById(R.id.mobileedittext);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");

        version = Build.VERSION.RELEASE;
        androidos = "ANDROID_F";

        // 2 marks a guest login in the CLTYPE preference; ClientLoginActivity stores 1.
        cltype= 2;
        logintag = ObjectHolder.sharedPref.getPref(ePrefTAG.LOGIN_TAG.tag, "");
        imei = ObjectHolder.sharedPref.getPref(ePrefTAG.IMEI.tag, "");
        model=Build.MANUFACTURER +
                " " + Build.PRODUCT;

        verifyotpbtn = findViewById(R.id.verifyotpbtn);
        verifyotpbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyotpbtn.setBackgroundColor(getResources().getColor(R.color.greenprofitmart));
                verifyotpbtn.animate().setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        verifyotpbtn.setBackground(getResources().getDrawable(R.drawable.border_round));
                    }
                }).start();
                mobile1 = mobileno.getText().toString().trim();
                // Built before validation. For example, "9876543210" gives "GUEST9876543210", and
                // empty input gives "GUEST", although no request is sent in that case.
                clcode = "GUEST"+mobile1;
                if (mobile1.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(),
                            "Field should not be Blank", Toast.LENGTH_SHORT)
                            .show();
                }
                else if(mobile1.toString().length() > 0 && mobile1.toString().length() < 10) {

                    Toast.makeText(getApplicationContext(),
                            "Please Enter valid Mobile Number", Toast.LENGTH_SHORT)
                            .show();

                }
                else{
                    servercall();
                }
            }
        });
    }

    /**
     * Reads the mobile1 and clcode fields set by the click handler, so it must run after they are
     * assigned.
     */
    private void servercall(){
        // A failure to read the FCM token is only logged, and the login request still goes out.
        try {
            fcm_token = ObjectHolder.sharedPref.getPref(ePrefTAG.FCM_TOKEN.tag, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();

        try{
            ObjectHolder.apiInterface.getglogin(clcode,mobile1)
                    .enqueue(new Callback<glogin>() {
                        @Override
                        public void onResponse(Call<glogin> call, Response<glogin> response) {
                            Methods.getStringfromModel(response);
                            glogin loginResult = null;
                            try{
                                loginResult=response.body();
                                // The dialog is dismissed before the body is checked, so a null
                                // body leaves the user on this screen with no message.
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                if (loginResult!=null){
                                    int success = loginResult.success;
                                    String msg = loginResult.msg;

                                    // Only success equal to 1 proceeds to OTP verification; any
                                    // other value shows the server's msg.
                                    if((success==1)){
                                        // The field is cleared before leaving, so it starts empty
                                        // if this screen is shown again.
                                        mobileno.setText("");
                                        Intent intent=new Intent(GuestLoginActivity.this, OTPActivity.class);
                                        intent.putExtra("mobile",mobile1);
                                        // The client type is stored before OTPActivity starts, so
                                        // the stored value is already written when that screen
                                        // opens.
                                        ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, cltype);
                                        intent.putExtra("clcode",clcode);
                                        startActivity(intent);
                                        Toast.makeText(getApplicationContext(),
                                                "Verify with OTP", Toast.LENGTH_SHORT)
                                                .show();
                                        // Finishing keeps this screen off the back stack behind
                                        // OTPActivity.
                                        finish();
                                    }
                                    else{
                                        Methods.showDialog(msg,GuestLoginActivity.this);
                                        Toast.makeText(getApplicationContext(),
                                                msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<glogin> call, Throwable t) {
                            // Cancels the call, then closes the dialog and tells the user to retry
                            // later.
                            call.cancel();
                            if (dialog.isShowing())
                                dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Please try after sometime!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            Log.e("error:", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Going back starts a fresh MainActivity and closes this screen.
        Intent intent = new Intent(GuestLoginActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Inflates dialog_message and shows it as is. No message text is set and no button handler is
     * attached, so it displays the layout's default content.
     */
    private void showDialog(String msg) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = null;
            alertLayout = inflater.inflate(R.layout.dialog_message, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(alertLayout);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Shows the given message in a dialog; dialog2 is cleared when it is dismissed. */
    public void openSearchScripWindow(String msg) {
        try {
            // Inflated with a null parent, so layout parameters on the root of dialog_message are
            // not applied.
            View programLayout = getViewLayout(R.layout.dialog_message);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(programLayout);
            TextView savLayout = programLayout.findViewById(R.id.ok);

            TextView mMsg = programLayout.findViewById(R.id.msg);
            // The caller's text goes into the msg TextView; nothing is done with the ok view found
            // above.
            mMsg.setText(msg);

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {

                    dialog2 = null;
                }
            });
            // Assigned before showing so closeDialog can reach the dialog as soon as it is
            // visible.
            dialog2 = builder.create();
            dialog2.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears dialog2 directly as well as through the dismiss listener, so the field is null as
     * soon as this returns.
     */
    private void closeDialog() {
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    /**
     * Uses the system inflater service with no parent view.
     */
    private View getViewLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutId, null);
    }

}
