/*
 * Checks the two shared dialogs through real screens: Methods.showDialog, whose OK button must
 * finish the screen it was shown on, and GuestLoginActivity's search scrip window.
 */
package com.bridafen.bridafen.profitmart;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs that any screen may show. */
public class HelpersTest extends AppRun {

    @Test
    public void showDialogShowsTheMessageAndOkClosesTheScreen() {
        MainActivity main = open(MainActivity.class);
        Methods.showDialog("Server busy", main);
        // The dialog is posted through the main looper, so the looper must run before the message
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Server busy", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchScripWindowShowsTheMessage() {
        open(GuestLoginActivity.class).openSearchScripWindow("No scrip found");
        assertEquals("No scrip found", dialogMessage());
    }
}
