/*
 * Checks the home screen's notification list, its call and exchange filter, the log-by-date
 * fragment, and FCM pushes, against rows the test adds to the server's data file. Rows are
 * compared by their second visible line, which holds the message (such as CALL105) or the scrip
 * name. The full row text pins down the P and L figures the list shows. A restart is simulated by
 * setting ObjectHolder.isfirstTime and opening NotificationActivity again, so the cached rows and
 * LAST_LOGID are checked across it.
 */
package com.bridafen.bridafen.profitmart;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bridafen.bridafen.profitmart.Fragments.NotificationlogByDate;
import com.bridafen.bridafen.profitmart.firebase.MyFirebaseMessagingService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification list, its filter, the log by date, and the pushes that refresh them. */
public class NotificationsTest extends AppRun {
    /**
     * Today in the default time zone, so added rows count as sent, and closed, today. pickDate
     * later splits it back into year, month and day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Adds a call to the server's notifications, as its keeper does before pushing it. */
    private static void addCall(int logid, String buysell, String cmp, String closeKey, String closeRate, String call, int lastupdatetime) throws Exception {
        // closeKey names which close rate is set, closeratefortarget or closerateforsl. A null
        // closeKey leaves the call open with an empty closedate. The tests expect lastupdatetime
        // to be what the app stores as LAST_LOGID.
        editData(data -> {
            JsonObject row = new JsonObject();
            row.addProperty("logid", logid);
            row.addProperty("buysell", buysell);
            row.addProperty("market", "CMP");
            row.addProperty("cmp", cmp);
            row.addProperty("call", call);
            row.addProperty("exchange", "NSE");
            row.addProperty("msg", "CALL" + logid);
            row.addProperty("sendtime", TODAY + " 09:30:00.000");
            row.addProperty("closedate", closeKey == null ? "" : TODAY + " 13:00:00.000");
            if (closeKey != null) {
                row.addProperty(closeKey, closeRate);
            }
            row.addProperty("lastupdatetime", lastupdatetime);
            data.getAsJsonArray("notifications").add(row);
        });
    }

    private static ListView notifications(NotificationActivity home) {
        return home.findViewById(R.id.notifylog);
    }

    /**
     * Joins the trimmed second line of each row, so a row starting "  SELL\n  INFY\n" adds INFY.
     */
    private static String heads(List<String> rows) {
        StringBuilder heads = new StringBuilder();
        for (String row : rows) {
            heads.append(row.split("\n")[1].trim()).append(' ');
        }
        return heads.toString().trim();
    }

    @Test
    public void listShowsOpenCallsAndCallsClosedTodayNewestFirstWithTheirPandL() throws Exception {
        addCall(104, "Buy", "640-650", "closeratefortarget", "672", "BTST", 1004);
        addCall(105, "Sell", "100", "closerateforsl", "105", "INTRADAY", 1005);
        ListView list = notifications(home("PM1001"));
        // Four rows are expected: the two the home screen lists on its own plus the two added
        // ones, newest first.
        waitFor(() -> list.getAdapter().getCount() == 4);
        List<String> rows = rows(list);
        assertEquals("CALL105 CALL104 INFY RELIANCE", heads(rows));
        // A sell at 100 closed at a stop-loss of 105 loses 100 - 105 = -5.00, and 5 / 100 gives
        // 5.00%.
        assertTrue(rows.get(0), rows.get(0).contains("STOP-LOSS HIT \n  105.0\n  -5.00\n  (5.00%)"));
        // A buy with cmp 640-650 closed at 672 is expected to show 27.00, which is 672 less the
        // midpoint 645, and 27 / 645 gives 4.19%.
        assertTrue(rows.get(1), rows.get(1).contains("TARGET HIT \n  672.0\n  27.00\n  (4.19%)"));
        assertTrue(rows.get(2), rows.get(2).startsWith("  SELL\n  INFY\n  CMP\n  POSITIONAL\n  BSE\n  1562\n  1500\n  1590\n  ACTIVE\n"));
        // LAST_LOGID must end at the highest lastupdatetime, 1005.
        assertEquals(1005, ObjectHolder.sharedPref.getPref2(ePrefTAG.LAST_LOGID.tag, 0));
    }

    @Test
    public void cachedCallsStayInOrderAcrossARestartAndAnUpdatedCallMovesToTheTop() throws Exception {
        ListView list = notifications(home("PM1001"));
        waitFor(() -> list.getAdapter().getCount() == 2);
        ObjectHolder.isfirstTime = true;
        // A new SharedPref over the same file keeps only what was persisted, so the reopened list
        // must come from the saved cache.
        ObjectHolder.sharedPref = new SharedPref(app(), app().getPackageName());
        ListView restarted = notifications(open(NotificationActivity.class));
        waitForToast("No New Notification");
        assertEquals("INFY RELIANCE", heads(rows(restarted)));

        // Raising the first data row's lastupdatetime to 1010 makes it the latest update. It must
        // move to the top, and LAST_LOGID must follow.
        editData(data -> data.getAsJsonArray("notifications").get(0).getAsJsonObject().addProperty("lastupdatetime", 1010));
        ObjectHolder.isfirstTime = true;
        ListView updated = notifications(open(NotificationActivity.class));
        waitFor(() -> ObjectHolder.sharedPref.getPref2(ePrefTAG.LAST_LOGID.tag, 0) == 1010);
        assertEquals("RELIANCE INFY", heads(rows(updated)));
    }

    @Test
    public void withTheServerUnreachableTheCachedCallsAreShown() throws Exception {
        ListView list = notifications(home("PM1001"));
        waitFor(() -> list.getAdapter().getCount() == 2);
        ObjectHolder.isfirstTime = true;
        // After a first load fills the cache, the server is made unreachable; the cached rows must
        // still show and the progress dialog must close.
        offline();
        ListView cached = notifications(open(NotificationActivity.class));
        waitForToast("Please try after sometime!!!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("INFY RELIANCE", heads(rows(cached)));
    }

    @Test
    public void filterKeepsTheChosenCallOrExchangeAndRemoveFilterShowsAll() {
        NotificationActivity home = home("PM1001");
        ListView list = notifications(home);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Filtering with no box ticked only gives a toast.
        click(home, R.id.filterbtn);
        waitForToast("Please Tick any option for Filter");
        // Call spinner index 3 is expected to keep only INFY, and exchange index 0 only RELIANCE.
        // Which rows an index keeps depends on the spinner's entries.
        home.callspinner.setSelection(3);
        home.callcheckbox.setChecked(true);
        click(home, R.id.filterbtn);
        assertEquals("INFY", heads(rows(list)));
        home.callcheckbox.setChecked(false);
        home.exchangespinner.setSelection(0);
        home.exchangecheckbox.setChecked(true);
        click(home, R.id.filterbtn);
        assertEquals("RELIANCE", heads(rows(list)));
        click(home, R.id.removefilterbtn);
        assertEquals("INFY RELIANCE", heads(rows(list)));
        // A second remove, with no filter left, gives the No Filter toast.
        click(home, R.id.removefilterbtn);
        waitForToast("No Filter");
    }

    /**
     * Opens the date field's picker, sets the date and confirms it. Idling lets the confirm
     * listener write the field.
     */
    private static void pickDate(NotificationActivity home, int year, int month, int day) {
        click(home, R.id.datepicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logByDateSearchesTheChosenDayAndFiltersIt() {
        NotificationActivity home = home("PM1001");
        NotificationlogByDate log = (NotificationlogByDate) openItem(home, R.id.notilogtext);
        click(home, R.id.searchbtn);
        waitForToast("Please select a date");
        // DatePickerDialog months start at zero, so month 9 is October and the field shows
        // 05-10-2026.
        pickDate(home, 2026, 9, 5);
        assertEquals("05-10-2026", ((android.widget.EditText) home.findViewById(R.id.datepicker)).getText().toString());
        pickDate(home, 2026, 11, 16);
        click(home, R.id.searchbtn);
        waitForToast("Notifications for 16-12-2026");
        ListView list = home.findViewById(R.id.notifylogbydate);
        // The search for the chosen day is expected to return both of the server's own rows.
        assertEquals("INFY RELIANCE", heads(rows(list)));

        click(home, R.id.filter);
        home.exchangespinner.setSelection(1);
        home.exchangecheckbox.setChecked(true);
        click(home, R.id.filterbtn);
        assertEquals("INFY", heads(rows(list)));
        // The filter narrows only the displayed list; the fragment's notificationsbydate still
        // holds both rows.
        assertEquals(2, log.notificationsbydate.size());
    }

    /**
     * Delivers a high-priority push as FCM does: a foreground broadcast to the app's receiver, which
     * starts the messaging service; the phone then runs it.
     */
    private static void push(String json) {
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("data", json).putExtra("from", "100000000000"));
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent start = shadowOf(app()).getNextStartedService();
        // create() and then startCommand(0, 1) run the service with flags 0 and start id 1, which
        // makes it handle the pushed data.
        Robolectric.buildService(MyFirebaseMessagingService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void pushShowsItsNotificationAndRefreshesTheOpenLists() throws Exception {
        // onNewToken must store the new token under FCM_TOKEN.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", ObjectHolder.sharedPref.getPref(ePrefTAG.FCM_TOKEN.tag, ""));

        NotificationActivity home = home("PM1001");
        ListView list = notifications(home);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // CALL106 is added open before its push, so the refresh that the push triggers finds it.
        addCall(106, "Buy", "210", null, null, "INTRADAY", 1006);
        push("{\"msg\":\"New call: CALL106\",\"id\":\"106\"}");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        waitFor(() -> list.getAdapter().getCount() == 3);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Profitmart", shadowOf(shown).getContentTitle().toString());
        assertEquals("New call: CALL106", shadowOf(shown).getContentText().toString());
        assertEquals("CALL106 INFY RELIANCE", heads(rows(list)));
        editData(data -> {
            JsonObject call = data.getAsJsonArray("notifications").get(3).getAsJsonObject();
            call.addProperty("closedate", TODAY + " 15:00:00.000");
            call.addProperty("closeratefortarget", "220");
            call.addProperty("lastupdatetime", 1008);
        });
        push("{\"msg\":\"CALL106 closed at target\",\"id\":\"106\"}");
        // A buy at 210 closed at a target of 220 gains 220 - 210 = 10.00, and 10 / 210 gives
        // 4.76%.
        waitFor(() -> rows(list).get(0).contains("TARGET HIT \n  220.0\n  10.00\n  (4.76%)"));

        openItem(home, R.id.notilogtext);
        // TODAY's month starts at one, so 1 is subtracted for the picker.
        pickDate(home, Integer.parseInt(TODAY.substring(0, 4)), Integer.parseInt(TODAY.substring(5, 7)) - 1, Integer.parseInt(TODAY.substring(8)));
        click(home, R.id.searchbtn);
        ListView log = home.findViewById(R.id.notifylogbydate);
        // One row is expected for today. A push for CALL107 must then refresh the open log too,
        // newest first.
        waitFor(() -> log.getAdapter().getCount() == 1);
        addCall(107, "Sell", "300", null, null, "BTST", 1007);
        push("{\"msg\":\"New call: CALL107\",\"id\":\"107\"}");
        waitFor(() -> log.getAdapter().getCount() == 2);
        assertEquals("CALL107 CALL106", heads(rows(log)));
    }
}
