package com.obvovik.broking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import brokerservice.BrokerWebService;

import com.google.android.material.navigation.NavigationView;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Starts the broker web-service stand-in on a free loopback port, points the app's
 * WebServiceDetails.baseURl at it and waits for the app's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected BrokerWebService service;

    @Before
    public void startService() throws Exception {
        service = new BrokerWebService(0, BrokerWebService.DEFAULT_DATA);
        service.start();
        WebServiceDetails.baseURl = service.baseUrl();
        SessionVariable session = SessionVariable.getInstance();
        session.setClientCode("");
        session.setClientName("");
        session.setSecKey("");
        session.setSession("0");
    }

    @After
    public void stopService() {
        sleepAndIdle();
        service.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the stand-in has answered this many calls of the method in all. */
    protected void idleUntilCalls(String method, int count) {
        idleUntil(count + " x " + method, () -> calls(method) >= count);
        shadowOf(Looper.getMainLooper()).idle();
        sleepAndIdle();
    }

    protected int calls(String method) {
        synchronized (service) {
            int n = 0;
            for (String line : service.requestLog) {
                if (line.startsWith(method + " ")) n++;
            }
            return n;
        }
    }

    /** Lets replies already sent reach the main looper. */
    protected static void sleepAndIdle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Advances the clock so that layout passes and the callbacks they post run. */
    protected static void frames() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Signs in through the launcher's LoginActivity and returns the HomeActivity it opens. */
    protected ActivityController<HomeActivity> signIn(String code, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUn)).setText(code);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = nextActivity(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent nextActivity(Activity activity) {
        idleUntil("an activity started from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens a signed-in screen the way the app starts it, with an intent. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Picks the home screen's drawer item and opens the screen it starts, with the drawer's intent. */
    protected <T extends Activity> T fromDrawer(HomeActivity home, int item, Class<T> screen) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        Intent intent = nextActivity(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the latest alert dialog and lets its handler run. */
    protected static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest toast (Appheart.Toast puts it in R.id.toast_text). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast shown", toast);
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
