/*
 * Robolectric tests that start from the logged-in home screen, open its drawer items and buttons,
 * and check what each one shows or launches. Each test reaches the screen through the AppRun base
 * class's helpers. It reads the results in three ways: the visible texts that Phone.texts gathers,
 * the shadow application's queue of started intents, and the latest dialog. Phone.texts writes
 * each visible text as two spaces, the text and a newline, so the screen title "Products" is
 * expected as "  Products\n". Reports and holdings come from the stub server, so those tests wait
 * for the list count or a toast before they assert.
 */
package com.bridafen.bridafen.profitmart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.bridafen.profitmart.Fragments.AboutUs;
import com.bridafen.bridafen.profitmart.Fragments.HoldingforClient;
import com.bridafen.bridafen.profitmart.Fragments.reportsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer and the screens it opens. */
public class ScreensTest extends AppRun {

    /**
     * Pops the oldest intent that the app has started and not yet been read, or gives null if
     * there is none. Each call uses one intent up, so the calls must follow the clicks in order.
     */
    private static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void drawerOpensProductsAdvisoryAndTheDisclaimer() {
        NotificationActivity home = home("PM1001");
        // Only the start of the fragment's texts is checked, so the title must be the first
        // visible text in layout order.
        assertTrue(Phone.texts(openItem(home, R.id.Producttext).getView()).startsWith("  Products\n"));
        assertTrue(Phone.texts(openItem(home, R.id.advisorytext).getView()).startsWith("  Advisory\n"));
        click(home, R.id.disclaimerdisclosuretext);
        // The disclaimer opens as a dialog rather than a fragment, so its texts are read from the
        // dialog window's decor view.
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("DISCLAIMER & DISCLOSURE"));
        click(home, R.id.ipoapply);
        // IPO apply and eKYC each start an intent with a fixed URL, read back in the same order as
        // the clicks.
        assertEquals("http://203.0.113.11:9084/IPOWEB/Index", started().getDataString());
        click(home, R.id.ekyc);
        assertEquals("https://ekyc.broker.example:8000/index.aspx", started().getDataString());
    }

    @Test
    public void backAsksBeforeExitAndLogoutReturnsToTheMainScreen() {
        NotificationActivity home = home("PM1001");
        home.onBackPressed();
        // Back press does not finish the activity at once; it opens an AlertDialog whose message
        // view is read through the framework id.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog delivers a button click to its listener through a handler message, so the
        // main looper must run before finishing can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // A new home is needed here because the one above is finishing.
        click(home("PM1001"), R.id.logout);
        // The login flag is stored as the string "false", not as a boolean.
        assertEquals("false", ObjectHolder.sharedPref.getPref(ePrefTAG.LOGIN_TAG.tag, ""));
        next(MainActivity.class);
    }

    @Test
    public void filterIconShowsAndHidesThePanelWithTheCallsAndExchanges() {
        NotificationActivity home = home("PM1001");
        // Both spinners are filled before the panel is shown, so their items can be read while the
        // panel is hidden.
        assertEquals(Arrays.asList("INTRADAY", "BTST", "SHORT TERM", "POSITIONAL"), items(home.callspinner));
        assertEquals(Arrays.asList("NSE", "BSE", "NFO", "MCX"), items(home.exchangespinner));
        click(home, R.id.filter);
        assertEquals(View.VISIBLE, home.filterlayout.getVisibility());
        click(home, R.id.filter);
        assertEquals(View.GONE, home.filterlayout.getVisibility());

        // On the notification log screen there is nothing to filter, so the filter icon only shows
        // a toast and the panel stays gone.
        openItem(home, R.id.notilogtext);
        click(home, R.id.filter);
        waitForToast("No Data for Filter");
        assertEquals(View.GONE, home.filterlayout.getVisibility());
    }

    /**
     * Builds each spinner row through the adapter with no view to reuse, and trims the Phone.texts
     * format. For example, "  NSE\n" becomes "NSE".
     */
    private static java.util.List<String> items(android.widget.Spinner spinner) {
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(Phone.texts(spinner.getAdapter().getView(i, null, spinner)).trim());
        }
        return items;
    }

    @Test
    public void reportsListTheServersReportsAndOpenTheTappedLink() {
        Fragment reports = openItem(home("PM1001"), R.id.reportstext);
        assertTrue(reports instanceof reportsFragment);
        ListView list = reports.getView().findViewById(R.id.productsmenu);
        // The reports load from the server off the main thread, so the test polls until both rows
        // are in the adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("  Weekly Derivatives Outlook\n", "  Daily Market Report\n"), rows(list));
        // Row 1 is the second report in the expected order. Its click starts a view intent for
        // that report's link.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("http://127.0.0.1:8080/pdf/daily-market-report.pdf", started().getDataString());

        // With activity checking on, Robolectric throws when no activity resolves a started
        // intent; the test then expects the toast for row 0.
        shadowOf(app()).checkActivities(true);
        list.getAdapter().getView(0, null, list).performClick();
        waitForToast("File not found");
    }

    @Test
    public void reportsEmptiedByAServerErrorOnALaterVisitLeaveTheScreen() throws Exception {
        loggedIn("PM1001");
        // The controller is built here instead of through home() so that the test can pause and
        // resume the same activity.
        ActivityController<NotificationActivity> home = Robolectric.buildActivity(NotificationActivity.class).setup();
        ListView list = openItem(home.get(), R.id.reportstext).getView().findViewById(R.id.productsmenu);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Adapter counts change before the ListView lays out, so the looper runs briefly before
        // child views are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());
        // Without a "reports" key, the stub server's pdf call finds null and answers 400 with an
        // empty body.
        editData(data -> data.remove("reports"));
        // Resuming must reload the reports; the test expects the adapter to drop to zero rows
        // after the failed reload.
        home.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Told of the change, the list lays itself out again; untold, it keeps the old rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aboutUsShowsEachLinkAndTheShownLinkOpens() {
        Fragment about = openItem(home("PM1001"), R.id.aboutustext);
        assertTrue(about instanceof AboutUs);
        TextView shown = about.getView().findViewById(R.id.textView_anim);
        // Each contact icon only puts its link into the shared text view; the intent fires when
        // that text view is tapped.
        about.getView().findViewById(R.id.call).performClick();
        assertEquals("+915550100000", shown.getText().toString());
        shown.performClick();
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        about.getView().findViewById(R.id.email).performClick();
        assertEquals("contact@appmaker.example", shown.getText().toString());
        shown.performClick();
        // The email link is wrapped in a chooser, so the address is read from the inner intent in
        // EXTRA_INTENT.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@appmaker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        about.getView().findViewById(R.id.imgwebsite).performClick();
        shown.performClick();
        assertEquals("http://www.appmaker.example", started().getDataString());
        // LinkedIn opens straight from its icon, with no tap on the shown text.
        about.getView().findViewById(R.id.linkedin).performClick();
        assertEquals("http://www.appmaker.example/linkedin", started().getDataString());
    }

    @Test
    public void holdingsListTheClientsHoldingsLastFirst() {
        Fragment holdings = openItem(home("PM1001"), R.id.holdingtext);
        assertTrue(holdings instanceof HoldingforClient);
        ListView list = holdings.getView().findViewById(R.id.holdinglist);
        waitForToast("Holding Updated");
        // The rows are expected in reverse order of their first column (3, 2, 1), which is the
        // "last first" that the test name refers to.
        assertEquals(Arrays.asList("  3\n  10\n  35890.00\n", "  2\n  120\n  18420.50\n", "  1\n  50\n  62150.00\n"), rows(list));

        // When the stub server has no holdings entry for a client, it answers an empty array; for
        // this second client the test expects "No New Data" instead of rows.
        openItem(home("PM1002"), R.id.holdingtext);
        waitForToast("No New Data");
    }
}
