/*
 * Stand-in for the phone that runs the app: Robolectric is the app's host here. Run through
 * surefire (the README's start command), it starts the stand-in notificationadmin server on its
 * shipped data, points the app at it (the profitmart.base_url setting), and launches the app as a
 * phone does: the manifest's Application, then the launcher activity, with the user's grant of
 * READ_PHONE_STATE. It follows each activity that the app starts and prints the screen it reaches:
 * the activity and its visible texts.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.bridafen.profitmart.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.nio.file.Paths;

import notificationadmin.NotificationAdminServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("profitmart.base_url",
                new NotificationAdminServer(Paths.get("stubs/data.json")).start(0));
    }

    @Test
    public void start() throws Exception {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        phone.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper until the app has started no new activity for 4 s.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 4000; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = phone.getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quiet = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + texts(screen.getWindow().getDecorView()));
    }

    /** The texts that a view shows, visible ones only, in layout order. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
