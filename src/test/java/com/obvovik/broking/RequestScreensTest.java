/*
 * Drives the signed-in request screens through Robolectric against the local BrokerWebService and
 * checks both what each screen shows and what reached the service. Each test signs in through
 * StandInTest, opens or reaches a screen, and waits with idleUntilCalls for the service to answer.
 * Those call counts add up over the whole test, so a second load of a screen waits for 2, not 1.
 * Assertions read the service's kept state (paymentRequests, outbox, requestLog, alertsOf) to
 * prove what the app sent.
 */
package com.obvovik.broking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.obvovik.broking.Helper.ManageFamily.CustomAdaptor_ManageFamily;
import com.obvovik.broking.Helper.ManageFamily.RowItem_ManageFamily;
import com.obvovik.broking.Helper.SessionVariable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Payment request, stock watch, settings, change password, family accounts, feedback, research calls. */
public class RequestScreensTest extends StandInTest {

    /**
     * Builds a fresh row view through the list's adapter rather than reading an on-screen child,
     * so it works even when no layout pass has placed the rows.
     */
    private static View row(android.app.Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void paymentRequestFillsTheFormAndSubmitsToTheChosenBank() {
        signIn("A1001", "asha@123");
        PaymentRequestActivity payment = open(PaymentRequestActivity.class);
        idleUntilCalls("GetClientBank_family", 1);
        // Shown before any request: the eligible BSE and NSE amounts the service derives from this
        // client's payout minus what was already paid out.
        assertEquals("1500.0", text(payment, R.id.txteditBSEAmount));
        assertEquals("2500.0", text(payment, R.id.txteditNSEAmount));
        RadioGroup banks = payment.findViewById(R.id.radioGroupBroking);
        assertEquals(2, banks.getChildCount());
        // The bank radio button checked when the form loads has view id 0; the test then checks
        // the second bank instead.
        assertEquals(0, banks.getCheckedRadioButtonId());
        // The label joins the bank's name, account and preferred mode from the
        // GetClientBank_family row.
        assertEquals("HDFC Bank - 50100012345- RTGS", ((RadioButton) banks.getChildAt(1)).getText().toString());

        // Only NSE is changed; BSE keeps its 1500.0, so the request totals 1500 + 1000 = 2500, as
        // the success message below shows.
        type(payment, R.id.txteditNSEAmount, "1000");
        ((RadioButton) banks.getChildAt(1)).setChecked(true);
        payment.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Are you sure want to submit Request ?", latestDialogMessage());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The submit call only goes out after the confirmation dialog's positive button is
        // pressed.
        idleUntilCalls("SubmitPaymentRequest_family", 1);
        assertEquals("Your payment request of Rs. 2500.00 to account 50100012345 is submitted", latestDialogMessage());
        JSONObject sent = service.paymentRequests.get(0);
        assertEquals("1500.0", sent.optString("Eligamt"));
        assertEquals("1000", sent.optString("ReqNSEamt"));
        // The IFSC belongs to the second bank, which proves the checked radio button, not the
        // default, chose the account.
        assertEquals("HDFC0000060", sent.optString("ifsc"));

        // Pressing OK on the success dialog makes the screen start itself again.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent reload = nextActivity(payment);
        assertEquals(PaymentRequestActivity.class.getName(), reload.getComponent().getClassName());
        PaymentRequestActivity again = open(PaymentRequestActivity.class, reload);
        // The count is 2 because calls() counts every GetClientBank_family call since the service
        // started.
        idleUntilCalls("GetClientBank_family", 2);
        // Paid amounts are kept on the service, so eligibility is now 1500 − 1500 = 0 for BSE and
        // 2500 − 1000 = 1500 for NSE.
        assertEquals("0", text(again, R.id.txteditBSEAmount));
        assertEquals("1500.0", text(again, R.id.txteditNSEAmount));
    }

    @Test
    public void paymentRequestWithNothingToPayShowsTheServersMessage() {
        signIn("B2001", "meena@123");
        PaymentRequestActivity payment = open(PaymentRequestActivity.class);
        // For this client the service answers cstatus 0 with a message, and the screen shows that
        // message instead of the form.
        idleUntilCalls("GetClientRequest_familyTech", 1);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.txtViewErrorMessage).getVisibility());
        assertEquals("No amount is available for payout", text(payment, R.id.txtViewErrorMessage));
        assertEquals(View.GONE, payment.findViewById(R.id.LayoutPayment).getVisibility());
        // No bank list is asked for when nothing is payable.
        assertEquals(0, calls("GetClientBank_family"));
    }

    /** The dropdown list that shows the search box's suggestions. */
    private static ListView dropdown(AutoCompleteTextView search) {
        // A list carrying the search box's adapter, handed to the item click listener as its
        // parent, so a listener that reads the picked item from its parent sees the current
        // suggestions.
        ListView list = new ListView(search.getContext());
        list.setAdapter(search.getAdapter());
        return list;
    }

    @Test
    public void stockWatchSearchesPicksSavesAndDeletesAnAlert() throws Exception {
        HomeActivity home = signIn("A1001", "asha@123").get();
        StockwatchActivity watch = fromDrawer(home, R.id.nav_stockwatch, StockwatchActivity.class);
        idleUntilCalls("GetTradeAlertData_family", 1);
        watch.findViewById(R.id.btnAdd).performClick();
        assertEquals(View.VISIBLE, watch.findViewById(R.id.toplayout).getVisibility());

        watch.findViewById(R.id.btnAddStockWatch).performClick();
        // Adding before any scrip is picked is refused.
        assertEquals("Script Code is not valid", latestDialogMessage());

        AutoCompleteTextView search = watch.findViewById(R.id.searchscrip);
        // Setting the text triggers a FillScript request, and the service answers every scrip
        // whose name or symbol contains the text, ignoring case.
        search.setText("ind");
        idleUntilCalls("FillScript", 1);
        // Typing on narrows the dropdown to State Bank of India, second of the suggestions.
        ((ArrayAdapter<?>) search.getAdapter()).getFilter().filter("indi");
        // ArrayAdapter filtering publishes its result later on the main looper, so the test waits
        // for the count to drop rather than reading it at once.
        idleUntil("the narrowed dropdown", () -> search.getAdapter().getCount() == 1);
        // Picking the suggestion makes the screen ask searchscrip for the scrip's rate and fill in
        // its code and name.
        search.getOnItemClickListener().onItemClick(dropdown(search), null, 0, 0);
        idleUntilCalls("searchscrip", 1);
        assertEquals("500112", text(watch, R.id.textViewScriptCode));
        assertEquals("State Bank of India", text(watch, R.id.textViewScriptname));

        search.setText("ban");
        idleUntilCalls("FillScript", 2);
        // "ban" matches three scrips, listed in the service's data order.
        assertEquals(3, search.getAdapter().getCount());
        assertEquals("HDFC Bank", search.getAdapter().getItem(0));
        search.getOnItemClickListener().onItemClick(dropdown(search), null, 0, 0);
        idleUntilCalls("searchscrip", 2);
        assertEquals("CMP: 1642.75", text(watch, R.id.textViewCMP));
        assertEquals("500180", text(watch, R.id.textViewScriptCode));

        watch.findViewById(R.id.btnAddStockWatch).performClick();
        // A scrip is now picked, so the next check the screen makes is for a missing alert price.
        assertEquals("Please insert alert price", latestDialogMessage());
        type(watch, R.id.txteditAlertPrice, "1700");
        watch.findViewById(R.id.btnAddStockWatch).performClick();
        // After a save the screen reloads its alert list, which is the second
        // GetTradeAlertData_family call.
        idleUntilCalls("GetTradeAlertData_family", 2);
        assertEquals("Alert saved", latestDialogMessage());
        ListView list = watch.findViewById(R.id.listStockWatch);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1700", text(row(watch, R.id.listStockWatch, 0), R.id.alertprice));

        // The row's delete icon sends DeleteTradealert_family with the row's scrip code, and the
        // service drops the alert that matches it.
        row(watch, R.id.listStockWatch, 0).findViewById(R.id.DeleteIcon).performClick();
        idleUntilCalls("DeleteTradealert_family", 1);
        assertEquals("Alert deleted", latestToast());
        assertEquals(0, list.getAdapter().getCount());
        // alertsOf reads the service's own alert list, so this proves the delete reached it and
        // not just the screen.
        assertTrue(service.alertsOf("A1001").isEmpty());
    }

    @Test
    public void stockWatchAllowsFiveAlertsAndActsOnPushExtras() throws Exception {
        signIn("A1001", "asha@123");
        // The session key from sign-in is needed because SaveTradeAlertData_family is refused
        // unless it carries the client's current key.
        String key = SessionVariable.getInstance().getSecKey();
        String[] scrips = {"500325", "532540", "500180", "500209", "532174"};
        // Five alerts are seeded straight into the service, filling the limit of 5 before the
        // screen opens.
        for (String scrip : scrips) {
            service.call("SaveTradeAlertData_family", new JSONObject().put("userid", "A1001").put("key", key)
                    .put("scriptcode", scrip).put("price", "100").put("fcode", "A1001"));
        }
        StockwatchActivity watch = open(StockwatchActivity.class);
        idleUntilCalls("GetTradeAlertData_family", 1);
        assertEquals(5, ((ListView) watch.findViewById(R.id.listStockWatch)).getAdapter().getCount());
        ((TextView) watch.findViewById(R.id.textViewScriptCode)).setText("500875");
        type(watch, R.id.txteditAlertPrice, "420");
        watch.findViewById(R.id.btnAddStockWatch).performClick();
        // Six saves in all: the five seeded calls plus the one from the screen.
        idleUntilCalls("SaveTradeAlertData_family", 6);
        assertEquals("You can set only 5 alert", latestDialogMessage());

        // alertsOf returns copies in insertion order, so index 0 is the first seeded alert, for
        // 500325.
        String id = service.alertsOf("A1001").get(0).getString("id");
        // These extras mimic a push message's delete action: actiontype "D" makes the screen call
        // DeleteTradealert1, which finds the alert by id and client.
        Intent delete = new Intent(RuntimeEnvironment.getApplication(), StockwatchActivity.class)
                .putExtra("tpcode", "A1001").putExtra("scripcd", "500325").putExtra("callid", id).putExtra("actiontype", "D");
        open(StockwatchActivity.class, delete);
        idleUntilCalls("DeleteTradealert1", 1);
        assertEquals("Alert deleted", latestToast());
        assertEquals(4, service.alertsOf("A1001").size());

        // The view a deleted row leaves behind is handed back for the next alert, and shows it.
        ListView list = watch.findViewById(R.id.listStockWatch);
        // Row 1's view is kept so it can be handed back below as the view to reuse.
        View tcs = list.getAdapter().getView(1, null, list);
        String next = text(list.getAdapter().getView(2, null, list), R.id.Scriptname);
        tcs.findViewById(R.id.DeleteIcon).performClick();
        idleUntilCalls("DeleteTradealert_family", 1);
        // After the delete the rows shift up, so the reused view at position 1 must show what
        // position 2 showed before.
        assertEquals(next, text(list.getAdapter().getView(1, tcs, list), R.id.Scriptname));
        assertEquals(3, service.alertsOf("A1001").size());
    }

    @Test
    public void settingsLoadAndSaveTheSwitchesAndOpenTheirLinks() {
        signIn("A1001", "asha@123");
        settings screen = open(settings.class);
        // With nothing saved yet, the service reports every notification as allowed.
        idleUntilCalls("GetNotificationsetting_family", 1);
        Switch intraday = screen.findViewById(R.id.IntradaySwitch);
        assertTrue(intraday.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relcomderswitch).getVisibility());
        // The unchecked state is sent on save and kept by the service for this client and the
        // app's push id.
        intraday.setChecked(false);
        screen.findViewById(R.id.btnAdd).performClick();
        idleUntilCalls("SaveNotificationsettingnew_family", 1);
        assertEquals("Notification Setting update successfully", latestDialogMessage());

        settings reopened = open(settings.class);
        idleUntilCalls("GetNotificationsetting_family", 2);
        // A freshly opened screen reads the saved settings back, which proves the save round-trip;
        // the untouched switch is still on.
        assertFalse(((Switch) reopened.findViewById(R.id.IntradaySwitch)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.ProNotiSwitch)).isChecked());

        reopened.findViewById(R.id.txtviewChangePWD).performClick();
        assertEquals(changepassword.class.getName(), nextActivity(reopened).getComponent().getClassName());
        // Each link on the settings screen starts a separate activity, checked by the intent it
        // fires.
        reopened.findViewById(R.id.txtviewFamilyLogin).performClick();
        assertEquals(ManageFamiliyActivity.class.getName(), nextActivity(reopened).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheNewPasswordSignsIn() {
        signIn("A1002", "ravi@123");
        changepassword screen = open(changepassword.class);
        View button = screen.findViewById(R.id.btnchnagepwd);
        // With every field empty, the old-password field reports the error.
        button.performClick();
        assertEquals("Please Enter Old password", ((EditText) screen.findViewById(R.id.etoldpwd)).getError().toString());
        type(screen, R.id.etoldpwd, "wrong");
        type(screen, R.id.etnewpwd, "ravi@456");
        type(screen, R.id.etcnewpwd, "ravi@457");
        button.performClick();
        assertEquals("Confirm password same as New password", ((EditText) screen.findViewById(R.id.etcnewpwd)).getError().toString());
        // Both refusals happen on the phone: no ChangePassword call has reached the service.
        assertEquals(0, calls("ChangePassword"));

        type(screen, R.id.etcnewpwd, "ravi@456");
        button.performClick();
        idleUntilCalls("ChangePassword", 1);
        // The service compares the old password with the one it holds and answers status 2 with
        // this message.
        assertEquals("Old password is not correct", latestDialogMessage());
        type(screen, R.id.etoldpwd, "ravi@123");
        button.performClick();
        idleUntilCalls("ChangePassword", 2);
        assertEquals("Password changed successfully", latestDialogMessage());

        // signIn asserts that HomeActivity opens, so signing in with the new password proves the
        // service stored it.
        signIn("A1002", "ravi@456");
    }

    @Test
    public void familyMemberIsAddedWithTheLoggedOtpAndDeleted() {
        signIn("B2001", "meena@123");
        ManageFamiliyActivity family = open(ManageFamiliyActivity.class);
        idleUntilCalls("FillClients", 1);
        family.findViewById(R.id.btnAdd).performClick();
        // An empty client code is refused with a dialog before any add call.
        assertEquals("Please enter client code", latestDialogMessage());

        type(family, R.id.txteditClientCode, "A1002");
        family.findViewById(R.id.btnAdd).performClick();
        // The service makes a six-digit OTP (100000 to 999999), records it for this caller and
        // code, and writes the SMS to outbox with the OTP as its last six characters.
        idleUntilCalls("AddFamillyClients", 1);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        assertTrue(otpDialog.isShowing());
        assertEquals("A1002", ((TextView) otpDialog.findViewById(R.id.textclcode)).getText().toString());
        String sms = service.outbox.get(service.outbox.size() - 1);
        String otp = sms.substring(sms.length() - 6);

        ((EditText) otpDialog.findViewById(R.id.txteditOTP)).setText("000000".equals(otp) ? "111111" : "000000");
        otpDialog.findViewById(R.id.btnVerifyotp).performClick();
        idleUntilCalls("varfiyFamillyClients", 1);
        // A wrong OTP leaves the pending OTP in place, so the right one can still be entered
        // afterwards.
        assertEquals("Invalid OTP", latestDialogMessage());

        ((EditText) otpDialog.findViewById(R.id.txteditOTP)).setText(otp);
        otpDialog.findViewById(R.id.btnVerifyotp).performClick();
        // A verified OTP links the member, and the screen reloads its list with a second
        // FillClients call.
        idleUntilCalls("FillClients", 2);
        assertEquals("A1002 added to your family", latestDialogMessage());
        // The OTP dialog closes only after a successful verification.
        assertFalse(otpDialog.isShowing());
        ListView children = family.findViewById(R.id.listchildClient);
        assertEquals(1, children.getAdapter().getCount());
        View member = row(family, R.id.listchildClient, 0);
        // The row text is the member's code, a hyphen and the name, as the service builds it.
        assertEquals("A1002-Ravi Rao", text(member, R.id.textViewClientName));

        // A child row's delete sends DeleteChildFamilyClients, which removes the member from the
        // caller's family on the service.
        member.findViewById(R.id.btndelete).performClick();
        idleUntilCalls("DeleteChildFamilyClients", 1);
        assertEquals("Family link removed", latestToast());
        assertEquals(0, children.getAdapter().getCount());

        // A row view that outlives its deleted member shows, and deletes, the member after it.
        CustomAdaptor_ManageFamily parents = new CustomAdaptor_ManageFamily(family, R.layout.list_item_manage_family, new ArrayList<>(Arrays.asList(
                new RowItem_ManageFamily("A1001-Asha Rao", "A1001", "P"), new RowItem_ManageFamily("A1002-Ravi Rao", "A1002", "P"))));
        // This adapter is built directly with two parent rows; its deletes send
        // DeleteParentFamilyClients.
        View first = parents.getView(0, null, children);
        first.findViewById(R.id.btndelete).performClick();
        idleUntilCalls("DeleteParentFamilyClients", 1);
        // After the first delete the adapter's list starts at the second member, so reusing the
        // old view shows that member.
        View reused = parents.getView(0, first, children);
        assertEquals("A1002-Ravi Rao", text(reused, R.id.textViewClientName));
        reused.findViewById(R.id.btndelete).performClick();
        idleUntilCalls("DeleteParentFamilyClients", 2);
        // The last request names A1002, so the reused view's button deletes the member it shows
        // now, not the one it was first made for.
        assertTrue(service.requestLog.get(service.requestLog.size() - 1).contains("\"fcode\":\"A1002\""));
    }

    @Test
    public void feedbackIsSentAndTheTextCleared() {
        signIn("A1001", "asha@123");
        feedback screen = open(feedback.class);
        ((Spinner) screen.findViewById(R.id.ddComplainType)).setSelection(1);
        type(screen, R.id.ErrorTxt, "Contract note for Monday is missing");
        screen.findViewById(R.id.btnSubmit).performClick();
        idleUntilCalls("SaveQuery", 1);
        assertEquals("Thank you, your complaint is recorded", latestDialogMessage());
        // The text box is emptied once the query is saved.
        assertEquals("", text(screen, R.id.ErrorTxt));
        // service.queries keeps every saved query, in order.
        assertEquals("Contract note for Monday is missing", service.queries.get(0).optString("query"));
    }

    @Test
    public void researchCallsShowTheDateOnTheFirstCallOfEachDay() {
        signIn("A1001", "asha@123");
        NotificationActivity calls = open(NotificationActivity.class);
        idleUntilCalls("GetResearchCallwithCode_family", 1);
        assertEquals(View.VISIBLE, calls.findViewById(R.id.ResultWindow).getVisibility());
        // The service sorts calls by date, newest day first, and by time, earliest first, within a
        // day.
        assertEquals(3, ((ListView) calls.findViewById(R.id.listNotification)).getAdapter().getCount());
        // The first row of a day shows that day's date.
        assertEquals("15/12/2026", text(row(calls, R.id.listNotification, 0), R.id.smsDate));
        View first = row(calls, R.id.listNotification, 1);
        View second = row(calls, R.id.listNotification, 2);
        assertEquals("14/12/2026", text(first, R.id.smsDate));
        // A second call on the same day hides its date, so only the first call of each day carries
        // one.
        assertEquals(View.GONE, second.findViewById(R.id.smsDate).getVisibility());
        assertEquals("SBIN sell", text(second, R.id.title));
    }
}
