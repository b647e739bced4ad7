package com.bridafen.bridafen.profitmart;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import host.Phone;
import notificationadmin.NotificationAdminServer;
import retrofit.ApiClient;
import retrofit.ApiInterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its user does, under Robolectric, against the stand-in notificationadmin server
 * started on a copy of its shipped data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected static Path data;
    private static NotificationAdminServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("notificationadmin").resolve("data.json");
        Files.copy(Paths.get("stubs/data.json"), data);
        server = new NotificationAdminServer(data);
        System.setProperty("profitmart.base_url", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshPhone() throws IOException {
        Files.copy(Paths.get("stubs/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        Files.deleteIfExists(data.resolveSibling("state.json"));
        ObjectHolder.isfirstTime = true;
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, as the phone does, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Opens the activity that the app started last, as the phone does; fails if none. */
    protected static <T extends Activity> T next(Class<T> expected) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The message of the dialog shown last (the app's dialog_message layout). */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    protected static String texts(Activity activity) {
        return Phone.texts(activity.getWindow().getDecorView());
    }

    /** What the stand-in server recorded of a login, as read from its state file. */
    protected static JsonObject recordedLogin(String clcode) throws IOException {
        String state = new String(Files.readAllBytes(data.resolveSibling("state.json")), StandardCharsets.UTF_8);
        return new Gson().fromJson(state, JsonObject.class).getAsJsonObject("logins").getAsJsonObject(clcode);
    }

    /** Changes the server's data file, as its keeper does. */
    protected static void editData(Consumer<JsonObject> edit) throws IOException {
        JsonObject json = new Gson().fromJson(new String(Files.readAllBytes(data), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(json);
        Files.write(data, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** Cuts the phone off: the app's calls from now on go to a port where nothing listens. */
    protected static void offline() throws IOException {
        String url;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            url = "http://127.0.0.1:" + closed.getLocalPort() + "/notificationadmin/";
        }
        String server = System.setProperty("profitmart.base_url", url);
        ObjectHolder.apiInterface = ApiClient.getClient().create(ApiInterface.class);
        System.setProperty("profitmart.base_url", server);
    }

    /** A client who has logged in. */
    protected static void loggedIn(String clcode) {
        ObjectHolder.sharedPref.storePref(ePrefTAG.LOGIN_TAG.tag, "true");
        ObjectHolder.sharedPref.storePref(ePrefTAG.CLCODE.tag, clcode);
        ObjectHolder.sharedPref.storePref2(ePrefTAG.CLTYPE.tag, 1);
    }

    /** The home screen of a client who has logged in. */
    protected static NotificationActivity home(String clcode) {
        loggedIn(clcode);
        return open(NotificationActivity.class);
    }

    /** Opens a drawer item and returns the fragment it shows. */
    protected static Fragment openItem(NotificationActivity home, int id) {
        click(home, id);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Each row that a list shows, as its visible texts. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Phone.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
