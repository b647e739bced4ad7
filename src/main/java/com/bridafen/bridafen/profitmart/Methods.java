/*
 * Static helpers shared by the screens: printing exceptions, logging any object as Gson JSON under
 * the tag JSON_OBJ, and one app-wide message dialog. The dialog is kept in a static field, so each
 * showDialog call dismisses the one before it. Its OK button closes both the dialog and the
 * activity that asked for it.
 */
package com.bridafen.bridafen.profitmart;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;

public class Methods {

    /**
     * Print stack trace prints the stack trace only if the exception is not null.
     *
     * @param e Exception
     */
    public static void printException(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * The login screens pass Retrofit Response objects here. Any serialisation error is caught and
     * printed, so logging never interrupts the caller.
     */
    public static void getStringfromModel(Object o) {
        try {
            String jsonObj = new Gson().toJson(o);
            Log.e("JSON_OBJ", ": " + jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last dialog created, shared by all callers. It keeps a reference to its activity until
     * it is dismissed and cleared.
     */
    private static AlertDialog dialog;

    /**
     * context must be an AppCompatActivity; any other type fails the cast, the outer catch prints
     * the error, and no dialog appears.
     */
    public static void showDialog(final String msg, final Context context) {
        try {
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismissing the earlier dialog first keeps at most one message dialog on
                    // screen.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View layout = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
                    // The popup_show animation is attached to the content view before it is handed
                    // to the builder.
                    layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_show));
                    builder.setView(layout);

                    TextView desc = layout.findViewById(R.id.msg);
                    TextView okBtn = layout.findViewById(R.id.ok);

                    desc.setText(msg);

                    dialog = builder.create();

                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the shared dialog, then finishes the calling activity, so
                            // acknowledging a message also leaves that screen.
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            ((AppCompatActivity) context).finish();
                        }
                    });
                    dialog.show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
