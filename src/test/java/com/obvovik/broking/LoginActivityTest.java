/*
 * Checks sign-in from the launcher entry to the home screen, using the local service's request
 * log, its call counts and its recorded push ids. The tests cover an empty client code, a right
 * and a wrong password, and sign-in from the stored key until logout. The home screen's logos and
 * links are checked as well. The stored-key test depends on order: sign in, clear only the
 * in-memory key, reopen login, log out, then reopen login again.
 */
package com.obvovik.broking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.obvovik.broking.Helper.SaveSharedPreference;
import com.obvovik.broking.Helper.SessionVariable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Sign-in: the launcher, field errors, right and wrong passwords, the stored key; home's links. */
public class LoginActivityTest extends StandInTest {

    @Test
    public void launcherOpensLoginAndAnEmptyClientCodeSendsNothing() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

        // The login screen is built directly here, with no earlier sign-in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPassword, "asha@123");
        login.findViewById(R.id.btnLogin).performClick();
        sleepAndIdle();

        assertEquals("Please Enter Client ID", ((EditText) login.findViewById(R.id.etUn)).getError().toString());
        // The client code is checked before any request is built, so the log stays empty.
        assertTrue(service.requestLog.isEmpty());
    }

    @Test
    public void rightPasswordOpensHomeWithTheClientsNameAndRegistersThePushId() {
        // Puts a push token where the app reads it, so that signing in can send it to the service
        // under the client's code.
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
                .edit().putString("regId", "push-token-1").commit();

        HomeActivity home = signIn("A1001", "asha@123").get();
        idleUntilCalls("GetUserDetailWithVersion", 1);

        assertEquals("Asha Rao", text(home, R.id.textViewClientName));
        assertEquals("push-token-1", service.pushIds.get("A1001"));
        // No log line may hold the typed password.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("asha@123"));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUn, "A1001");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        idleUntilCalls("ValidateClientLoginWithVersion", 1);

        assertEquals("Invalid Client ID or Password", latestDialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A rejected sign-in leaves the session key empty and starts no other screen.
        assertEquals("", SessionVariable.getInstance().getSecKey());
    }

    @Test
    public void storedCodeAndKeySignInWithoutPasswordUntilLogout() {
        signIn("A1001", "asha@123");
        String key = SaveSharedPreference.getSecKey(RuntimeEnvironment.getApplication());
        assertNotEquals("", key);

        // Clears only the in-memory key. The key saved in preferences is what lets the next login
        // screen go straight to home with one ValidateClientWithoutloginWithVersion call.
        SessionVariable.getInstance().setSecKey("");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextActivity(again).getComponent().getClassName());
        assertEquals(1, calls("ValidateClientWithoutloginWithVersion"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.generateLogout();
        // Accepting the logout prompt clears the saved key and returns to the login screen.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextActivity(home).getComponent().getClassName());
        assertEquals("", SaveSharedPreference.getSecKey(RuntimeEnvironment.getApplication()));

        // With no saved key the new login screen stays put, and the count of stored-key sign-ins
        // stays at 1.
        LoginActivity afterLogout = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sleepAndIdle();
        assertNull(shadowOf(afterLogout).getNextStartedActivity());
        assertEquals(1, calls("ValidateClientWithoutloginWithVersion"));
    }

    @Test
    public void homeLogosAndLinksOpenLedgerHoldingAndGainLoss() {
        HomeActivity home = signIn("A1001", "asha@123").get();
        int[] views = {R.id.Ledger1xlogo, R.id.textViewLeadgerLink, R.id.Holding1xogo, R.id.textViewHoldingLink,
                R.id.Gainlosslogo, R.id.textViewGainLossLink};
        Class<?>[] screens = {LedgerActivity.class, LedgerActivity.class, HoldingActivity.class, HoldingActivity.class,
                GainlossActivity.class, GainlossActivity.class};
        // The two arrays pair up by index: each logo and its text link must open the same screen.
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), nextActivity(home).getComponent().getClassName());
        }
    }
}
