/*
 * Lets the signed-in client manage price alerts on scrips: it lists saved alerts, searches scrips
 * as the user types, fetches the rate of a picked scrip and saves an alert price for it. Every
 * request goes through callWS with parameters built by WebServiceDetails.GetRequestParameter, and
 * each reply is parsed from the JSON array string under key "d". The search lists and the
 * script-code view are shared state: the search fills the lists, a dropdown tap reads them to find
 * the id, the detail reply writes the code, and SaveAlert reads it. Extras on the opening intent
 * first trigger a snooze or delete request.
 */
package com.obvovik.broking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.StockWatch.CustomAdaptor_Stockwatch;
import com.obvovik.broking.Helper.StockWatch.RowItem_Stockwatch;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields prefixed with A hold views looked up once in onCreate and reused by the reply handlers
 * below.
 */
public class StockwatchActivity extends BaseActivity {
    TextView AtextViewScriptname, AtextViewCMP, AtextViewScriptCode,AtxteditAlertPrice;
    AutoCompleteTextView Asearchscrip;
    ImageButton AbtnAdd;
    Button AbtnSavetockWatch, AbtnCancel;
    ListView AlistStockWatch;
    LinearLayout Alayout_scriptDetail, Atoplayout, AgridData;
    boolean clicked = false;
    Context mcontext = this;
    /**
     * searchScriptName and searchScriptId are parallel lists: index i of each comes from the same
     * row of the last FillScript reply, so a name's position gives its id.
     */
    private ArrayList<String> searchScriptName = new ArrayList<>();
    private ArrayList<String> searchScriptId = new ArrayList<>();
    private HashMap<String, String> searchScriptHASH = new HashMap<>();
    private ArrayAdapter arrayAdapter;
    /**
     * Id of the scrip last picked from the dropdown; set in the item click handler and passed on
     * to GetScriptDetail.
     */
    public String SearchScripCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockwatch);
        this.pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);

        // Extras carry one alert's tpcode, scripcd and callid plus an actiontype; "S" sends a
        // snooze request, "D" a delete request, and any other value sends nothing, after which the
        // screen is built as usual.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String TpCode = bundle.getString("tpcode");
            String ScripCode = bundle.getString("scripcd");
            String CalID = bundle.getString("callid");
            String ActionType = bundle.getString("actiontype");
            // call api to snooze or delete the watch
            if (ActionType.equals("S")) {
                //snoozWatch api called
                snoozWatch(TpCode, ScripCode, CalID);
            } else if (ActionType.equals("D")) {
                //DeleteWatch api called
                DeleteWatch(TpCode, ScripCode, CalID);
            }
        }
        InsertReportAccessLog("StockWatchActivity");
        AbtnAdd = (ImageButton) findViewById(R.id.btnAdd);
        AlistStockWatch = (ListView) findViewById(R.id.listStockWatch);
        AbtnSavetockWatch = (Button) findViewById(R.id.btnAddStockWatch);
        AbtnCancel = (Button) findViewById(R.id.btnCancel);

        AtextViewScriptname = (TextView) findViewById(R.id.textViewScriptname);
        AtextViewCMP = (TextView) findViewById(R.id.textViewCMP);
        AtextViewScriptCode = (TextView) findViewById(R.id.textViewScriptCode);
        AtxteditAlertPrice = (TextView) findViewById(R.id.txteditAlertPrice);
        // "0" marks that no scrip has been confirmed; SaveAlert rejects an empty or "0" code, so
        // an alert can be saved only after ReadResponse_GetAllScriptDetail writes a real code.
        AtextViewScriptCode.setText("0");
        Asearchscrip = (AutoCompleteTextView) findViewById(R.id.searchscrip);

        Asearchscrip.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clicked == false) {

                }
                // Searches only once the trimmed text has at least three characters, e.g. "in"
                // sends nothing while "inf" sends FillScript; every further keystroke past that
                // sends another request.
                if (s.toString().trim().length() > 2) {
                    autocomplete(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }


        });
        Asearchscrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked = true;
                // Resets the code to "0" before the lookup, so until the detail reply confirms
                // status "1" SaveAlert refuses the selection instead of using the previous scrip's
                // code.
                AtextViewScriptCode.setText("0");
                // position counts in the filtered dropdown, so the tapped name finds its id.
                String name = parent.getItemAtPosition(position).toString();
                // The dropdown shows the trimmed names stored in searchScriptName, so indexOf
                // finds the tapped name's slot and the id at that index is taken; with duplicate
                // names, the first one's id is used.
                SearchScripCode = searchScriptId.get(searchScriptName.indexOf(name));
                GetScriptDetail(SearchScripCode, name);

            }
        });
        Atoplayout = (LinearLayout) findViewById(R.id.toplayout);
        AgridData = (LinearLayout) findViewById(R.id.gridData);
        // The add form and the scrip detail panel start hidden; the add button shows the form and
        // a status "1" detail reply shows the panel.
        Atoplayout.setVisibility(View.GONE);
        Alayout_scriptDetail = (LinearLayout) findViewById(R.id.layout_scriptDetail);
        Alayout_scriptDetail.setVisibility(View.GONE);
        AbtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Atoplayout.setVisibility(View.VISIBLE);

            }
        });
        AbtnSavetockWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveAlert();
            }
        });
        AbtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the code to empty also makes SaveAlert refuse until a new scrip is
                // confirmed; the detail panel's visibility is left as it is.
                AtextViewScriptCode.setText("");
                Asearchscrip.setText("");
                AtextViewCMP.setText("");
                AtextViewScriptname.setText("");
                Atoplayout.setVisibility(View.GONE);
            }
        });

        // Loads the alert list on every creation, including right after a snooze or delete request
        // has been sent, without waiting for that reply.
        ShowAllWatch();

    }

    /**
     * Checks the confirmed scrip code and the typed price, then sends SaveTradeAlertData_family
     * with the client code, scrip code, price and the client code again as AlertBy. The checks
     * compare strings, so "" and "0" are refused but "0.0" or "00" pass.
     */
    private void SaveAlert() {
        String AlertBy = SessionVariable.getInstance().getClientCode();
        String scriptCode = AtextViewScriptCode.getText().toString();
        if (scriptCode.isEmpty() || scriptCode.equals("0")) {
            pd.ShowMessage("Script Code is not valid");
            return;
        }
        String txteditPrice = AtxteditAlertPrice.getText().toString();
        if (txteditPrice.isEmpty() || txteditPrice.equals("0")) {
            pd.ShowMessage("Please insert alert price");
            return;
        }
        String type = "SaveTradeAlertData_family";
        String[] params = {SessionVariable.getInstance().getClientCode(), scriptCode, txteditPrice, AlertBy};
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter(type, params, SessionVariable.getInstance().getSecKey()), type,new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_SaveTradeAlert(response);
                pd.dismiss();
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Each row of the "d" array carries a status: "1" or "3" shows the server's message, clears
     * the form fields and hides the detail panel; "2" reports the five-alert limit; anything else
     * reports an invalid scrip.
     */
    private void ReadResponse_SaveTradeAlert(JSONObject response) {
        try {
            if (response != null) {
                String iData = response.optString("d");
                JSONArray jsonarray = new JSONArray(iData.toString());
                // An empty array throws here, and the empty catch sends control straight to the
                // list refresh below.
                JSONObject sessionValidate = jsonarray.getJSONObject(0);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String aa = jsonobject.getString("status");
                    if(aa.equals("1") || aa.equals("3")){
                        pd.ShowMessage(jsonobject.getString("message"));
                        AtextViewScriptCode.setText("");
                        Asearchscrip.setText("");
                        AtextViewCMP.setText("");
                        AtextViewScriptname.setText("");
                        Alayout_scriptDetail.setVisibility(View.GONE);
                    }else if(aa.equals("2")) {
                        pd.ShowMessage("You can set only 5 alert");
                    }else{
                        pd.ShowMessage("Invalid Scrip code/Symbol");
                    }
                }
            }else{
                pd.ShowMessage("Invalid Scrip code");
            }

        }catch (Exception ex){}
        // Sits after the try, so the alert list is reloaded after success, a null response or a
        // parse failure alike.
        ShowAllWatch();
    }

    /**
     * Clears the list first so old rows vanish while GetTradeAlertData_family runs; the client
     * code is sent as both parameters and the reply goes to ReadResponse_GetStockWatchDetail.
     */
    private void ShowAllWatch() {
        AlistStockWatch.setAdapter(null);
        String TpCode = SessionVariable.getInstance().getClientCode();
        String type = "GetTradeAlertData_family";
        String[] params = {SessionVariable.getInstance().getClientCode(), TpCode};
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter(type, params, SessionVariable.getInstance().getSecKey()), type,new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetStockWatchDetail(response);
                pd.dismiss();
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Row 0 doubles as the session check: when Appheart.ISSesionExpired reports it expired, its
     * Message is shown and LoginActivity is opened without building the list. Otherwise each row's
     * Finalrate, alertprice, scripname and scripcd become one RowItem_Stockwatch, in reply order.
     */
    private void ReadResponse_GetStockWatchDetail(JSONObject response) {
        if (response != null) {
            try {
                String iData = response.optString("d");
                JSONArray jsonarray = new JSONArray(iData.toString());
                JSONObject sessionValidate = jsonarray.getJSONObject(0);
                if (Appheart.ISSesionExpired(sessionValidate)) {
                    String msg = sessionValidate.getString("Message");
                    pd.ShowMessage(msg);
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Only shows the grid; nothing in this file hides it again.
                if (jsonarray.length() > 0) {
                    AgridData.setVisibility(View.VISIBLE);

                }
                // A new list replaces the field on each reply, so the adapter built below holds
                // only this reply's rows.
                rowItemsStockwatch = new ArrayList<RowItem_Stockwatch>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String finalrate = jsonobject.getString("Finalrate");
                    String alertrate = jsonobject.getString("alertprice");
                    String scripname = jsonobject.getString("scripname");
                    String scripcode = jsonobject.getString("scripcd");
                    RowItem_Stockwatch rowItem = new RowItem_Stockwatch(finalrate, alertrate, scripname,scripcode);
                    rowItemsStockwatch.add(rowItem);

                }
                CustomAdaptor_Stockwatch adapter = new CustomAdaptor_Stockwatch(getApplicationContext(), R.layout.list_item_stockwatch, rowItemsStockwatch);
                AlistStockWatch.setAdapter(adapter);
            } catch (Exception ex) {

            }
        }
    }

    // script search
    public void autocomplete(String text) {
        // Sends FillScript with the client code and the typed text; the reply is handed to
        // ReadResponse_GetAllScriptSuggetion, which rebuilds the dropdown entries.
        String TpCode = SessionVariable.getInstance().getClientCode();
        String type = "FillScript";
        String[] params = {SessionVariable.getInstance().getClientCode(), text};
        BaseActivity BActivity = new BaseActivity();
        BActivity.callWS(this, WebServiceDetails.GetRequestParameter(type, params, SessionVariable.getInstance().getSecKey()), type,new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetAllScriptSuggetion(response);
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    private void ReadResponse_GetAllScriptSuggetion(JSONObject response) {
        // Empties all three lookups first, so after a null reply or a parse failure they hold
        // nothing until the next successful search.
        searchScriptName.clear();
        searchScriptId.clear();
        searchScriptHASH.clear();
        if (response != null) {
            try {
                String iData = response.optString("d");
                JSONArray jsonarray = new JSONArray(iData.toString());

                if (jsonarray.length() > 0) {
                    JSONObject sessionValidate = jsonarray.getJSONObject(0);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String text_name = jsonobject.getString("text");
                        String text_id = jsonobject.getString("id");
                        // Names and ids are trimmed before storing so the dropdown text matches
                        // its list entry exactly; the map keeps the untrimmed name as its key.
                        searchScriptName.add(text_name.trim());
                        searchScriptId.add(text_id.trim());
                        searchScriptHASH.put(text_name, text_id);
                    }
                    // An empty reply leaves the previous adapter on the field; otherwise a fresh
                    // adapter is built from the name list each time.
                    if (searchScriptName.size() > 0) {

                        arrayAdapter = Appheart.spinnerAdapter(this, searchScriptName);
                        Asearchscrip.setAdapter(arrayAdapter);

                    }
                }
            } catch (Exception ex) {
                // The count shows how many names were stored before the failure, e.g. a failure
                // while reading the third row shows 2.
                Appheart.Toast(this, "Error" + ex.getMessage() + String.valueOf(searchScriptName.size()));
            }
        }
    }

    /**
     * Hides the detail panel while searchscrip runs for the picked code; name and code are final
     * so the reply handler can show them, since the reply supplies only status and rate.
     */
    public void GetScriptDetail(final String Scriptcode, final String Scriptname) {
        Alayout_scriptDetail.setVisibility(View.GONE);
        String TpCode = SessionVariable.getInstance().getClientCode();
        String type = "searchscrip";
        String[] params = {SessionVariable.getInstance().getClientCode(), Scriptcode};
        BaseActivity BActivity = new BaseActivity();
        BActivity.callWS(this, WebServiceDetails.GetRequestParameter(type, params, SessionVariable.getInstance().getSecKey()), type,new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetAllScriptDetail(response, Scriptname, Scriptcode);
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * For each row, status "1" writes the code into the script-code view, which arms SaveAlert,
     * and shows the panel with the trimmed name and "CMP: " followed by the rate; any other status
     * toasts an invalid scrip and leaves the code at "0". With several rows, the last one decides
     * what stays on screen.
     */
    private void ReadResponse_GetAllScriptDetail(JSONObject response, String Scriptname, String Scriptcode) {
        if (response != null) {
            try {
                String iData = response.optString("d");
                JSONArray jsonarray = new JSONArray(iData.toString());
                JSONObject sessionValidate = jsonarray.getJSONObject(0);

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String aa = jsonobject.getString("status");
                    if(aa.equals("1")){
                        AtextViewScriptCode.setText(Scriptcode);
                        Alayout_scriptDetail.setVisibility(View.VISIBLE);
                        AtextViewScriptname.setText(Scriptname.trim());
                        AtextViewCMP.setText("CMP: " + jsonobject.getString("rate"));
                }else
                    {
                        Appheart.Toast(mcontext,"Invalid Scrip code/Symbol");
                    }

                }
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Sends SnoozTradealert for the alert named by the intent extras, built with
     * WebServiceDetails.Globalkey instead of the session key the other requests use; the reply
     * goes to ReadResponse_SnoozDeleteWatchResponse.
     */
    private  void snoozWatch(String tpcode,String scripcd,String callid)
    {
        String type = "SnoozTradealert";
        String[] params = {tpcode, scripcd,callid};
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter(type, params, WebServiceDetails.Globalkey), type,new onResponse() {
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
     * Same request shape and reply handler as snoozWatch, with DeleteTradealert1 as the type.
     */
    private  void DeleteWatch(String tpcode,String scripcd,String callid)
    {
        String type = "DeleteTradealert1";
        String[] params = {tpcode, scripcd,callid};
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter(type, params, WebServiceDetails.Globalkey), type,new onResponse() {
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
     * Reads only row 0: an expired session shows its Message, opens LoginActivity and returns
     * before the dismiss at the end; otherwise row 0's message is toasted.
     */
    private void ReadResponse_SnoozDeleteWatchResponse(JSONObject response) {
        if (response != null) {
            try {
                String iData = response.optString("d");
                JSONArray jsonarray = new JSONArray(iData.toString());
                JSONObject sessionValidate = jsonarray.getJSONObject(0);
                if (Appheart.ISSesionExpired(sessionValidate)) {
                    String msg = sessionValidate.getString("Message");
                    pd.ShowMessage(msg);
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                String satus = sessionValidate.getString("status");
                String msg = sessionValidate.getString("message");
                Appheart.Toast(getApplicationContext(),msg);
            }catch (Exception ex){}

        }
        // Also reached after a null response or a parse failure.
        pd.dismiss();
    }


    /**
     * The refresh item reloads the alert list; every item, refresh included, still goes on to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh)
            ShowAllWatch();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Rows behind the alert list, replaced by each ReadResponse_GetStockWatchDetail call.
     */
    List<RowItem_Stockwatch> rowItemsStockwatch;
}
