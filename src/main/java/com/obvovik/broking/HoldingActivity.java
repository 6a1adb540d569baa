/*
 * Lists holdings for the logged-in client or a chosen family code, splitting each scrip into
 * confirmed and unconfirmed quantity, with overall investment, current value and return above the
 * lists. onCreate may first snooze or delete a trade alert named in the intent extras, then binds
 * the views, loads the family list and calls Show. Show checks the session, resets panels and
 * lists and posts the holding request. ReadResponse_GetHolding fills the summary from the first
 * row, builds both row lists from every row and dismisses the progress dialog. The family spinner
 * and the refresh menu item call Show again.
 */
package com.obvovik.broking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.Holding.CustomAdaptor_Holding;
import com.obvovik.broking.Helper.Holding.RowItem_Holding;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoldingActivity extends BaseActivity {
    Spinner AdlFamilyCl;
    Button AbtnShow;
    LinearLayout AResultWindow, ANoResultWindow, Alayout_family, Alayoutholdingconfirm, Alblheader_unconfirm1, Alblheader_unconfirm2, AdatalodingWindow;
    ListView AlistHolding, AlistHoldingUnconfirm;
    TextView lblTotalInvestment, lblHoldingAmount, lblOverallReturn;
    ImageView AHoldingup, AHoldingdown;
    /**
     * Rebuilt on every response; the first backs AlistHolding, the second AlistHoldingUnconfirm.
     */
    List<RowItem_Holding> rowItemsConfirmQTY, rowItemsUnConfirmQTY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holding);
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        // Extras carry a trade alert; actiontype "S" snoozes it and "D" deletes it, and any other
        // value does nothing. These requests start before the views are bound, and their reply
        // only shows a toast.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String tpcode = b.getString("tpcode");
            String scripcode = b.getString("scripcd");
            String callid = b.getString("callid");
            String actiontype = b.getString("actiontype");
            if (actiontype.equals("S")) {
                snoozWatch(tpcode, scripcode, callid);
            } else if (actiontype.equals("D")) {
                DeleteWatch(tpcode, scripcode, callid);
            }
        }
        InsertReportAccessLog("HoldingActivity");

        AResultWindow = (LinearLayout) findViewById(R.id.ResultWindow);
        AResultWindow.setVisibility(View.GONE);
        ANoResultWindow = (LinearLayout) findViewById(R.id.NoResultWindow);
        ANoResultWindow.setVisibility(View.GONE);
        Alayoutholdingconfirm = (LinearLayout) findViewById(R.id.layoutholdingconfirm);
        AdatalodingWindow = (LinearLayout) findViewById(R.id.datalodingWindow);
        AdatalodingWindow.setVisibility(View.GONE);
        Alblheader_unconfirm1 = (LinearLayout) findViewById(R.id.lblheader_unconfirm1);
        Alblheader_unconfirm2 = (LinearLayout) findViewById(R.id.lblheader_unconfirm2);
        Alblheader_unconfirm1.setVisibility(View.GONE);
        Alblheader_unconfirm2.setVisibility(View.GONE);
        AdlFamilyCl = (Spinner) findViewById(R.id.dlFamilyCl);
        Alayout_family = (LinearLayout) findViewById(R.id.layout_family);
        lblTotalInvestment = (TextView) findViewById(R.id.textViewTotalInvestment);
        lblHoldingAmount = (TextView) findViewById(R.id.textViewHoldingAmount);
        lblOverallReturn = (TextView) findViewById(R.id.txtviewoverallreturn);
        AHoldingup = (ImageView) findViewById(R.id.Holdingup);
        AHoldingdown = (ImageView) findViewById(R.id.Holdingdown);
        AlistHolding = (ListView) findViewById(R.id.listHolding);
        // Returning false leaves each touch unconsumed, so the list keeps its normal scrolling and
        // click handling.
        AlistHolding.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        AlistHoldingUnconfirm = (ListView) findViewById(R.id.listHoldingUnConfrm);
        // Fills the family spinner and shows its layout when entries exist; its later selection
        // events call Show again.
        GetFamilyCl(AdlFamilyCl, Alayout_family);
        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.dark_blue));
                Show();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Initial load; until an entry past position 0 is selected, the request uses the logged-in
        // client code.
        Show();
    }

    private void Show() {
        // Shown only when not already visible, since Show can run from onCreate, the spinner and
        // refresh.
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
        // Nothing is requested without a client code and security key; the dialog is dismissed
        // here because no response will arrive to dismiss it.
        if (SessionVariable.getInstance().getClientCode().isEmpty() || SessionVariable.getInstance().getSecKey().isEmpty()) {
            pd.ShowMessage("Session Expired..");
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            pd.dismiss();
            return;
        }
        // Resets every panel and both lists so no rows from the previous code stay on screen while
        // loading.
        AResultWindow.setVisibility(View.GONE);
        ANoResultWindow.setVisibility(View.GONE);
        Alblheader_unconfirm1.setVisibility(View.GONE);
        Alblheader_unconfirm2.setVisibility(View.GONE);
        AdatalodingWindow.setVisibility(View.VISIBLE);
        AlistHolding.setAdapter(null);
        AlistHoldingUnconfirm.setAdapter(null);
        String fcodefinal = SessionVariable.getInstance().getClientCode();
        if (AdlFamilyCl.getVisibility() == View.VISIBLE) {
            if (AdlFamilyCl.getSelectedItemPosition() > 0) {
                String selected_family = AdlFamilyCl.getSelectedItem().toString();
                // Same parsing as the gain/loss screen: the text before the first hyphen is the
                // family code, for example "C01-Name" gives "C01".
                int pos = selected_family.indexOf("-");
                fcodefinal = selected_family.substring(0, pos);
            }
        }
        // Final copy so the anonymous callback can capture it; it is stored in every row item
        // built from the reply.
        final String fcode = fcodefinal;
        String[] keys = new String[]{SessionVariable.getInstance().getClientCode(), fcode};
        callWS(this, WebServiceDetails.GetRequestParameter("GetHoldingWithVersion_FamilyCL_LiveRate", keys, SessionVariable.getInstance().getSecKey()), "GetHoldingWithVersion_FamilyCL_LiveRate", new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetHolding(response, fcode);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
                // A failed request only hides the loading panel; both lists stay empty.
                AdatalodingWindow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns the holding reply into summary labels and two lists, then dismisses the progress
     * dialog; any exception switches to the no-result panel.
     */
    private void ReadResponse_GetHolding(JSONObject response, String fcode) {
        try {
            if (response != null) {
                String myResponse = response.optString("d");
                JSONArray js = new JSONArray(myResponse.toString());
                // Panels are set before the session check; with an empty array the no-result panel
                // appears, getJSONObject(0) then throws and the catch sets the same state.
                if (js.length() > 0) {
                    AResultWindow.setVisibility(View.VISIBLE);
                    ANoResultWindow.setVisibility(View.GONE);
                    AdatalodingWindow.setVisibility(View.GONE);
                } else {
                    AResultWindow.setVisibility(View.GONE);
                    ANoResultWindow.setVisibility(View.VISIBLE);
                    AdatalodingWindow.setVisibility(View.GONE);
                }
                JSONObject jsob = js.getJSONObject(0);
                if (Appheart.ISSesionExpired(jsob)) {
                    String Message = jsob.getString("Message");
                    pd.ShowMessage(Message);
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    return;
                }
                // Summary comes from the first row only, with minus signs removed so the values
                // read as unsigned.
                lblTotalInvestment.setText(js.getJSONObject(0).getString("buyamt").replace("-", ""));
                lblHoldingAmount.setText(js.getJSONObject(0).getString("Totalamt").replace("-", ""));
                // Formats "GL (ret%)", for example GL "-120" and ret "-3.5" become "120 (3.5%)".
                // The sign survives only through the text color chosen below.
                lblOverallReturn.setText(js.getJSONObject(0).getString("GL").replace("-", "") + " (" + js.getJSONObject(0).getString("ret").replace("-", "") + "%)");
                // getInt truncates toward zero and accepts numeric strings, so "0.7" counts as 0;
                // only the sign of this value decides which of the two images is visible.
                if (js.getJSONObject(0).getInt("Totalamt") <= 0) {
                    AHoldingdown.setVisibility(View.GONE);
                    AHoldingup.setVisibility(View.VISIBLE);
                } else {
                    AHoldingdown.setVisibility(View.VISIBLE);
                    AHoldingup.setVisibility(View.GONE);
                }
                // GL of zero or below colors the return red; above zero colors it green.
                if (js.getJSONObject(0).getInt("GL") <= 0) {
                    lblOverallReturn.setTextColor(getResources().getColor(R.color.Red));
                } else {
                    lblOverallReturn.setTextColor(getResources().getColor(R.color.green));
                }
                // Reused on each pass, so every value is overwritten by the current row before
                // use.
                String scriptname, crate, returnperc, ConfirmQty, UncQty, rate, scripcode, isin, CompName, appovedscrip, gainloss;
                double totalamt = 0;
                double buyamt = 0;
                rowItemsConfirmQTY = new ArrayList<RowItem_Holding>();
                rowItemsUnConfirmQTY = new ArrayList<RowItem_Holding>();
                for (int i = 0; i < js.length(); i++) {
                    JSONObject js1 = js.getJSONObject(i);
                    scriptname = js1.getString("scriptname");
                    crate = js1.getString("crate");
                    returnperc = js1.getString("returnperc");
                    ConfirmQty = js1.getString("ConfirmQty");
                    UncQty = js1.getString("UncQty");
                    rate = js1.getString("rate");
                    scripcode = js1.getString("scripcode");
                    isin = js1.getString("isin");
                    CompName = js1.getString("CompName");
                    appovedscrip = js1.getString("AppovedScrip");
                    gainloss = js1.getString("gainloss");
                    // these fields are not shown, but each row must carry them
                    js1.getString("lo52");
                    js1.getString("hi52");
                    js1.getString("low");
                    js1.getString("high");
                    // Amounts are computed per row from quantity, for example rate 100.5 and
                    // ConfirmQty 10 give 1005.0; crate gives the buy side the same way.
                    totalamt = js1.getDouble("rate") * js1.getInt("ConfirmQty");
                    buyamt = js1.getDouble("crate") * js1.getInt("ConfirmQty");
                    // A row enters the confirmed list only with a positive confirmed quantity; a
                    // row with both quantities zero appears in neither list.
                    if (js1.getInt("ConfirmQty") > 0) {
                        RowItem_Holding itemsconfirm = new RowItem_Holding(appovedscrip, scriptname, ConfirmQty, crate, rate, returnperc, gainloss, scripcode, isin, CompName, totalamt, buyamt, fcode);
                        rowItemsConfirmQTY.add(itemsconfirm);
                    }
                    if (js1.getInt("UncQty") > 0) {
                        // Recomputed with the unconfirmed quantity, so a scrip with ConfirmQty 10
                        // and UncQty 5 at rate 100 appears twice, with 1000 in one list and 500 in
                        // the other.
                        totalamt = js1.getDouble("rate") * js1.getInt("UncQty");
                        buyamt = js1.getDouble("crate") * js1.getInt("UncQty");
                        RowItem_Holding itemsunconfirm = new RowItem_Holding(appovedscrip, scriptname, UncQty, crate, rate, returnperc, gainloss, scripcode, isin, CompName, totalamt, buyamt, fcode);
                        rowItemsUnConfirmQTY.add(itemsunconfirm);
                    }
                }
                // The adapter is set only for a non-empty list; otherwise the null adapter set in
                // Show stays. The height update runs after setAdapter because it sizes the list
                // from its rows.
                if (rowItemsConfirmQTY.size() > 0) {
                    CustomAdaptor_Holding custAdapthold = new CustomAdaptor_Holding(getApplicationContext(), R.layout.list_item_holding, rowItemsConfirmQTY, AlistHolding);
                    AlistHolding.setAdapter(custAdapthold);
                    Appheart.updateListViewHeight(AlistHolding, 300);
                }
                if (rowItemsUnConfirmQTY.size() > 0) {
                    // The unconfirmed headers appear only when at least one unconfirmed row
                    // exists; Show hides them again on every reload.
                    Alblheader_unconfirm1.setVisibility(View.VISIBLE);
                    Alblheader_unconfirm2.setVisibility(View.VISIBLE);
                    CustomAdaptor_Holding custAdapthold1 = new CustomAdaptor_Holding(getApplicationContext(), R.layout.list_item_holding, rowItemsUnConfirmQTY, AlistHoldingUnconfirm);
                    AlistHoldingUnconfirm.setAdapter(custAdapthold1);
                    Appheart.updateListViewHeight(AlistHoldingUnconfirm, 300);
                }

            } else {
                AResultWindow.setVisibility(View.GONE);
                ANoResultWindow.setVisibility(View.VISIBLE);
                AdatalodingWindow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AResultWindow.setVisibility(View.GONE);
            ANoResultWindow.setVisibility(View.VISIBLE);
            AdatalodingWindow.setVisibility(View.GONE);
        }
        // Runs after both the parsed path and the catch path; the dialog is dismissed only while
        // it is showing and the activity is not finishing.
        if (pd != null && pd.isShowing() == true) {
            if (!isFinishing())
                pd.dismiss();
        }

    }

    /**
     * Uses the alert identifiers from the intent and the global key; the reply goes to the same
     * reader as DeleteWatch.
     */
    private void snoozWatch(String tpcode, String scripcode, String callid) {
        String[] keys = new String[]{tpcode, scripcode, callid};
        callWS(this, WebServiceDetails.GetRequestParameter("SnoozTradealert", keys, WebServiceDetails.Globalkey), "SnoozTradealert", new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_SnoozDeleteWatchResponse(response);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Same request shape as snoozWatch with a different service name, and the same reply handling.
     */
    private void DeleteWatch(String tpcode, String scripcode, String callid) {
        String[] keys = new String[]{tpcode, scripcode, callid};
        callWS(this, WebServiceDetails.GetRequestParameter("DeleteTradealert1", keys, WebServiceDetails.Globalkey), "DeleteTradealert1", new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_SnoozDeleteWatchResponse(response);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Shows the server's message as a toast. Any exception, including a missing field, is
     * swallowed, so a failed reply shows nothing.
     */
    private void ReadResponse_SnoozDeleteWatchResponse(JSONObject response) {
        try {
            if (response != null) {
                String myResponse = response.optString("d");
                JSONArray js = new JSONArray(myResponse.toString());
                JSONObject jsob = js.getJSONObject(0);
                if (Appheart.ISSesionExpired(jsob)) {
                    String Message = jsob.getString("Message");
                    pd.ShowMessage(Message);
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    return;
                }
                // getString throws when "status" is absent, which ends handling before the toast.
                jsob.getString("status");
                String message = jsob.getString("message");
                Appheart.Toast(getApplicationContext(), message);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // Refresh reloads with the current family selection; the item is still passed to the
            // base class.
            Show();
        }
        return super.onOptionsItemSelected(item);
    }
}
