/*
 * Drives the ledger screen through a signed-in client and checks what it shows for the replies of
 * the local service that records each request. Every test opens the screen through openLedger,
 * which waits for the first ledger request and the family list, so later waits pass running totals
 * of requests. The tests cover paging, the total and its segment popup, a family member's ledger,
 * a year with no entries, and a family list that arrives while the year list is still missing.
 */
package com.obvovik.broking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvovik.broking.Helper.WebServiceDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ledger: years, paging, the total and its segment popup, a family member, an empty year. */
public class LedgerActivityTest extends StandInTest {

    /**
     * Each test needs a signed-in session before the ledger screen can load anything.
     */
    @Before
    public void signInFirst() {
        signIn("A1001", "asha@123");
    }

    /**
     * Waits for both startup requests, so a test's later counts of GetLedgerViewWithVersionfamily
     * start at 1.
     */
    private LedgerActivity openLedger() {
        LedgerActivity ledger = open(LedgerActivity.class);
        idleUntilCalls("GetLedgerViewWithVersionfamily", 1);
        idleUntilCalls("FillClients", 1);
        return ledger;
    }

    @Test
    public void pagesFifteenRowsAndTheTotalOpensTheSegmentPopup() {
        LedgerActivity ledger = openLedger();
        ListView list = ledger.findViewById(R.id.listledger);
        assertEquals("2025-2026", ((Spinner) ledger.findViewById(R.id.dlFyear)).getSelectedItem());
        // A page holds 15 rows, so the 19 entries give 15 rows on page 1 and 4 rows on page 2,
        // shown as "1 / 2".
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("1 / 2", text(ledger, R.id.lblpagename));
        assertEquals(View.GONE, ledger.findViewById(R.id.imgprevious).getVisibility());
        // 19 entries of 2025-2026 add up to 4279.25, owed by the client: shown without sign, red.
        TextView total = ledger.findViewById(R.id.totalbalance);
        assertEquals("4279.25", total.getText().toString());
        assertEquals(ledger.getResources().getColor(R.color.Red), total.getCurrentTextColor());

        // Each page change sends a fresh ledger request, so the expected request count rises by
        // one with every click.
        ledger.findViewById(R.id.imgnext).performClick();
        idleUntilCalls("GetLedgerViewWithVersionfamily", 2);
        assertEquals("2 / 2", text(ledger, R.id.lblpagename));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, ledger.findViewById(R.id.imgnext).getVisibility());

        // Show goes back to page 1, and Next steps on from there.
        ledger.findViewById(R.id.btnShow).performClick();
        // Show reloads the chosen year from page 1 and does not keep the page that was open.
        idleUntilCalls("GetLedgerViewWithVersionfamily", 3);
        assertEquals("1 / 2", text(ledger, R.id.lblpagename));
        ledger.findViewById(R.id.imgnext).performClick();
        idleUntilCalls("GetLedgerViewWithVersionfamily", 4);
        // Keeps only the last ledger request in the log, which is the one sent by the Next click
        // just above.
        String request = service.requestLog.stream().filter(l -> l.startsWith("GetLedgerViewWithVersionfamily "))
                .reduce((first, last) -> last).get();
        // Page 2 asks for rows 16 to 30: page 1 covers rows 1 to 15, and the range stays 15 wide
        // even though only 4 rows exist.
        assertTrue(request, request.contains("\"countfrom\":\"16\"") && request.contains("\"countto\":\"30\""));
        assertEquals("2 / 2", text(ledger, R.id.lblpagename));
        assertEquals(4, list.getAdapter().getCount());

        ledger.findViewById(R.id.imgprevious).performClick();
        idleUntilCalls("GetLedgerViewWithVersionfamily", 5);
        assertEquals("1 / 2", text(ledger, R.id.lblpagename));

        // The popup repeats the total and splits it by segment, with the same sign and colour rule
        // as the total itself.
        total.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("4279.25", ((TextView) popup.findViewById(R.id.txttotalpopup)).getText().toString());
        // BSE cash: 850 - 700 = 150 owed; currency: -120 is the client's, shown green.
        assertEquals("150.00", ((TextView) popup.findViewById(R.id.BSECashValue)).getText().toString());
        TextView currency = popup.findViewById(R.id.NSEFXValue);
        assertEquals("120.00", currency.getText().toString());
        assertEquals(ledger.getResources().getColor(R.color.green), currency.getCurrentTextColor());
    }

    @Test
    public void aFamilyMemberShowsTheirLedgerAndAnEmptyYearShowsNoResult() {
        LedgerActivity ledger = openLedger();
        Spinner family = ledger.findViewById(R.id.dlFamilyCl);
        // Index 2 is used because the list places the client's own entry at index 1.
        assertEquals("A1002-Ravi Rao", family.getAdapter().getItem(2));
        family.setSelection(2);
        frames();
        idleUntilCalls("GetLedgerViewWithVersionfamily", 2);
        assertEquals(2, ((ListView) ledger.findViewById(R.id.listledger)).getAdapter().getCount());
        assertEquals(View.GONE, ledger.findViewById(R.id.paging).getVisibility());
        // The member's code goes out in the request's fcode field and replaces the signed-in
        // client's code.
        assertTrue(service.requestLog.get(service.requestLog.size() - 1).contains("\"fcode\":\"A1002\""));

        ((Spinner) ledger.findViewById(R.id.dlFyear)).setSelection(2);
        // The third year in the list has no entries, so the screen swaps its result panel for the
        // no-result panel.
        ledger.findViewById(R.id.btnShow).performClick();
        idleUntilCalls("GetLedgerViewWithVersionfamily", 3);
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.NoResultWindow).getVisibility());
        assertEquals(View.GONE, ledger.findViewById(R.id.ResultWindow).getVisibility());
    }

    @Test
    public void aFamilyListArrivingBeforeTheYearsAsksForAYearInsteadOfFailing() throws Exception {
        // Requests now fail, so the year list never arrives and the family list is handed in
        // directly below.
        WebServiceDetails.baseURl = "http://127.0.0.1:1/service/";
        JSONObject family = new JSONObject().put("d", "[{\"ID\":\"A1001\",\"TEXT\":\"A1001-Asha Rao\"},"
                + "{\"ID\":\"A1002\",\"TEXT\":\"A1002-Ravi Rao\"}]");
        LedgerActivity ledger = open(LedgerActivity.class);
        // Feeds a family reply to a screen that has no year yet. The screen must ask for a year
        // and take its loading panel down rather than fail.
        ledger.FillDropDownFamily(family, ledger.findViewById(R.id.dlFamilyCl), ledger.findViewById(R.id.layout_family));
        frames();
        assertTrue(ShadowToast.showedCustomToast("Please select Year", R.id.toast_text));
        assertEquals(View.GONE, ledger.findViewById(R.id.datalodingWindow).getVisibility());

        // Gain/loss handles the same case with a dialog instead of a toast, and its message
        // differs in case.
        GainlossActivity gainloss = open(GainlossActivity.class);
        gainloss.FillDropDownFamily(family, gainloss.findViewById(R.id.dlFamilyCl), gainloss.findViewById(R.id.layout_family));
        frames();
        assertEquals("Please select year", latestDialogMessage());
        assertEquals(View.GONE, gainloss.findViewById(R.id.datalodingWindow).getVisibility());
    }
}
