/*
 * Shows scrip-wise gain and loss for one financial year, either for the logged-in client or for a
 * family code picked from a spinner. onCreate binds the views and starts two lookups, years and
 * family list. When the years arrive, the first real year is selected and ShowGainLoss posts the
 * report request. ReadResponse_GetGainLossDetail turns the reply into short- and long-term totals,
 * amounts and a list of rows. The family spinner, the Show button and the refresh menu item each
 * run ShowGainLoss again, which switches between loading, result and no-result panels while the
 * shared progress dialog pd covers the request.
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
import com.obvovik.broking.Helper.GainLoss.CustomAdaptor_GainLoss;
import com.obvovik.broking.Helper.GainLoss.RowItem_GainLoss;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GainlossActivity extends BaseActivity {

    Spinner AdlFamilyCl, AdlFyear;
    LinearLayout AResultWindow, ANoResultWindow, AdatalodingWindow, Alayout_family, Alayoutholdingconfirm, AgridData;
    ListView Alistgainloss;
    Button AbtnShow;
    TextView Againloss_st, Againloss_lt;
    TextView APurcahseAmountValue, ASellAmtValue;
    /**
     * Built fresh for each parsed response and handed to the adapter on Alistgainloss.
     */
    List<RowItem_GainLoss> rowItemsGainLoss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gainloss);
        // Assigned before any request, because GetFinyear and ShowGainLoss both show and dismiss
        // it.
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        InsertReportAccessLog("GainLossActivity");
        AResultWindow = (LinearLayout) findViewById(R.id.ResultWindow);
        // The three state panels and the grid all start hidden; only a response or a failed check
        // reveals one of them.
        AResultWindow.setVisibility(View.GONE);
        ANoResultWindow = (LinearLayout) findViewById(R.id.NoResultWindow);
        ANoResultWindow.setVisibility(View.GONE);
        AdatalodingWindow = (LinearLayout) findViewById(R.id.datalodingWindow);
        AdatalodingWindow.setVisibility(View.GONE);
        AdlFamilyCl = (Spinner) findViewById(R.id.dlFamilyCl);
        AdlFyear = (Spinner) findViewById(R.id.dlFyear);
        Alayout_family = (LinearLayout) findViewById(R.id.layout_family);
        AgridData = (LinearLayout) findViewById(R.id.gridData);
        AgridData.setVisibility(View.GONE);
        Alistgainloss = (ListView) findViewById(R.id.listgainloss);
        AbtnShow = (Button) findViewById(R.id.btnShow);

        Againloss_st = (TextView) findViewById(R.id.gainloss_st);
        Againloss_lt = (TextView) findViewById(R.id.gainloss_lt);
        APurcahseAmountValue = (TextView) findViewById(R.id.PurcahseAmountValue);
        ASellAmtValue = (TextView) findViewById(R.id.SellAmtValue);
        // Both lookups are asynchronous, so the report cannot be requested here; GetFinyear's
        // callback starts it once a year can be selected.
        GetFinyear();
        GetFamilyCl(AdlFamilyCl, Alayout_family);

        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.dark_blue));
                ShowGainLoss();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        AdlFyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A year change only recolors the selection; the report waits for the Show button or
            // another trigger.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        AbtnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first so the previous rows are not shown during the new request; only a
                // reply with rows makes the grid visible again.
                AgridData.setVisibility(View.GONE);
                ShowGainLoss();
            }
        });
    }

    private void GetFinyear() {
        String[] keys = new String[]{};
        pd.show();
        // No request parameters and the global key rather than the session key; the reply fills
        // AdlFyear.
        callWS(this, WebServiceDetails.GetRequestParameter("FillFinanCialYears", keys, WebServiceDetails.Globalkey), "FillFinanCialYears", new onResponse() {
            @Override
            public void onGetResponse(final JSONObject response) {
                FillDropDown(response, AdlFyear, "Select Year", "Year", "Year");
                // Must follow FillDropDown: position 0 holds the "Select Year" prompt, so index 1
                // is the first real year.
                AdlFyear.setSelection(1);
                pd.dismiss();
                ShowGainLoss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Validates the session and the year, picks the client or family code and posts the gain/loss
     * request, leaving the loading panel visible until the reply is parsed or fails.
     */
    private void ShowGainLoss() {

        AResultWindow.setVisibility(View.GONE);
        ANoResultWindow.setVisibility(View.GONE);
        AdatalodingWindow.setVisibility(View.VISIBLE);
        // Clears the old rows so a stale list never sits under the loading panel.
        Alistgainloss.setAdapter(null);
        String fcodefinal = SessionVariable.getInstance().getClientCode();
        String FYearFinal = String.valueOf(AdlFyear.getSelectedItem());
        // An empty client code or security key ends the method before any request and opens the
        // login screen.
        if (SessionVariable.getInstance().getClientCode().isEmpty() || SessionVariable.getInstance().getSecKey().isEmpty()) {
            pd.ShowMessage("Session Expired");
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            return;
        }
        if (AdlFamilyCl.getVisibility() == View.VISIBLE) {

            // Position 0 is a prompt, so only a real entry replaces the own client code. Entries
            // are split at the first hyphen, for example "C01-Name" gives "C01".
            if (AdlFamilyCl.getSelectedItemPosition() > 0) {
                String selected_family = AdlFamilyCl.getSelectedItem().toString();
                int pos = selected_family.indexOf("-");
                fcodefinal = selected_family.substring(0, pos);
            }
        }
        // Position 0 is the "Select Year" prompt; -1 means the years have not arrived yet.
        if (AdlFyear.getSelectedItemPosition() <= 0) {
            AdatalodingWindow.setVisibility(View.GONE);
            pd.ShowMessage("Please select year");
            return;
        }

        // the fifth parameter is left unset
        String[] keys = new String[]{SessionVariable.getInstance().getClientCode(), FYearFinal, "com", fcodefinal, null};
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("GetScripGainLoss_family", keys, SessionVariable.getInstance().getSecKey()), "GetScripGainLoss_family", new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetGainLossDetail(response);
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
                // On failure only the loading panel is hidden, leaving result and no-result panels
                // both hidden.
                AdatalodingWindow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses the report reply: the first row supplies session state and totals, and every row
     * becomes one list item; any parse failure switches to the no-result panel.
     */
    private void ReadResponse_GetGainLossDetail(JSONObject response) {
        try {
            if (response != null) {
                String myResponse = response.optString("d");
                // The "d" field holds the array as a JSON string; if it is missing, optString
                // gives an empty string, the JSONArray constructor throws and the catch shows the
                // no-result panel.
                JSONArray js = new JSONArray(myResponse.toString());

                // An empty array throws here too, so "no rows" is also reported through the catch
                // block.
                JSONObject jsob = js.getJSONObject(0);
                if (Appheart.ISSesionExpired(jsob)) {
                    String Message = jsob.getString("Message");
                    pd.ShowMessage(Message);
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    return;
                }
                if (js.length() > 0) {
                    AgridData.setVisibility(View.VISIBLE);
                    AResultWindow.setVisibility(View.VISIBLE);
                    ANoResultWindow.setVisibility(View.GONE);
                    AdatalodingWindow.setVisibility(View.GONE);
                }
                // Totals are read from the first row only; the other rows repeat or ignore them.
                Againloss_st.setText(js.getJSONObject(0).getString("TotalGLST"));
                Againloss_lt.setText(js.getJSONObject(0).getString("TotalGLLT"));
                String gain_lossst = js.getJSONObject(0).getString("TotalGLST").toString().replace("Rs.", "");
                String gain_losslt = js.getJSONObject(0).getString("TotalGLLT").toString().replace("Rs.", "");
                // Color follows the sign after removing the currency prefix, for example "Rs.
                // 250.50" becomes 250.50 and shows green, while 0 or a negative value shows red.
                if (Float.parseFloat(gain_lossst.trim()) > 0) {
                    Againloss_st.setTextColor(getResources().getColor(R.color.green));
                } else {
                    Againloss_st.setTextColor(getResources().getColor(R.color.Red));
                }
                if (Float.parseFloat(gain_losslt) > 0) {
                    Againloss_lt.setTextColor(getResources().getColor(R.color.green));
                } else {
                    Againloss_lt.setTextColor(getResources().getColor(R.color.Red));
                }
                // Minus signs are stripped so amounts appear unsigned, for example "-5000" is
                // shown as "5000".
                APurcahseAmountValue.setText(js.getJSONObject(0).getString("TotalAmtInvest").replace("-", ""));
                ASellAmtValue.setText(js.getJSONObject(0).getString("TotalCurrAmt").replace("-", ""));
                rowItemsGainLoss = new ArrayList<RowItem_GainLoss>();

                // A row missing any of these keys throws, so the whole list is abandoned and the
                // catch shows the no-result panel.
                for (int i = 0; i < js.length(); i++) {
                    JSONObject js1 = js.getJSONObject(i);

                    String ISIN = js1.getString("im_isin");
                    String purchase_rate = js1.getString("Buynetrate");
                    String sellrate = js1.getString("sellNetrate");
                    String SellAmt = js1.getString("SellAmt");
                    String scripname = js1.getString("ScripName");
                    String SCripCd = js1.getString("SCripCd");
                    String sellQty = js1.getString("Qty");
                    String gainloss = js1.getString("GL");

                    RowItem_GainLoss items = new RowItem_GainLoss(ISIN, purchase_rate, sellrate, SellAmt, scripname, sellQty, gainloss, SCripCd);
                    rowItemsGainLoss.add(items);
                }
                CustomAdaptor_GainLoss custAdapt1 = new CustomAdaptor_GainLoss(getApplicationContext(), R.layout.list_item_gainloss, rowItemsGainLoss);
                Alistgainloss.setAdapter(custAdapt1);
            } else {
                AResultWindow.setVisibility(View.GONE);
                ANoResultWindow.setVisibility(View.VISIBLE);
                AdatalodingWindow.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // Reached for malformed JSON, an empty array or a non-numeric total, which all end in
            // the same no-result state.
            AResultWindow.setVisibility(View.GONE);
            ANoResultWindow.setVisibility(View.VISIBLE);
            AdatalodingWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // Refresh reloads with the current spinners; the item is still passed to the base
            // class afterwards.
            ShowGainLoss();
        }
        return super.onOptionsItemSelected(item);
    }
}
