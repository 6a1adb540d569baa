/*
 * Shows portfolio valuation for the signed-in client or a family member picked in a spinner:
 * invested amount, current value with return, long- and short-term gain or loss, and a per-scrip
 * list. ShowValuation sends GetScriptValuation_family and ReadResponse_GetValuationDetail parses
 * the reply, whose "d" string is a JSON object: T5 holds the totals row, T3 the scrip rows, and T1
 * an array passed whole to the list adapter. The loading, no-result and totals panels are switched
 * at each step of this exchange.
 */
package com.obvovik.broking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.Valuation.CustomAdaptor_Valuation;
import com.obvovik.broking.Helper.Valuation.RowItem_Valuation;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValuationActivity extends BaseActivity {
    TextView AtextViewvaluation, AtextViewvaluationPer, AtextViewGainlosslt, AtextViewGainlossst, AtextViewHoldingAmount;
    LinearLayout ANoResultWindow, AdatalodingWindow, AResultWindow, Atoplayout,Alayout_family;
    Spinner AdlFyear, AdlFamilyCl;
    ListView Alistvaluation;
    Button AbtnShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation);
        this.pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        InsertReportAccessLog("ValuationActivity");

        ANoResultWindow = (LinearLayout) findViewById(R.id.NoResultWindow);
        ANoResultWindow.setVisibility(View.GONE);
        AdatalodingWindow = (LinearLayout) findViewById(R.id.datalodingWindow);
        AdatalodingWindow.setVisibility(View.GONE);
        AdlFamilyCl = (Spinner) findViewById(R.id.dlFamilyCl);
        Alayout_family = (LinearLayout) findViewById(R.id.layout_family);
        Atoplayout = (LinearLayout) findViewById(R.id.toplayout);
        Atoplayout.setVisibility(View.GONE);
        Alistvaluation = (ListView) findViewById(R.id.listvaluation);
        AtextViewHoldingAmount = (TextView) findViewById(R.id.textViewHoldingAmount);
        AtextViewvaluation = (TextView) findViewById(R.id.textViewvaluation);

        AtextViewGainlosslt = (TextView) findViewById(R.id.textViewGainlosslt);
        AtextViewGainlossst = (TextView) findViewById(R.id.textViewGainlossst);
        // The inherited GetFamilyCl receives the spinner and its container; the listener below
        // reloads the valuation on each selection.
        GetFamilyCl(AdlFamilyCl,Alayout_family);
        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner's first child is its displayed item view, recoloured dark blue before
            // the reload.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.dark_blue));
                ShowValuation();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Loads once on creation with the client's own code unless a family entry past position 0
        // is already selected.
        ShowValuation();
    }

    /**
     * Clears the list and shows only the loading panel while the request runs.
     */
    private void ShowValuation() {
        pd.show();
        Alistvaluation.setAdapter(null);
        ANoResultWindow.setVisibility(View.GONE);
        Atoplayout.setVisibility(View.GONE);
        AdatalodingWindow.setVisibility(View.VISIBLE);
        String TpCode = SessionVariable.getInstance().getClientCode();
        // A hidden spinner or position 0 means the signed-in client; otherwise the entry text
        // before the first "-" is the code sent, e.g. "AB123-Name" gives "AB123".
        if (AdlFamilyCl.getVisibility() == View.VISIBLE && AdlFamilyCl.getSelectedItemPosition() > 0) {
            String NewCode = AdlFamilyCl.getSelectedItem().toString();
            TpCode= NewCode.substring(0, NewCode.indexOf("-"));
        }
        callWS(this, WebServiceDetails.GetRequestParameter("GetScriptValuation_family", new String[]{SessionVariable.getInstance().getClientCode(), TpCode}, SessionVariable.getInstance().getSecKey()), "GetScriptValuation_family", new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetValuationDetail(response);
            }
            // On a request error only the loading panel is hidden; neither the no-result panel nor
            // the totals appear.
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
                AdatalodingWindow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * T5 row 0 is first checked for an expired session, which shows its Message, opens
     * LoginActivity and returns early, skipping the dismiss at the end.
     */
    private void ReadResponse_GetValuationDetail(JSONObject response) {
        try {
            if (response != null) {
                String iData = response.optString("d");
                JSONObject jsonmain = new JSONObject(iData);
                String t5 = jsonmain.getString("T5");
                JSONArray jsonarrays = new JSONArray(t5.toString());
                JSONObject sessionValidate = jsonarrays.getJSONObject(0);
                if (Appheart.ISSesionExpired(sessionValidate)) {
                    String msg = sessionValidate.getString("Message");
                    pd.ShowMessage(msg);
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // An empty T5 would pick the no-result branch, but getJSONObject(0) above has
                // already thrown for it, so that case ends in the catch, which sets the same
                // panels.
                if (jsonarrays.length() > 0) {
                    Atoplayout.setVisibility(View.VISIBLE);
                    ANoResultWindow.setVisibility(View.GONE);
                    AdatalodingWindow.setVisibility(View.GONE);
                } else {
                    Atoplayout.setVisibility(View.GONE);
                    ANoResultWindow.setVisibility(View.VISIBLE);
                    AdatalodingWindow.setVisibility(View.GONE);
                }
                // All four totals come from T5 row 0; the valuation reads current amount then
                // retAbs in brackets, e.g. "1200(20)".
                AtextViewHoldingAmount.setText(jsonarrays.getJSONObject(0).getString("TotalAmtInvest"));
                AtextViewvaluation.setText(jsonarrays.getJSONObject(0).getString("TotalCurrAmt") + "(" + jsonarrays.getJSONObject(0).getString("retAbs") + ")");
                AtextViewGainlosslt.setText(jsonarrays.getJSONObject(0).getString("TotalGLLT"));
                AtextViewGainlossst.setText(jsonarrays.getJSONObject(0).getString("TotalGLST"));
                // Colour follows retAbs: any "-" in it, e.g. "-3.5", gives red, otherwise green.
                if (jsonarrays.getJSONObject(0).getString("retAbs").contains("-")) {
                    AtextViewvaluation.setTextColor(getResources().getColor(R.color.Red));
                } else {
                    AtextViewvaluation.setTextColor(getResources().getColor(R.color.green));
                }

                // T3 supplies the list rows; T1 is not read here and goes to
                // CustomAdaptor_Valuation as is.
                String t3 = jsonmain.getString("T3");
                JSONArray jsonarray = new JSONArray(t3.toString());
                String t1 = jsonmain.getString("T1");
                JSONArray jsonarray1 = new JSONArray(t1.toString());
                rowItemsValuation = new ArrayList<RowItem_Valuation>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String crate = jsonobject.getString("CRAte");
                    String totalqty = jsonobject.getString("totalqty");
                    String TotalNetRate = jsonobject.getString("TotalNetRate");
                    String Scripname = jsonobject.getString("Scripname");
                    String ScripCD = jsonobject.getString("ScripCD");
                    String camt = jsonobject.getString("camt");
                    String RetAbs = jsonobject.getString("RetAbs");
                    String ISIN = jsonobject.getString("im_isin");
                    String TotalCurrAmt = jsonobject.getString("TotalCurrentAmount");
                    // The constructor takes TotalCurrAmt before ISIN, the reverse of the order
                    // they are read above.
                    RowItem_Valuation rowItem = new RowItem_Valuation(crate, totalqty, TotalNetRate, Scripname, ScripCD, camt, RetAbs, TotalCurrAmt, ISIN);
                    rowItemsValuation.add(rowItem);
                }
                CustomAdaptor_Valuation adapter = new CustomAdaptor_Valuation(getApplicationContext(), R.layout.list_item_valuation, rowItemsValuation, jsonarray1);
                Alistvaluation.setAdapter(adapter);
            } else {
                Atoplayout.setVisibility(View.GONE);
                ANoResultWindow.setVisibility(View.VISIBLE);
                AdatalodingWindow.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any missing key or bad JSON above lands here and shows the no-result panel, even if
            // the totals were already written.
            Atoplayout.setVisibility(View.GONE);
            ANoResultWindow.setVisibility(View.VISIBLE);
            AdatalodingWindow.setVisibility(View.GONE);
        }
        // Runs after the null-response and exception paths too, but not after the session-expired
        // return.
        pd.dismiss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reruns the request for the current spinner choice; every item still
        // goes on to the base class.
        if (item.getItemId() == R.id.action_refresh) {
            ShowValuation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows behind the valuation list, replaced on each parsed reply.
     */
    List<RowItem_Valuation> rowItemsValuation;
}
