/*
 * Drives each login path against the server started by AppRun: the main screen's two buttons,
 * client login by code, guest login by mobile number, the OTP screen and the splash check for a
 * returning user. Tests read the OTP from the server's state file and check both the screens the
 * app starts and the values it stores in SharedPref. Failures are brought about by editing the
 * server's data file or by pointing the app at a closed port, and each failure case also checks
 * that the progress dialog is closed.
 */
package com.bridafen.bridafen.profitmart;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, guest and client login, OTP and the returning login at the splash. */
public class LoginTest extends AppRun {

    /**
     * Finishes an OTP login and returns the home screen. The wait on the stored client code comes
     * first, so the state file is read only after the OTP screen has got that far.
     */
    private static NotificationActivity verify(OTPActivity otp, String clcode) throws Exception {
        waitFor(() -> ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag, "").equals(clcode));
        type(otp, R.id.otpedit, recordedLogin(clcode).get("otp").getAsString());
        click(otp, R.id.verify);
        return next(NotificationActivity.class);
    }

    /**
     * Builds the OTP screen directly with the clcode and mobile extras, skipping the login screen.
     */
    private static OTPActivity otpFor(String clcode, String mobile) {
        Intent intent = new Intent(app(), OTPActivity.class).putExtra("clcode", clcode).putExtra("mobile", mobile);
        return Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
    }

    /**
     * Reads the client code line from the first header view of the nav_view drawer.
     */
    private static String header(NotificationActivity home) {
        android.support.design.widget.NavigationView nav = home.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.clcodetxt)).getText().toString();
    }

    /**
     * button1 leads to guest login and button2 to client login. Back from each must start
     * MainActivity again, and next() checks that by class name.
     */
    @Test
    public void mainScreenOpensEachLoginAndBackReturns() {
        click(open(MainActivity.class), R.id.button1);
        next(GuestLoginActivity.class).onBackPressed();
        click(next(MainActivity.class), R.id.button2);
        next(ClientLoginActivity.class).onBackPressed();
        next(MainActivity.class);
    }

    @Test
    public void clientLogsInWithTheOtpAndIsWelcomedBackAtTheNextStart() throws Exception {
        // The token is stored first so the test can check that the server recorded it with the
        // login.
        ObjectHolder.sharedPref.storePref(ePrefTAG.FCM_TOKEN.tag, "token-1");
        ClientLoginActivity login = open(ClientLoginActivity.class);
        click(login, R.id.logincl);
        waitForToast("Field should not be Blank");
        // The padded code is expected to pass and to bring the OTP screen that client's mobile, so
        // the surrounding spaces must not reach the server's lookup.
        type(login, R.id.clcodeedit, " PM1001 ");
        click(login, R.id.logincl);
        OTPActivity otp = next(OTPActivity.class);
        assertEquals("9876500001", otp.getIntent().getStringExtra("mobile"));
        NotificationActivity home = verify(otp, "PM1001");
        assertEquals("true", ObjectHolder.sharedPref.getPref(ePrefTAG.LOGIN_TAG.tag, ""));
        assertEquals("9876500001", ObjectHolder.sharedPref.getPref(ePrefTAG.MOBILE.tag, ""));
        assertEquals(1, ObjectHolder.sharedPref.getPref2(ePrefTAG.CLTYPE.tag, 0));
        assertEquals("token-1", recordedLogin("PM1001").get("fcm_token").getAsString());
        assertEquals("Client Code: PM1001", header(home));

        // A second start with the stored login must go straight from the splash to the home screen
        // and show the welcome toast.
        open(SplashActivity.class);
        next(NotificationActivity.class);
        waitForToast("Welcome to Marketapp");
    }

    @Test
    public void unknownClientCodeIsRefused() {
        // An unknown code gives a toast and a dialog whose text lacks the exclamation marks, and
        // it starts no screen.
        ClientLoginActivity login = open(ClientLoginActivity.class);
        type(login, R.id.clcodeedit, "PM9999");
        click(login, R.id.logincl);
        waitForToast("Client Code doesn't exist!!!");
        assertEquals("Client Code doesn't exist", dialogMessage());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void otpChecksTheCodeAndIsResentAfterTwoMinutes() throws Exception {
        OTPActivity otp = otpFor("PM1002", "9876500002");
        waitFor(() -> ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag, "").equals("PM1002"));
        String first = recordedLogin("PM1002").get("otp").getAsString();
        // Verifying with an empty field gives the resend-wait toast, not the wrong-OTP one.
        click(otp, R.id.verify);
        waitForToast("wait for 2 minutes to Resend OTP");
        // The wrong OTP is derived from the recorded one: 482913 gives 482913 % 999999 + 1 =
        // 482914, and 999999 wraps to 1, so the typed value never equals the real one.
        type(otp, R.id.otpedit, String.valueOf(Integer.parseInt(first) % 999999 + 1));
        click(otp, R.id.verify);
        waitForToast("Please enter correct OTP");
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The resend link starts hidden. idleFor runs two minutes of the looper's clock before the
        // link is clicked.
        assertEquals(View.GONE, otp.findViewById(R.id.resendotptext).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        click(otp, R.id.resendotptext);
        // The progress dialog closes once the app has the resent OTP's reply.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The resend must make the server record a new OTP, which verify then reads.
        assertNotEquals(first, recordedLogin("PM1002").get("otp").getAsString());
        verify(otp, "PM1002");
    }

    @Test
    public void newGuestGetsAnOtpAndAnExpiredGuestIsRefused() throws Exception {
        GuestLoginActivity login = open(GuestLoginActivity.class);
        click(login, R.id.verifyotpbtn);
        waitForToast("Field should not be Blank");
        // A blank field and a five-digit number are refused before any call. A ten-digit number
        // gets the guest code GUEST plus the number, and CLTYPE 2.
        type(login, R.id.mobileedittext, "98765");
        click(login, R.id.verifyotpbtn);
        waitForToast("Please Enter valid Mobile Number");
        type(login, R.id.mobileedittext, "9123456789");
        click(login, R.id.verifyotpbtn);
        NotificationActivity home = verify(next(OTPActivity.class), "GUEST9123456789");
        assertEquals(2, ObjectHolder.sharedPref.getPref2(ePrefTAG.CLTYPE.tag, 0));
        assertEquals("Guest Code: GUEST9123456789", header(home));

        login = open(GuestLoginActivity.class);
        // The server's data is expected to hold 9000000001 as a guest whose 7-day period has
        // ended, so the login is refused with both a toast and a dialog.
        type(login, R.id.mobileedittext, "9000000001");
        click(login, R.id.verifyotpbtn);
        waitForToast("Your guest period of 7 days has ended. Please open an account to continue.");
        assertEquals("Your guest period of 7 days has ended. Please open an account to continue.", dialogMessage());
    }

    @Test
    public void returningGuestWhosePeriodEndedStaysAtTheSplash() throws Exception {
        // CLTYPE 2 makes the stored login a guest one, so the splash must refuse the ended guest
        // period and start nothing.
        ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, 2);
        verify(otpFor("GUEST9000000001", "9000000001"), "GUEST9000000001");
        open(SplashActivity.class);
        waitForToast("Your guest period of 7 days has ended. Please open an account to continue.");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void startAsksForAnUpdateWhenTheServerHasANewerVersion() throws Exception {
        // Raising the server's vcode to 9 must make the splash show an AlertDialog with an UPDATE
        // button. Its negative button must finish the splash.
        editData(data -> data.getAsJsonObject("version").addProperty("vcode", 9));
        ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, 1);
        verify(otpFor("PM1001", "9876500001"), "PM1001");
        SplashActivity splash = open(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog update = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("UPDATE", update.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        update.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithALoginTheServerDoesNotKnowAsksToTryLater() {
        // Only LOGIN_TAG and CLCODE are set, with no OTP login recorded on the server, so the
        // splash must give the try-later toast, close its progress dialog and start nothing.
        ObjectHolder.sharedPref.storePref(ePrefTAG.LOGIN_TAG.tag, "true");
        ObjectHolder.sharedPref.storePref(ePrefTAG.CLCODE.tag, "PM1001");
        open(SplashActivity.class);
        waitForToast("Please try after sometime");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void startClosesItsProgressAndAsksToTryLaterWhenACallFails() throws Exception {
        ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, 1);
        verify(otpFor("PM1001", "9876500001"), "PM1001");
        // The version check's reply can't be read: its call fails after the login update passed.
        editData(data -> data.addProperty("version", "down for maintenance"));
        open(SplashActivity.class);
        waitForToast("Please try after sometime");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Toasts are reset so the same text is awaited again, this time with the call itself
        // failing on a closed port.
        ShadowToast.reset();
        offline();
        open(SplashActivity.class);
        waitForToast("Please try after sometime");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clientLoginAndOtpCloseTheirProgressWhenTheServerFailsOrIsUnreachable() throws Exception {
        // Dropping the clients list from the server's data breaks the code check on the server
        // side.
        editData(data -> data.remove("clients"));
        ClientLoginActivity login = open(ClientLoginActivity.class);
        type(login, R.id.clcodeedit, "PM1001");
        click(login, R.id.logincl);
        // The server answers with an error and no body.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        offline();
        click(login, R.id.logincl);
        waitForToast("Please try after sometime!!!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // The OTP screen sends its request as soon as it opens, so the try-later toast follows
        // without any click.
        otpFor("PM1001", "9876500001");
        waitForToast("Please try after sometime!!!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
