/*
 * Robolectric tests that sign a client in against the local web service and check the app shell
 * around the screens. The inherited helpers drive the flow: signIn gives the home screen, open
 * builds a screen, and idleUntilCalls waits until the service has seen a method a given number of
 * times. nextActivity and the Robolectric shadows report what was started, shown, toasted or
 * posted. The tests also read the session singleton and the stored preferences directly, to check
 * the state that LoginActivity and the logout and expiry paths leave behind.
 */
package com.obvovik.broking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.obvovik.broking.FCM.MyFirebaseMessagingService;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.DownloadTask;
import com.obvovik.broking.Helper.SaveSharedPreference;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.StockWatch.PlacesAutoCompleteAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Drawer, menu, logout, session expiry, the loader, push messages, downloads, suggestions. */
public class AppShellTest extends StandInTest {

    /**
     * Class name of the next activity the given one started, read through the inherited
     * nextActivity.
     */
    private static String started(Activity activity) {
        return nextActivity(activity).getComponent().getClassName();
    }

    @Test
    public void drawerItemsAndMenuOpenTheirScreensAndTheHeaderShowsTheClient() {
        // Signing in fills the session, so the drawer header must show the signed-in client's code
        // and name.
        HomeActivity home = signIn("A1001", "asha@123").get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("A1001", text(nav.getHeaderView(0), R.id.clcode));
        assertEquals("Asha Rao", text(nav.getHeaderView(0), R.id.clname));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Drawer items and the screens they must start are paired by index. The snapshot item
        // starts the home screen again.
        int[] items = {R.id.nav_snapshot, R.id.nav_ledger, R.id.nav_holding, R.id.nav_gainloss, R.id.nav_valuation,
                R.id.nav_paymentreq, R.id.nav_Research, R.id.nav_contractnote, R.id.nav_notification, R.id.nav_position,
                R.id.nav_stockwatch};
        Class<?>[] screens = {HomeActivity.class, LedgerActivity.class, HoldingActivity.class, GainlossActivity.class,
                ValuationActivity.class, PaymentRequestActivity.class, ResearchActivity.class, ContractNoteActivity.class,
                NotificationActivity.class, PositionReportActivity.class, StockwatchActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened without animation before each pick, because selecting an item
            // must close it.
            drawer.openDrawer(GravityCompat.START, false);
            MenuItem item = nav.getMenu().findItem(items[i]);
            assertTrue(home.onNavigationItemSelected(item));
            assertEquals(screens[i].getName(), started(home));
            // Ten 100 ms steps of the main looper, each followed by computeScroll, let the
            // drawer's closing slide finish before it is checked.
            for (int frame = 0; frame < 10; frame++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Menu entries are clicked through the activity shadow, which calls the activity's options
        // menu handler.
        int[] menu = {R.id.action_Contact, R.id.action_setting, R.id.action_feedback};
        Class<?>[] menuScreens = {ContactActivity_Global.class, settings.class, feedback.class};
        for (int i = 0; i < menu.length; i++) {
            shadowOf(home).clickMenuItem(menu[i]);
            assertEquals(menuScreens[i].getName(), started(home));
        }
    }

    @Test
    public void logoutAsksFirstAndYesClearsTheSessionAndStoredKey() {
        HomeActivity home = signIn("A1001", "asha@123").get();
        shadowOf(home).clickMenuItem(R.id.action_Logout);
        // The first logout click only opens a confirmation, and No must leave the session's client
        // code as it was.
        assertEquals("Are you sure you want to Logout?", latestDialogMessage());
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("A1001", SessionVariable.getInstance().getClientCode());

        shadowOf(home).clickMenuItem(R.id.action_Logout);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The stored key is checked as well as the session, because a key left behind would let
        // LoginActivity sign back in without the password on its next start.
        assertEquals(LoginActivity.class.getName(), started(home));
        assertEquals("", SessionVariable.getInstance().getClientCode());
        assertEquals("0", SessionVariable.getInstance().getSession());
        assertEquals("", SaveSharedPreference.getSecKey(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aStaleKeyOrNoSessionSendsTheScreenToLogin() {
        signIn("A1001", "asha@123");
        // Replacing the session key after sign-in makes the screen's next call come back as
        // expired, without a fresh sign-in.
        SessionVariable.getInstance().setSecKey("stale-key");
        ValuationActivity valuation = open(ValuationActivity.class);
        // An expired reply must clear both the session and the stored key, show Session Expired
        // and send the user to login.
        assertEquals(LoginActivity.class.getName(), started(valuation));
        assertEquals("Session Expired", latestDialogMessage());
        assertEquals("", SessionVariable.getInstance().getClientCode());
        assertEquals("", SaveSharedPreference.getSecKey(RuntimeEnvironment.getApplication()));

        // A call an adapter makes runs on a BaseActivity that was never started.
        sleepAndIdle();
        // Other calls from the valuation screen also expire, and each starts a login screen. The
        // loop drains those starts so the later check sees only the one the adapter caused.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the other expired calls' login screens
        }
        signIn("A1001", "asha@123");
        SessionVariable.getInstance().setSecKey("stale-key");
        // The adapter is built on the application rather than on an activity. Expiry there must
        // still reach login, and it is reported with a toast instead of a dialog.
        new PlacesAutoCompleteAdapter(RuntimeEnvironment.getApplication(), R.layout.list_item_autocomplete).getFilter().filter("consult");
        idleUntilCalls("FillScript", 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Session Expired", latestToast());

        // The expiry above has already cleared the session, so a home screen built now must go
        // straight to login.
        HomeActivity noSession = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(noSession));
    }

    @Test
    public void aReplyTakesTheLoaderDown() {
        signIn("A1001", "asha@123");
        ResearchActivity research = open(ResearchActivity.class);
        idleUntilCalls("GetResearchReport", 1);
        // A new loader checks that show followed by dismiss runs its dismiss listener once the
        // looper idles.
        Appheart.TransparentProgressDialog loader = new Appheart.TransparentProgressDialog(research, R.layout.anim_loader);
        boolean[] dismissed = {false};
        loader.setOnDismissListener(dialog -> dismissed[0] = true);
        loader.show();
        loader.dismiss();
        sleepAndIdle();
        assertTrue(dismissed[0]);
        // The screen's own loader, shown by hand, must stay up while the log call is outstanding.
        // It must come down once the service has seen three reportaccesslog calls in all.
        research.pd.show();
        research.InsertReportAccessLog("again");
        assertTrue(research.pd.isShowing());
        idleUntilCalls("reportaccesslog", 3);
        assertFalse(research.pd.isShowing());
    }

    /**
     * Posts one message through the service and returns the single notification it added, found by
     * comparing the shadow's lists before and after. Exactly one new notification is required.
     */
    private static Notification post(MyFirebaseMessagingService push, RemoteMessage message) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> before = shadowOf(manager).getAllNotifications();
        push.onMessageReceived(message);
        java.util.List<Notification> after = new java.util.ArrayList<>(shadowOf(manager).getAllNotifications());
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    @Test
    public void pushMessagesPostNotificationsWithTheirActionsAndTheTokenIsStored() throws Exception {
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).get();
        // The new token must be saved under regId in the ah_firebase preferences.
        push.onNewToken("token-42");
        assertEquals("token-42", RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));

        Notification plain = post(push, new RemoteMessage.Builder("broker@fcm").addData("title", "Market update")
                .addData("message", "Markets open higher").build());
        assertEquals("Market update", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Markets open higher", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A plain message opens the notification list on tap and offers only the Options action,
        // which opens settings. This is the buttonIntent branch of NotificationUtils.
        assertEquals(NotificationActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Options", plain.actions[0].title.toString());
        assertEquals(settings.class.getName(), shadowOf(plain.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        // On SDK 35 the channel's sound applies and the notification carries none, so the sound
        // the service plays is checked here: its URI must open.
        Context context = RuntimeEnvironment.getApplication();
        // Built the same way playNotificationSound builds its URI, so a change there must be
        // matched here.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
        try (InputStream in = context.getContentResolver().openInputStream(sound)) {
            assertEquals('R', in.read());
        }

        Notification link = post(push, new RemoteMessage.Builder("broker@fcm").addData("title", "Results")
                .addData("message", "Read more").addData("link", "https://news.example/results").build());
        // A link in the data turns the tap into a view intent for that address instead of opening
        // the notification list.
        Intent opened = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/results", opened.getDataString());

        Notification trade = post(push, new RemoteMessage.Builder("broker@fcm").addData("title", "RELIANCE at 3100")
                .addData("message", "Your alert price is reached").addData("type", "Trade").addData("watchtype", "H")
                .addData("tpcode", "A1001").addData("scripcd", "500325").addData("callid", "7").build());
        // A Trade message gets the snooze and delete pair, so both PendingIntents reached
        // NotificationUtils. Watch type H sends them to holdings, and the actiontype extras S and
        // D tell them apart while both carry the call id.
        assertEquals(2, trade.actions.length);
        assertEquals("snooze", trade.actions[0].title.toString());
        Intent snooze = shadowOf(trade.actions[0].actionIntent).getSavedIntent();
        Intent delete = shadowOf(trade.actions[1].actionIntent).getSavedIntent();
        assertEquals(HoldingActivity.class.getName(), snooze.getComponent().getClassName());
        assertEquals("S", snooze.getStringExtra("actiontype"));
        assertEquals("D", delete.getStringExtra("actiontype"));
        assertEquals("7", delete.getStringExtra("callid"));

        Notification watch = post(push, new RemoteMessage.Builder("broker@fcm").addData("title", "TCS at 3900")
                .addData("message", "Alert").addData("type", "Trade").addData("watchtype", "S").build());
        // Watch type S sends the actions to the stock watch screen, and so does a Trade message
        // with no watch type at all.
        assertEquals(StockwatchActivity.class.getName(), shadowOf(watch.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
        Notification noType = post(push, new RemoteMessage.Builder("broker@fcm").addData("title", "ITC at 420")
                .addData("message", "Alert").addData("type", "Trade").build());
        assertEquals(StockwatchActivity.class.getName(), shadowOf(noType.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void downloadTaskSavesTheStandInsFileUnderPdfDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is fetched from the local service's port. It is saved under the given name with
        // a .PDF suffix, in a PDFDownload folder under the app's external downloads directory.
        new DownloadTask(context).execute("http://127.0.0.1:" + service.port() + "/files/market_outlook.pdf", "outlook");
        File saved = new File(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "PDFDownload"), "outlook.PDF");
        // The download's end can only be seen through its toast, so the test waits for that toast
        // before checking the file.
        idleUntil("the download's toast", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("Download downloaded ", latestToast());
        assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("%PDF-1.4\n% market_outlook.pdf"));

        // Nothing is expected to listen on port 1 of loopback, so this download must fail and
        // report File Error as the second toast.
        new DownloadTask(context).execute("http://127.0.0.1:1/files/market_outlook.pdf", "unreachable");
        idleUntil("the failed download's toast", () -> org.robolectric.shadows.ShadowToast.shownToastCount() == 2);
        assertEquals("File Error", latestToast());
    }

    @Test
    public void scripSuggestionsAreTheNamesFillScriptReturns() {
        signIn("A1001", "asha@123");
        // An observer counts data set changes, because the filter publishes its results later on
        // the main looper and the adapter's count only means something after that.
        PlacesAutoCompleteAdapter adapter = new PlacesAutoCompleteAdapter(RuntimeEnvironment.getApplication(), R.layout.list_item_autocomplete);
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.getFilter().filter("consult");
        // The service call and the change notice are awaited separately, because the reply can
        // arrive before the adapter has published it.
        idleUntilCalls("FillScript", 1);
        idleUntil("the view told of the suggestions", () -> changes[0] > 0);
        assertEquals(1, adapter.getCount());
        assertEquals("Tata Consultancy Services", adapter.getItem(0));
    }

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        signIn("A1001", "asha@123");
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        // Only the app's own activities are built, and activities from libraries in the manifest
        // are skipped.
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith("com.obvovik.broking.")) continue;
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            // Each screen is set up with the signed-in session and must have a window. Idling
            // after each one lets its calls finish before the next screen is built.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView());
            sleepAndIdle();
            opened++;
        }
        // The count fixes the number of the app's activities in the manifest, so adding or
        // removing one means changing this number.
        assertEquals(23, opened);
    }
}
