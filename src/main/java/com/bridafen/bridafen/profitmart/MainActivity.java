/*
 * Starting screen with two buttons. button1 opens GuestLoginActivity and button2 opens
 * ClientLoginActivity; each flashes green, then restores the rounded border, and finishes this
 * activity. Both login screens start a new MainActivity from their back handlers, so these screens
 * replace each other instead of stacking. Firebase Messaging auto-init is switched on when the
 * screen is created.
 */
package com.bridafen.bridafen.profitmart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity {
    private Button guestlogin,clientlogin;
    private String logintag = "false";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Turns on Firebase Messaging auto-initialisation, so the messaging token can be generated
        // without further calls from this screen.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        guestlogin = findViewById(R.id.button1);
        guestlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestlogin.setBackgroundColor(getResources().getColor(R.color.greenprofitmart));
                // The 200 ms animator changes no property; it only delays restoring the rounded
                // border after the green flash.
                guestlogin.animate().setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        guestlogin.setBackground(getResources().getDrawable(R.drawable.border_round));
                    }
                }).start();
                Intent intent=new Intent(MainActivity.this, GuestLoginActivity.class);
                startActivity(intent);
                // Finishing here means leaving the login screen cannot land on a stale chooser;
                // the login screens start a fresh one instead.
                finish();
            }
        });

        clientlogin = findViewById(R.id.button2);
        clientlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clientlogin.setBackgroundColor(getResources().getColor(R.color.greenprofitmart));
                clientlogin.animate().setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        clientlogin.setBackground(getResources().getDrawable(R.drawable.border_round));
                    }
                }).start();
                Intent intent=new Intent(MainActivity.this, ClientLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly, so back simply closes this screen.
        super.finish();
    }
}
