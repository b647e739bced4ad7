package com.bridafen.bridafen.profitmart;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs that any screen may show. */
public class HelpersTest extends AppRun {

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void showDialogShowsTheMessageAndOkClosesTheScreen() {
        MainActivity main = open(MainActivity.class);
        Methods.showDialog("Server busy", main);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server busy", message(dialog));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchScripWindowShowsTheMessage() {
        open(GuestLoginActivity.class).openSearchScripWindow("No scrip found");
        assertEquals("No scrip found", message(ShadowDialog.getLatestDialog()));
    }
}
