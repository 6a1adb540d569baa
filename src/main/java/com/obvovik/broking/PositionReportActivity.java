/*
 * Shows a position report: the user picks a family member, a position status, an exchange and an
 * expiry year range, and the matching rows are fetched from a web service and split into open and
 * closed lists. onCreate wires the views and the fixed spinners, then GetFinyear asynchronously
 * loads the year list into both expiry spinners and ListKeyValue, which ShowPosition later needs
 * to turn the selected labels into year and month parameters. The show button and the refresh menu
 * item both call ShowPosition, which builds the request and hands the reply to
 * ReadResponse_GetPositionReportDetail. That method parses the array under "d", sorts rows by
 * CheckFlag into the open and closed lists, binds each non-empty list to its ListView and toggles
 * the filter panel and the no-result window.
 */
package com.obvovik.broking;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.Position.CustomAdaptor_Position;
import com.obvovik.broking.Helper.Position.RowItem_Position;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionReportActivity extends BaseActivity {

    Button AbtnShow;
    Spinner AdlFamilyCl, Aposition_spinner, Aexpiryfrom_spinner, Aexpiryto_spinner, Aexchange_spinner;
    LinearLayout Alayout_family, AgridData, ANoResultWindow, Acloseposition, Aopenposition;
    LinearLayout Afilterlayout;
    TextView Atxtfilterhidshow;
    /**
     * Label-to-value map handed to FillDropDown for both expiry spinners; ShowPosition looks up
     * the selected labels here and expects each value to hold a year and a month separated by a
     * hyphen.
     */
    private HashMap<String, String> ListKeyValue = new HashMap<String, String>();
    /**
     * Rebuilt from scratch on every response, so each list holds only the rows of the latest
     * report: CheckFlag 0 rows go to the open list and CheckFlag 1 rows to the closed list.
     */
    List<RowItem_Position> RowItemPositionOpen, RowItemPositionClose;
    ListView AlistpositionOpen, Alistpositionclose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_report);
        // The progress dialog must exist before GetFinyear runs further down, because that method
        // shows it at once.
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        InsertReportAccessLog("PositionReportActivity");
        AbtnShow = (Button) findViewById(R.id.btnShow);
        AdlFamilyCl = (Spinner) findViewById(R.id.dlFamilyCl);
        Alayout_family = (LinearLayout) findViewById(R.id.layout_family);
        AgridData = (LinearLayout) findViewById(R.id.gridData);
        ANoResultWindow = (LinearLayout) findViewById(R.id.NoResultWindow);
        Afilterlayout = (LinearLayout)findViewById(R.id.filterlayout);
        Atxtfilterhidshow = (TextView)findViewById(R.id.txtfilterhidshow);
        Aopenposition = (LinearLayout)findViewById(R.id.openposition);
        Acloseposition = (LinearLayout)findViewById(R.id.closeposition);
        // Both sections start hidden and are shown only by the response reader, and only when
        // their list gets at least one row.
        Aopenposition.setVisibility(View.GONE);
        Acloseposition.setVisibility(View.GONE);
        AlistpositionOpen = (ListView) findViewById(R.id.listposition);
        Alistpositionclose = (ListView) findViewById(R.id.listpositionclose);

        //Position report spinner----
        Aposition_spinner = (Spinner) findViewById(R.id.position_spinner);
        // ShowPosition compares these labels literally to pick the status code, so renaming one
        // changes what is sent.
        List<String> positionreportarray = new ArrayList<String>();
        positionreportarray.add("ALL");
        positionreportarray.add("Open");
        positionreportarray.add("Close");
        ArrayAdapter<String> accounttypeself_dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, positionreportarray);
        accounttypeself_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Aposition_spinner.setAdapter(accounttypeself_dataAdapter);

        //Exchange spinner----
        Aexchange_spinner = (Spinner) findViewById(R.id.exchange_spinner);
        // ShowPosition compares these labels to choose which position web service to call.
        List<String> exchangereportarray = new ArrayList<String>();
        exchangereportarray.add("F&O");
        exchangereportarray.add("MCX");
        exchangereportarray.add("Currency");
        ArrayAdapter<String> accounttypeexchange_dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, exchangereportarray);
        accounttypeexchange_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Aexchange_spinner.setAdapter(accounttypeexchange_dataAdapter);

        Aexpiryfrom_spinner = (Spinner) findViewById(R.id.expiryfrom_spinner);
        Aexpiryto_spinner = (Spinner) findViewById(R.id.expiryto_spinner);

        // The result grid stays hidden until a response with at least one row arrives.
        AgridData.setVisibility(View.GONE);


        // GetFinyear's reply fills the two expiry spinners asynchronously, and ShowPosition
        // depends on them being filled because it reads their selections and maps them through
        // ListKeyValue.
        GetFamilyCl(AdlFamilyCl, Alayout_family);
        GetFinyear();
        //----- ItemSelectedListener for dropdowns-----
        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Recolours the spinner's first child view, the displayed selection, in dark blue; the
            // other spinners below recolour theirs white.
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                ((TextView) parentView.getChildAt(0)).setTextColor((getResources().getColor(R.color.dark_blue)));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        //----- ItemSelectedListener for from dropdown -----
        Aexpiryfrom_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                ((TextView) parentView.getChildAt(0)).setTextColor((getResources().getColor(R.color.white)));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //----- ItemSelectedListener for to dropdowns-----
        Aexpiryto_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                ((TextView) parentView.getChildAt(0)).setTextColor((getResources().getColor(R.color.white)));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

//----- ItemSelectedListener for dropdowns-----
        Aposition_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                ((TextView) parentView.getChildAt(0)).setTextColor((getResources().getColor(R.color.white)));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //----- ItemSelectedListener for dropdowns-----
        Aexchange_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                ((TextView) parentView.getChildAt(0)).setTextColor((getResources().getColor(R.color.white)));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        //----- on click action for show button-----
        AbtnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open and closed sections are hidden here because ShowPosition does not touch
                // them and the reader only re-shows a section that gets rows, so a section from
                // the previous query would otherwise stay on screen.
                AgridData.setVisibility(View.GONE);
                Aopenposition.setVisibility(View.GONE);
                Acloseposition.setVisibility(View.GONE);
                ShowPosition();
            }
        });


        //----- on click action for Filter show and hide button-----
        Atxtfilterhidshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the filter panel that a non-empty result collapsed and hides this toggle
                // until the next non-empty result shows it again.
                Afilterlayout.setVisibility(View.VISIBLE);
                Atxtfilterhidshow.setVisibility(View.GONE);
            }
        });
    }
//To get the Year List
    private void GetFinyear() {
        // The year service takes no arguments, so an empty parameter array is sent, together with
        // the global key rather than the session key used for reports.
        String[] parameter = new String[0];
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("FillYears", parameter, WebServiceDetails.Globalkey), "FillYears", new onResponse() {
            @Override
            public void onGetResponse(final JSONObject response) {
                FillDropDown(response, Aexpiryfrom_spinner, "Select Year", "Year", "value", ListKeyValue);
                FillDropDown(response, Aexpiryto_spinner, "Select Year", "Year", "value", ListKeyValue);
                // Applied after both spinners are filled so the index refers to the loaded year
                // list; the to spinner keeps its default selection.
                Aexpiryfrom_spinner.setSelection(7);
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    //To click for the go button
    private void ShowPosition() {
        ANoResultWindow.setVisibility(View.GONE);
        AgridData.setVisibility(View.GONE);
        // Old adapters are dropped first so a failed or empty reply does not leave the previous
        // report's rows visible.
        AlistpositionOpen.setAdapter(null);
        Alistpositionclose.setAdapter(null);
        String clientcode = SessionVariable.getInstance().getClientCode();
        // A family member replaces the session client code only when the family spinner is shown
        // and an entry past the first is chosen; the code is the text before the first hyphen, so
        // an item "C01-Name" yields "C01", and an item without a hyphen makes substring throw.
        if (AdlFamilyCl.getVisibility() == View.VISIBLE && AdlFamilyCl.getSelectedItemPosition() > 0) {
            String FamilyItem = AdlFamilyCl.getSelectedItem().toString();
            clientcode = FamilyItem.substring(0, FamilyItem.indexOf("-"));
        }
        String position = Aposition_spinner.getSelectedItem().toString();
        // Status code sent to the service: ALL maps to -1, Open to 0 and Close to 1; -1 is also
        // kept for any other label.
        String clientstatus = "-1";

        if (position.equals("Open")) {
            clientstatus = "0";
        } else if (position.equals("ALL")) {
            clientstatus = "-1";
        } else if (position.equals("Close")) {
            clientstatus = "1";
        }
        String exchange = Aexchange_spinner.getSelectedItem().toString();
        // The service name stays empty unless one of the exchange branches below matches.
        String WSName = "";
        if (exchange == "F&O") {
            WSName = "GetFOPositionReport_family";
        } else if (exchange == "MCX") {
            WSName = "GetMCXPositionReport_family";
        } else if (exchange == "Currency") {
            WSName = "GetCurrencyPositionReport_family";
        }

        // Both selected labels must be keys of ListKeyValue, and their values must contain a
        // hyphen: the part before it is sent as the year and the part after as the month, so a
        // value "A-B" gives year A and month B; a missing key leaves From or To null and split
        // then throws.
        String From = ListKeyValue.get(Aexpiryfrom_spinner.getSelectedItem().toString());
        String To = ListKeyValue.get(Aexpiryto_spinner.getSelectedItem().toString());
        String fromyear = From.split("-")[0];
        String toyear = To.split("-")[0];
        String frommonth = From.split("-")[1];
        String tomonth = To.split("-")[1];
        // Parameter order matters to the service: the logged-in client code always comes first,
        // then from year, from month, to year, to month, an empty field, the status code, and last
        // the client code that may have been chosen from the family list.
        String[] parameters = {SessionVariable.getInstance().getClientCode(), fromyear, frommonth, toyear, tomonth, "", clientstatus, clientcode};
        pd.show();

        // WSName is passed both inside the request and as the call name, and this report request
        // uses the session key instead of the global one.
        callWS(this, WebServiceDetails.GetRequestParameter(WSName, parameters, SessionVariable.getInstance().getSecKey()), WSName, new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetPositionReportDetail(response);
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    // Read Response and bind to the adaptor
    private void ReadResponse_GetPositionReportDetail(JSONObject response) {
        // Cleared up front so an earlier no-result message does not linger over a new non-empty
        // report.
        ANoResultWindow.setVisibility(View.GONE);
        try {

            if (response != null) {
                // The service wraps its rows as a JSON array string under "d"; a missing key gives
                // an empty string, which the JSONArray constructor rejects, so control lands in
                // the catch below.
                String s = response.optString("d");
                JSONArray js = new JSONArray(s.toString());
                // A non-empty array shows the grid, collapses the filter panel and reveals the
                // toggle that reopens it; an empty array keeps the filter open, shows the
                // no-result window and hides the toggle.
                if (js.length() > 0) {
                    AgridData.setVisibility(View.VISIBLE);
                    Afilterlayout.setVisibility(View.GONE);
                    Atxtfilterhidshow.setVisibility(View.VISIBLE);
                } else {
                    Afilterlayout.setVisibility(View.VISIBLE);
                    ANoResultWindow.setVisibility(View.VISIBLE);
                    Atxtfilterhidshow.setVisibility(View.GONE);
                }
                RowItemPositionOpen = new ArrayList<RowItem_Position>();
                RowItemPositionClose = new ArrayList<RowItem_Position>();

                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonResObj = js.getJSONObject(i);
                    String stockname = "", unrealizeProfitTotal = "", currentprice = "", Avgprice = "", sellqty = "", buyqty = "", sellrate = "";
                    String Buyrate = "", openprofit = "", Closeprofit = "", jsonStatus = "", status = "";

                    // Every field is read with getString, so one missing key throws before any
                    // adapter is set, and the catch then shows the no-result window for the whole
                    // report.
                    buyqty = jsonResObj.getString("UnrealizeBuyQty");
                    currentprice = jsonResObj.getString("CURR_RATE");
                    Avgprice = jsonResObj.getString("AvgRate");
                    sellqty = jsonResObj.getString("UnrealizeSellQty");
                    unrealizeProfitTotal = jsonResObj.getString("LongQty");
                    Buyrate = jsonResObj.getString("BuyRate");
                    sellrate = jsonResObj.getString("SellRate");
                    openprofit = jsonResObj.getString("Unrealizeprofit");
                    Closeprofit = jsonResObj.getString("TotalProfit");
                    jsonStatus = jsonResObj.getString("CheckFlag");

                    String symbol = jsonResObj.getString("Symbol").trim();
                    String instrument = jsonResObj.getString("Instr_Type").trim();
                    String option = jsonResObj.getString("Option_Type").trim();
                    String expdate = jsonResObj.getString("Exp_Date");
                    // The display name joins symbol, instrument type, option type and expiry date
                    // with single spaces; the first three are trimmed but the date is used as
                    // received.
                    stockname = symbol + " " + instrument + " " + option + " " + expdate;
                    // Rows are split by CheckFlag: 0 goes to the open list with Unrealizeprofit as
                    // its profit, 1 goes to the closed list with TotalProfit, and any other flag
                    // drops the row; the LongQty field fills the sixth constructor slot in both
                    // cases.
                    if (jsonStatus.equals("0")) {
                        RowItem_Position items = new RowItem_Position(stockname, buyqty, currentprice, Avgprice, sellqty, unrealizeProfitTotal,
                                Buyrate, sellrate, openprofit, jsonStatus);
                        RowItemPositionOpen.add(items);
                    }
                    else if (jsonStatus.equals("1")) {
                        RowItem_Position items = new RowItem_Position(stockname, buyqty, currentprice, Avgprice, sellqty, unrealizeProfitTotal,
                                Buyrate, sellrate, Closeprofit, jsonStatus);
                        RowItemPositionClose.add(items);
                    }
                }
                // Each list is bound and its section shown only when it has rows, so an ALL query
                // can show one section, both, or, when every row has another flag, neither.
                if (RowItemPositionOpen.size() > 0) {
                    CustomAdaptor_Position adapter = new CustomAdaptor_Position(getApplicationContext(), R.layout.activity_list_item_positionreport, RowItemPositionOpen, AlistpositionOpen);
                    AlistpositionOpen.setAdapter(adapter);
                    Aopenposition.setVisibility(View.VISIBLE);
                    Appheart.updateListViewHeight(AlistpositionOpen,0);
                }
                if (RowItemPositionClose.size() > 0) {
                    CustomAdaptor_Position adapter = new CustomAdaptor_Position(getApplicationContext(), R.layout.activity_list_item_positionreport, RowItemPositionClose, Alistpositionclose);
                    Alistpositionclose.setAdapter(adapter);
                    Acloseposition.setVisibility(View.VISIBLE);
                    Appheart.updateListViewHeight(Alistpositionclose,0);
                }

            } else {
                // A null response is treated like an empty report.
                ANoResultWindow.setVisibility(View.VISIBLE);
                AgridData.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any parsing failure, including a missing field or a malformed "d" string, hides the
            // grid and shows the no-result window.
            ANoResultWindow.setVisibility(View.VISIBLE);
            AgridData.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh repeats the query with the current filters; unlike the show button, it does not
        // hide the open and closed sections before calling ShowPosition.
        if (item.getItemId() == R.id.action_refresh) {
            ShowPosition();
        }
        // Every item, refresh included, is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }
}
