/*
 * Runs each report screen against the local service's fixed replies after a sign-in, and checks
 * totals, row contents, colours, paging, expanding rows and downloads. It also checks
 * family-member requests, watch alerts saved and removed from a holding row, and alerts snoozed or
 * deleted by an intent. Rows are built with the row helper, and clicks are made on that built
 * view. Counts passed to idleUntilCalls add up across each test, because several screens share the
 * same requests.
 */
package com.obvovik.broking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.ContractNote.CustomAdaptor_ContractNote;
import com.obvovik.broking.Helper.GainLoss.CustomAdaptor_GainLoss;
import com.obvovik.broking.Helper.Holding.CustomAdaptor_Holding;
import com.obvovik.broking.Helper.Ledger.CustomAdaptor_Ledger;
import com.obvovik.broking.Helper.ManageFamily.CustomAdaptor_ManageFamily;
import com.obvovik.broking.Helper.Position.CustomAdaptor_Position;
import com.obvovik.broking.Helper.Research.CustomAdaptor_Research;
import com.obvovik.broking.Helper.StockWatch.CustomAdaptor_Stockwatch;
import com.obvovik.broking.Helper.Valuation.CustomAdaptor_InnerValuation;
import com.obvovik.broking.Helper.Valuation.CustomAdaptor_Valuation;
import com.obvovik.broking.Helper.WebServiceDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Holdings, gain/loss, valuation, positions, contract notes and research reports. */
public class ReportScreensTest extends StandInTest {

    /**
     * The home screen from sign-in, kept so the positions test can open its report from the
     * drawer.
     */
    private HomeActivity home;

    @Before
    public void signInFirst() {
        home = signIn("A1001", "asha@123").get();
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse. Clicks and visibility
     * checks must act on the view this returns.
     */
    private static View row(Object activity, int listId, int position) {
        ListView list = ((android.app.Activity) activity).findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void holdingsListTotalsExpandARowAndSaveAWatchAlert() throws Exception {
        HoldingActivity holding = open(HoldingActivity.class);
        idleUntilCalls("GetHoldingWithVersion_FamilyCL_LiveRate", 1);
        assertEquals(2, ((ListView) holding.findViewById(R.id.listHolding)).getAdapter().getCount());
        // Unconfirmed holdings fill a second list, and its header shows only when that list has
        // rows.
        assertEquals(2, ((ListView) holding.findViewById(R.id.listHoldingUnConfrm)).getAdapter().getCount());
        assertEquals(View.VISIBLE, holding.findViewById(R.id.lblheader_unconfirm1).getVisibility());
        // 20 x 2400 + 5 x 4000 bought, now worth 20 x 2950.40 + 5 x 3810.
        assertEquals("68000.00", text(holding, R.id.textViewTotalInvestment));
        // Investment is 20 x 2400 + 5 x 4000 = 48000 + 20000 = 68000. Current worth is 20 x
        // 2950.40 + 5 x 3810 = 59008 + 19050 = 78058.
        assertEquals("78058.00", text(holding, R.id.textViewHoldingAmount));
        // The return is 78058 - 68000 = 10058, and 10058 / 68000 = 14.79%. It is positive, so it
        // is shown green.
        assertEquals("10058.00 (14.79%)", text(holding, R.id.txtviewoverallreturn));
        assertEquals(holding.getResources().getColor(R.color.green),
                ((TextView) holding.findViewById(R.id.txtviewoverallreturn)).getCurrentTextColor());

        View row = row(holding, R.id.listHolding, 0);
        assertEquals("RELIANCE", text(row, R.id.ScriptValue));
        assertEquals("2950.40", text(row, R.id.CMPValue));
        assertEquals("BUY:2400.00", text(row, R.id.Buyrate));
        // Row values are printed without two-decimal formatting ("48000.0"), unlike the screen
        // totals.
        assertEquals("48000.0", text(row, R.id.Totalinvestment));
        assertEquals("59008.0", text(row, R.id.LatestInvestment));
        // Unconfirmed rows are priced by their unconfirmed quantity: 2 x 4000 and 10 x 1500.
        assertEquals("8000.0", text(row(holding, R.id.listHoldingUnConfrm, 0), R.id.Totalinvestment));
        assertEquals("15000.0", text(row(holding, R.id.listHoldingUnConfrm, 1), R.id.Totalinvestment));
        // Opens the row's hidden panel first, because the alert entry sits inside it.
        row.findViewById(R.id.rel_row).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutPanel).getVisibility());
        row.findViewById(R.id.txtviewStockAlert).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_WatchAlert).getVisibility());

        // An empty second price is refused with a toast before any request is sent.
        row.findViewById(R.id.btnok2).performClick();
        assertEquals("Please insert Price 2", latestToast());

        ((TextView) row.findViewById(R.id.txteditAmount1)).setText("3100");
        ((TextView) row.findViewById(R.id.txteditRemarks1)).setText("book profit");
        // Sends the first price and its remark. The service stores them under the client's code
        // and the row's scrip code, as checked below.
        row.findViewById(R.id.btnok1).performClick();
        idleUntilCalls("GetHoldingInsertstockalert_family", 1);
        assertEquals("Watch alert saved", latestToast());
        List<JSONObject> alerts = service.alertsOf("A1001");
        assertEquals(1, alerts.size());
        assertEquals("500325", alerts.get(0).getString("scrip"));
        assertEquals("3100", alerts.get(0).getString("price"));
        assertEquals("book profit", alerts.get(0).getString("remark"));

        ((TextView) row.findViewById(R.id.alertid2)).setText(alerts.get(0).getString("id"));
        // The cancel button deletes the alert whose id is in the row's hidden id field, so the
        // saved alert's id is put there first.
        row.findViewById(R.id.btnCancel2).performClick();
        idleUntilCalls("DeleteTradealert1", 1);
        assertTrue(service.alertsOf("A1001").isEmpty());
    }

    @Test
    public void aFailedReportRequestTakesItsLoadingPanelDown() {
        GainlossActivity gainloss = open(GainlossActivity.class);
        LedgerActivity ledger = open(LedgerActivity.class);
        // Both screens ask for the family list, so FillClients is awaited at 2 before requests are
        // made to fail.
        idleUntilCalls("FillClients", 2);
        idleUntilCalls("GetLedgerViewWithVersionfamily", 1);
        idleUntilCalls("GetScripGainLoss_family", 1);
        // From here every request fails: the two Show clicks and the startup requests of the three
        // screens opened next.
        WebServiceDetails.baseURl = "http://127.0.0.1:1/service/";
        gainloss.findViewById(R.id.btnShow).performClick();
        ledger.findViewById(R.id.btnShow).performClick();
        BaseActivity[] screens = {gainloss, ledger, open(HoldingActivity.class), open(ValuationActivity.class), open(NotificationActivity.class)};
        for (BaseActivity screen : screens) {
            idleUntil(screen.getClass().getSimpleName() + "'s loading panel down",
                    () -> screen.findViewById(R.id.datalodingWindow).getVisibility() == View.GONE);
            assertFalse(screen.pd.isShowing());
        }
        // The failure is reported with the shared error text kept on BaseActivity.
        assertEquals(BaseActivity.VolleyError, latestToast());
    }

    @Test
    public void everyReportListTakesAnAdapterWithNoRows() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        // Each report adapter is built with an empty list. The ListView must then report zero rows
        // and not fail on an empty list.
        ArrayAdapter<?>[] empty = {
                new CustomAdaptor_ContractNote(context, R.layout.list_item_contract_note, new ArrayList<>()),
                new CustomAdaptor_Position(context, R.layout.activity_list_item_positionreport, new ArrayList<>(), list),
                new CustomAdaptor_GainLoss(context, R.layout.list_item_gainloss, new ArrayList<>()),
                new CustomAdaptor_Holding(context, R.layout.list_item_holding, new ArrayList<>(), list),
                new CustomAdaptor_ManageFamily(context, R.layout.list_item_manage_family, new ArrayList<>()),
                new CustomAdaptor_Research(context, R.layout.list_item_research, new ArrayList<>()),
                new CustomAdaptor_Stockwatch(context, R.layout.list_item_stockwatch, new ArrayList<>()),
                new CustomAdaptor_Ledger(context, R.layout.list_item_ledger, new ArrayList<>()),
                new CustomAdaptor_Valuation(context, R.layout.list_item_valuation, new ArrayList<>(), new JSONArray()),
                new CustomAdaptor_InnerValuation(context, R.layout.list_item_valuation_inner, new ArrayList<>())};
        for (ArrayAdapter<?> adapter : empty) {
            list.setAdapter(adapter);
            assertEquals(0, list.getCount());
        }
    }

    @Test
    public void holdingsStartedFromAPushActionSnoozesOrDeletesThatAlert() throws Exception {
        HoldingActivity holding = open(HoldingActivity.class);
        idleUntilCalls("GetHoldingWithVersion_FamilyCL_LiveRate", 1);
        View row = row(holding, R.id.listHolding, 0);
        ((TextView) row.findViewById(R.id.txteditAmount1)).setText("3100");
        ((TextView) row.findViewById(R.id.txteditRemarks1)).setText("target");
        row.findViewById(R.id.btnok1).performClick();
        idleUntilCalls("GetHoldingInsertstockalert_family", 1);
        // The push intents below act on this saved alert by its id.
        String id = service.alertsOf("A1001").get(0).getString("id");

        Intent snooze = new Intent(RuntimeEnvironment.getApplication(), HoldingActivity.class)
                .putExtra("tpcode", "A1001").putExtra("scripcd", "500325").putExtra("callid", id).putExtra("actiontype", "S");
        open(HoldingActivity.class, snooze);
        idleUntilCalls("SnoozTradealert", 1);
        assertEquals("Alert snoozed", latestToast());
        assertEquals("1", service.alertsOf("A1001").get(0).getString("snoozed"));

        // Copies the snooze intent and changes only the action type to delete.
        open(HoldingActivity.class, new Intent(snooze).putExtra("actiontype", "D"));
        idleUntilCalls("DeleteTradealert1", 1);
        assertEquals("Alert deleted", latestToast());
        assertTrue(service.alertsOf("A1001").isEmpty());
    }

    @Test
    public void gainLossTotalsAreColouredBySignAndARowExpands() {
        GainlossActivity gainloss = open(GainlossActivity.class);
        idleUntilCalls("GetScripGainLoss_family", 1);
        TextView shortTerm = gainloss.findViewById(R.id.gainloss_st);
        TextView longTerm = gainloss.findViewById(R.id.gainloss_lt);
        // Short-term loss is negative and shown red. Long-term gain is shown green, and both carry
        // the Rs. prefix.
        assertEquals("Rs.-1200.00", shortTerm.getText().toString());
        assertEquals(gainloss.getResources().getColor(R.color.Red), shortTerm.getCurrentTextColor());
        assertEquals("Rs.7500.00", longTerm.getText().toString());
        assertEquals(gainloss.getResources().getColor(R.color.green), longTerm.getCurrentTextColor());
        assertEquals("70800.00", text(gainloss, R.id.PurcahseAmountValue));
        // Sales minus purchases is 77100 - 70800 = 6300, the same as -1200 + 7500.
        assertEquals("77100.00", text(gainloss, R.id.SellAmtValue));
        assertEquals(2, ((ListView) gainloss.findViewById(R.id.listgainloss)).getAdapter().getCount());

        View row = row(gainloss, R.id.listgainloss, 0);
        assertEquals(View.GONE, row.findViewById(R.id.layoutPanel).getVisibility());
        row.findViewById(R.id.rel_row).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutPanel).getVisibility());
    }

    @Test
    public void valuationShowsTotalsAndEachScripWithItsTrades() {
        ValuationActivity valuation = open(ValuationActivity.class);
        idleUntilCalls("GetScriptValuation_family", 1);
        assertEquals(View.VISIBLE, valuation.findViewById(R.id.toplayout).getVisibility());
        assertEquals("68000.00", text(valuation, R.id.textViewHoldingAmount));
        // Uses the holdings figures again: current worth 78058 with the 14.79 return in brackets,
        // and no percent sign.
        assertEquals("78058.00(14.79)", text(valuation, R.id.textViewvaluation));
        ListView list = valuation.findViewById(R.id.listvaluation);
        assertEquals(2, list.getAdapter().getCount());
        View reliance = row(valuation, R.id.listvaluation, 0);
        assertEquals("Reliance Industries", text(reliance, R.id.textViewscript));
        assertEquals("20", text(reliance, R.id.qtyvalue1));
        // Each scrip row holds its own inner list of trades.
        ListView trades = reliance.findViewById(R.id.listinnervaluation);
        assertEquals(2, trades.getAdapter().getCount());
    }

    @Test
    public void eachExchangeReachesItsPositionReportAndSplitsOpenFromClosed() throws Exception {
        // Opens positions from the home drawer, not directly, so that navigation path is tested
        // too.
        PositionReportActivity positions = fromDrawer(home, R.id.nav_position, PositionReportActivity.class);
        idleUntilCalls("FillYears", 1);
        Spinner family = positions.findViewById(R.id.dlFamilyCl);
        idleUntil("the family list", () -> family.getAdapter() != null);
        // The years are filled again once the family list is shown, as when FillClients answers first.
        Method fillYears = PositionReportActivity.class.getDeclaredMethod("GetFinyear");
        // GetFinyear is private, so reflection is needed to call it.
        fillYears.setAccessible(true);
        fillYears.invoke(positions);
        idleUntilCalls("FillYears", 2);
        frames();
        List<Object> members = new ArrayList<>();
        for (int i = 0; i < family.getAdapter().getCount(); i++) members.add(family.getAdapter().getItem(i));
        // After the second years fill, the family list still holds the prompt and two members,
        // with no repeats.
        assertEquals(Arrays.asList("Select Your Family Member", "A1001-Asha Rao", "A1002-Ravi Rao"), members);
        // The exchange spinner index picks the request: 0 futures and options, 1 MCX, 2 currency.
        String[] methods = {"GetFOPositionReport_family", "GetMCXPositionReport_family", "GetCurrencyPositionReport_family"};
        // Open rows expected for each exchange, in the same order as methods. Each exchange has
        // one closed row.
        int[] open = {2, 1, 1};
        for (int i = 0; i < methods.length; i++) {
            ((Spinner) positions.findViewById(R.id.exchange_spinner)).setSelection(i);
            frames();
            positions.findViewById(R.id.btnShow).performClick();
            idleUntilCalls(methods[i], 1);
            assertEquals(methods[i], open[i], ((ListView) positions.findViewById(R.id.listposition)).getAdapter().getCount());
            assertEquals(1, ((ListView) positions.findViewById(R.id.listpositionclose)).getAdapter().getCount());
            assertEquals(View.GONE, positions.findViewById(R.id.filterlayout).getVisibility());
            // The filter starts hidden and the toggle text shows it.
            positions.findViewById(R.id.txtfilterhidshow).performClick();
            assertEquals(View.VISIBLE, positions.findViewById(R.id.filterlayout).getVisibility());
        }
        // The last request is the currency report, and its from-month and from-year fields are
        // checked.
        String sent = service.requestLog.get(service.requestLog.size() - 1);
        assertTrue(sent, sent.contains("\"datefrom_mon\":\"06\"") && sent.contains("\"datefrom_year\":\"2026\""));

        ((Spinner) positions.findViewById(R.id.position_spinner)).setSelection(2);
        frames();
        positions.findViewById(R.id.btnShow).performClick();
        idleUntilCalls("GetCurrencyPositionReport_family", 2);
        // With the third position filter chosen, no open-position adapter is set and the
        // open-position section is hidden.
        assertEquals(null, ((ListView) positions.findViewById(R.id.listposition)).getAdapter());
        assertEquals(View.GONE, positions.findViewById(R.id.openposition).getVisibility());
    }

    @Test
    public void contractNotesPageAndQueueTheirDownload() {
        ContractNoteActivity notes = open(ContractNoteActivity.class);
        idleUntilCalls("GetContractNote_family", 1);
        ListView list = notes.findViewById(R.id.listcontractNote);
        // 18 contract notes page as 15 and then 3.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("1 / 2", text(notes, R.id.lblpagename));
        notes.findViewById(R.id.imgnext).performClick();
        idleUntilCalls("GetContractNote_family", 2);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2 / 2", text(notes, R.id.lblpagename));
        notes.findViewById(R.id.imgprevious).performClick();
        idleUntilCalls("GetContractNote_family", 3);
        assertEquals("1 / 2", text(notes, R.id.lblpagename));

        // Downloading from the first row queues one request with the download manager.
        row(notes, R.id.listcontractNote, 0).findViewById(R.id.btndownload).performClick();
        assertQueued("http://127.0.0.1:" + service.port() + "/files/CN_A1001_2025-11-28.pdf");
    }

    @Test
    public void researchReportsListAndQueueTheStandInsFile() {
        ResearchActivity research = open(ResearchActivity.class);
        idleUntilCalls("GetResearchReport", 1);
        assertEquals(3, ((ListView) research.findViewById(R.id.listresearch)).getAdapter().getCount());
        View row = row(research, R.id.listresearch, 1);
        assertEquals("Banking sector review", text(row, R.id.Title));
        row.findViewById(R.id.btndownload).performClick();
        assertQueued("http://127.0.0.1:" + service.port() + "/files/banking_review.pdf");
    }

    private static void chooseFamilyMember(android.app.Activity screen) {
        Spinner family = screen.findViewById(R.id.dlFamilyCl);
        // Every report screen lists the chosen member at index 2.
        assertEquals("A1002-Ravi Rao", family.getAdapter().getItem(2));
        family.setSelection(2);
        frames();
    }

    @Test
    public void aChosenFamilyMembersReportsReplaceTheClientsOrShowNoResult() {
        HoldingActivity holding = open(HoldingActivity.class);
        // Each screen opened here asks for its own family list, so the FillClients counts rise 1,
        // 2, 3.
        idleUntilCalls("FillClients", 1);
        chooseFamilyMember(holding);
        idleUntilCalls("GetHoldingWithVersion_FamilyCL_LiveRate", 2);
        ListView held = holding.findViewById(R.id.listHolding);
        assertEquals(1, held.getAdapter().getCount());
        // The member's holdings replace the client's, leaving the single HDFCBANK row.
        assertEquals("HDFCBANK", text(held.getAdapter().getView(0, null, held), R.id.ScriptValue));

        GainlossActivity gainloss = open(GainlossActivity.class);
        idleUntilCalls("FillClients", 2);
        chooseFamilyMember(gainloss);
        idleUntilCalls("GetScripGainLoss_family", 2);
        // The member has no gain/loss and no contract notes, so those screens show their no-result
        // panel.
        assertEquals(View.VISIBLE, gainloss.findViewById(R.id.NoResultWindow).getVisibility());

        ContractNoteActivity notes = open(ContractNoteActivity.class);
        idleUntilCalls("FillClients", 3);
        chooseFamilyMember(notes);
        idleUntilCalls("GetContractNote_family", 2);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.NoResultWindow).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.gridData).getVisibility());
    }

    /**
     * Checks that exactly one download is queued for the test and that its address matches the
     * given one.
     */
    private static void assertQueued(String url) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
