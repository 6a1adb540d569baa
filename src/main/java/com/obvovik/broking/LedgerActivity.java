/*
 * Shows a client's ledger for a chosen financial year, fifteen rows per page, with a running total
 * and a per-segment breakdown. onCreate wires the spinners and buttons and starts two loads: the
 * family/client list and the financial-year list. Every page load goes through Show, which checks
 * the year and the session, builds the web-service request and hands the reply to
 * ReadResponse_GetLedgerDetail. That method fills the list and the total and sets the paging
 * controls from the row count the server reports. Paging state lives in countfrom, countTo and k,
 * which Show overwrites on each call and the Next and Previous buttons step from.
 */
package com.obvovik.broking;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.Ledger.CustomAdaptor_Ledger;
import com.obvovik.broking.Helper.Ledger.RowItem_Ledger;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen owns one progress dialog (pd). Each Show call shows it, and it is dismissed on the
 * year-check, session-check, success and exception paths.
 */
public class LedgerActivity extends BaseActivity {

    LinearLayout AResultWindow;
    LinearLayout ANoResultWindow;

    LinearLayout AdatalodingWindow;
    Spinner AdlFamilyCl;
    Spinner AdlFyear;

    TextView Atotalbalance;
    LinearLayout Alayout_family;
    ListView Alistledger;
    LinearLayout Apaging;
    ImageView AbtnNext;
    ImageView AbtnPrevious;
    TextView Alblpagename;

    Button AbtnShow;

    private PopupWindow popup;
    Dialog popupView;

    /**
     * Rebuilt from scratch on every successful response, so each page's list holds only that
     * page's rows.
     */
    List<RowItem_Ledger> rowItemsLedger;

    /**
     * countfrom and countTo are the 1-based, inclusive row range of the current page, and k is its
     * page number. The page size of 15 is hard-coded here, in Show callers, in the Next and
     * Previous handlers and in the page maths. Page 2, for example, is countfrom 16, countTo 30, k
     * 2.
     */
    int countfrom = 1;
    int countTo = 15;
    int k = 1;
    final List<String> listText = new ArrayList<String>();
    final List<String> listid = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);

        pd= new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        InsertReportAccessLog("LedgerActivity");

        AResultWindow = (LinearLayout) findViewById(R.id.ResultWindow);
        AResultWindow.setVisibility(View.GONE);

        ANoResultWindow = (LinearLayout) findViewById(R.id.NoResultWindow);
        ANoResultWindow.setVisibility(View.GONE);

        AdatalodingWindow=(LinearLayout) findViewById(R.id.datalodingWindow);
        AdatalodingWindow.setVisibility(View.GONE);

        Apaging= (LinearLayout) findViewById(R.id.paging);
        Apaging.setVisibility(View.GONE);

        AdlFamilyCl=(Spinner) findViewById(R.id.dlFamilyCl);
        AdlFyear = (Spinner) findViewById(R.id.dlFyear);

        Alayout_family=(LinearLayout) findViewById(R.id.layout_family);
        Alistledger= (ListView) findViewById(R.id.listledger);

        AbtnShow = (Button) findViewById(R.id.btnShow);
        Atotalbalance = (TextView) findViewById(R.id.totalbalance);
        AbtnNext= (ImageView) findViewById(R.id.imgnext);

        AbtnPrevious= (ImageView) findViewById(R.id.imgprevious);

        Alblpagename=(TextView) findViewById(R.id.lblpagename);

        // Changing the family/client choice always reloads from page 1. Android also fires this
        // for the initial selection once the spinner gets its adapter, which can happen before the
        // year list has arrived.
        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getChildAt(0) is the view showing the current selection, recoloured on each
                // pick.
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.dark_blue));  // You can assign here any color
                Show(1, 15, 1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Picking a year only recolours it and does not reload; the Show button, refresh or a
        // family change is needed to load the new year.
        AdlFyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.white));  // You can assign here any color
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Load family & clients list form webserver
        GetFamilyCl(AdlFamilyCl,Alayout_family);

        // Load Finyear details from webserver
        GetFinyear();

        AbtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 1 (1..15): k becomes 2, countfrom 16, countTo 30. countfrom is derived
                // from the old countTo, so it relies on Show having stored the last page's range.
                k=k+1;
                countfrom=countTo+1;
                countTo=k*15;
                AbtnNext.setVisibility(View.VISIBLE);
                Show(countfrom, countTo,k);
            }
        });

        AbtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 2 (16..30): k becomes 1, countfrom 1, countTo 15. This handler has no
                // lower bound of its own; it depends on the button being hidden on page 1.
                k=k-1;
                countfrom=countfrom-15;
                countTo=k*15;
                Show(countfrom, countTo, k);
            }
        });

        // Show Button Click
        AbtnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always restarts at page 1 for the current spinner choices.
                Show(1, 15, 1);
            }
        });
    }

    /**
     * Loads the year list with an empty parameter array and the global key rather than the session
     * key, then triggers the first ledger load once the years are in place.
     */
    private void GetFinyear() {
        String[] arrPara = { };
        pd.show();
        Map<String, String> JSonSendString;
        JSonSendString= WebServiceDetails.GetRequestParameter("FillFinanCialYears", arrPara, WebServiceDetails.Globalkey);

        callWS(LedgerActivity.this, JSonSendString, "FillFinanCialYears", new onResponse() {
            @Override
            public void onGetResponse(final JSONObject response) {
                FillDropDown(response,AdlFyear,"Select Year","Year","Year");
                // Position 0 is rejected by Show's year check, so index 1 is selected before
                // calling Show; otherwise the first automatic load would only show the "Please
                // select Year" toast.
                AdlFyear.setSelection(1);
                // Uses the stored paging fields, which are still 1, 15 and 1 unless a load has
                // already changed them.
                Show(countfrom, countTo,k);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The page it loads becomes the current page: countfrom, countTo and k take its parameters, so
     * Next and Previous step on from it.
     */
    private void Show(final int countfrom, final int counto, final int pageno){
        this.countfrom = countfrom; this.countTo = counto; this.k = pageno;
        pd.show();
        AResultWindow.setVisibility(View.GONE);
        ANoResultWindow.setVisibility(View.GONE);
        AdatalodingWindow.setVisibility(View.VISIBLE);
        // Clearing the adapter empties the list while the request is in flight, so stale rows from
        // the previous page are not shown.
        Alistledger.setAdapter(null);

        // Defaults to the logged-in client's own code; it is replaced only when a family member is
        // picked.
        String clientcode= SessionVariable.getInstance().getClientCode();
        Map<String, String> JSonSendString;

        // Position 0 counts as no year selected, and so does -1 while the years are still loading
        // (the family list can arrive first). The progress dialog and loading window shown above
        // are taken down again.
        if(AdlFyear.getSelectedItemPosition() <= 0){
            pd.dismiss();
            AdatalodingWindow.setVisibility(View.GONE);
            Appheart.Toast(LedgerActivity.this,"Please select Year");
            return;
        }
        String finyear=AdlFyear.getSelectedItem().toString();

        // The family spinner is only consulted when visible and past its first item. An item
        // reading "X-Name" yields "X", the text before the first hyphen.
        if(AdlFamilyCl.getVisibility()==View.VISIBLE)
            if(AdlFamilyCl.getSelectedItemPosition () > 0){
                String smartId=AdlFamilyCl.getSelectedItem().toString();
                clientcode=smartId.substring(0,smartId.indexOf("-"));
            }

        // Check Session variable
        if(SessionVariable.getInstance().getClientCode().isEmpty() || SessionVariable.getInstance().getSecKey().isEmpty())
        {
            pd.ShowMessage("Session Expired");
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            pd.dismiss();
            return;
        }

        // Parameter order is: logged-in client code, financial year, first row, last row, then the
        // selected (possibly family member) client code. The request is signed with the session
        // key.
        JSonSendString= WebServiceDetails.GetRequestParameter("GetLedgerViewWithVersionfamily", new String[]{SessionVariable.getInstance().getClientCode(), finyear,String.valueOf(countfrom),String.valueOf(counto),clientcode}, SessionVariable.getInstance().getSecKey());

        callWS(LedgerActivity.this,JSonSendString,"GetLedgerViewWithVersionfamily",new onResponse() {
            @Override
            public void onGetResponse(final JSONObject response) {
                ReadResponse_GetLedgerDetail(response,countfrom,counto,pageno);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
                // Only the loading window is hidden here; the result and no-result windows stay
                // hidden and the list stays empty.
                AdatalodingWindow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * countfrom and pageno are passed in from Show's own arguments, so the page label and button
     * states match the request that produced this response rather than any later change to the
     * fields.
     */
    private void ReadResponse_GetLedgerDetail(final JSONObject response, int countfrom, int counto, int pageno) {
        try {
            if (response != null) {

                // The payload arrives as a JSON array encoded inside the string field "d", so it
                // is parsed a second time here.
                String s = response.optString("d");
                JSONArray jsonRootObject =  new JSONArray(s.toString());

                if(jsonRootObject.length()>0) {
                    AResultWindow.setVisibility(View.VISIBLE);
                    ANoResultWindow.setVisibility(View.GONE);
                    AdatalodingWindow.setVisibility(View.GONE);
                }
                else {
                    AResultWindow.setVisibility(View.GONE);
                    ANoResultWindow.setVisibility(View.VISIBLE);
                    AdatalodingWindow.setVisibility(View.GONE);
                }

                // The first row doubles as the summary row: it carries the session flag,
                // TotalLedger and count besides its own ledger fields. With an empty array this
                // call throws, and the catch below shows the no-result window and dismisses the
                // dialog.
                JSONObject checkSession = jsonRootObject.getJSONObject(0);
                if (Appheart.ISSesionExpired(checkSession)) {
                    String strmessage = checkSession.getString("Message");
                    pd.ShowMessage(strmessage);
                    Intent LogInPage=new Intent(LedgerActivity.this, LoginActivity.class);
                    startActivity(LogInPage);
                    return;
                }

                // The minus sign is stripped from the displayed total; the sign is conveyed only
                // by the colour chosen below. Tapping the total opens the segment breakdown built
                // from this same response.
                Atotalbalance.setText(jsonRootObject.getJSONObject(0).getString("TotalLedger").replace("-",""));
                Atotalbalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowPopup(response);
                    }
                });

                    // Zero or negative totals are green, positive ones red.
                    if (jsonRootObject.getJSONObject(0).getInt("TotalLedger") <= 0) {
                        Atotalbalance.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        Atotalbalance.setTextColor(getResources().getColor(R.color.Red));
                    }

                // count is the total number of rows across all pages, not the length of this page.
                // Pages are its ceiling division by 15: 31 rows give 2 + 1 = 3 pages, 30 rows give
                // exactly 2.
                int totalrow = jsonRootObject.getJSONObject(0).getInt("count");
                int totpage;
                if (totalrow % 15 > 0) {
                    totpage = (totalrow / 15) + 1;
                } else {
                    totpage = totalrow / 15;
                }

                if (totpage>1) {
                    Apaging.setVisibility(View.VISIBLE);
                } else {
                    Apaging.setVisibility(View.GONE);
                }

                // Label reads "current / total", e.g. "2 / 3".
                String name = String.valueOf(pageno)+" / "+ String.valueOf(totpage);
                Alblpagename.setText(name);

                // Next hides once this page's upper bound reaches the total. With 31 rows, page 2
                // (to 30) keeps it, while page 3 (to 45) hides it.
                if (counto >= totalrow) {
                    AbtnNext.setVisibility(View.GONE);
                } else {
                    AbtnNext.setVisibility(View.VISIBLE);
                }
                // Only a page ending at row 15, i.e. page 1, hides Previous.
                if (counto==15){
                    AbtnPrevious.setVisibility(View.GONE);
                }else{
                    AbtnPrevious.setVisibility(View.VISIBLE);
                }

                // Every row in the response, including the summary row, becomes a list item built
                // from its date, particulars, amount and running balance.
                rowItemsLedger= new ArrayList<RowItem_Ledger>();
                for (int i = 0; i < jsonRootObject.length(); i++) {
                    JSONObject row = jsonRootObject.getJSONObject(i);
                    String ldt=row.getString("ld_dt");
                    String sl=row.getString("Particular");
                    String count1=row.getString("Bal");
                    String totalbal=row.getString("TatalBAL");
                    RowItem_Ledger item = new RowItem_Ledger(ldt,sl,count1,totalbal);
                    rowItemsLedger.add(item);
                }

                CustomAdaptor_Ledger adapter1 = new CustomAdaptor_Ledger(getApplicationContext(), R.layout.list_item_ledger, rowItemsLedger);
                Alistledger.setAdapter(adapter1);
            }
            else {
                AResultWindow.setVisibility(View.GONE);
                ANoResultWindow.setVisibility(View.VISIBLE);
                AdatalodingWindow.setVisibility(View.GONE);
            }
            pd.dismiss();
        }
        catch (Exception e) {
            AResultWindow.setVisibility(View.GONE);
            ANoResultWindow.setVisibility(View.VISIBLE);
            AdatalodingWindow.setVisibility(View.GONE);
            pd.dismiss();
        }

    }

    /**
     * Parses with the first pattern and reformats with the second, both in the default locale. A
     * parse failure propagates to the caller as ParseException.
     */
    public static String converDateFormate(String oldpattern,String newPattern,String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(oldpattern);
        Date date = sdf.parse(dateString);
        sdf = new SimpleDateFormat(newPattern);
        String date_ = sdf.format(date);
        System.out.println(""+date_);
        return date_;
    }

    /**
     * Builds a new dialog on every tap from the response captured when the total was displayed, so
     * it always matches the page last loaded.
     */
    private void ShowPopup(JSONObject response)
    {
        popupView= new Dialog(this);
        popupView.setContentView(R.layout.activity_ledgerpopup);
        Button button_close = (Button)  popupView.findViewById(R.id.button_close); // To close Popup

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close the popup window on button click
                popupView.dismiss();
            }
        });

        try {
            TextView Albltotatbal = (TextView) popupView.findViewById(R.id.txttotalpopup);

            TextView ABSECashValue = (TextView) popupView.findViewById(R.id.BSECashValue);
            TextView ABSEFOValue = (TextView) popupView.findViewById(R.id.BSEFOValue);

            TextView ANSECASHValue = (TextView) popupView.findViewById(R.id.NSECASHValue);
            TextView ANSEFOValue = (TextView) popupView.findViewById(R.id.NSEFOValue);
            TextView ANSEFXValue = (TextView) popupView.findViewById(R.id.NSEFXValue);
            TextView AMCXFXValue = (TextView) popupView.findViewById(R.id.MCXFXValue);
            TextView ADematValue = (TextView) popupView.findViewById(R.id.DematValue);
            TextView AMFValue = (TextView) popupView.findViewById(R.id.MFValue);
            TextView AMCXValue = (TextView) popupView.findViewById(R.id.MCXValue);
            TextView ANCDEXValue = (TextView) popupView.findViewById(R.id.NCDEXValue);
            String s = response.optString("d");
            JSONArray jsonRootObject = new JSONArray(s.toString());

            // Each segment amount is shown without its minus sign. Colour here depends on whether
            // the text contains "-", so a segment of "0" turns red while a zero TotalLedger turns
            // green.
            ABSECashValue.setText(jsonRootObject.getJSONObject(0).getString("BSEAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("BSEAMOUNT").contains("-")) {
                ABSECashValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ABSECashValue.setTextColor(getResources().getColor(R.color.Red));
            }

            ANSECASHValue.setText(jsonRootObject.getJSONObject(0).getString("NSEAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("NSEAMOUNT").contains("-")) {
                ANSECASHValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ANSECASHValue.setTextColor(getResources().getColor(R.color.Red));
            }

            ANSEFOValue.setText(jsonRootObject.getJSONObject(0).getString("FOAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("FOAMOUNT").contains("-")) {
                ANSEFOValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ANSEFOValue.setTextColor(getResources().getColor(R.color.Red));
            }

            ABSEFOValue.setText(jsonRootObject.getJSONObject(0).getString("BSEFOAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("BSEFOAMOUNT").contains("-")) {
                ABSEFOValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ABSEFOValue.setTextColor(getResources().getColor(R.color.Red));
            }

            ANSEFXValue.setText(jsonRootObject.getJSONObject(0).getString("NSECURRAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("NSECURRAMOUNT").contains("-")) {
                ANSEFXValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ANSEFXValue.setTextColor(getResources().getColor(R.color.Red));
            }

            AMCXFXValue.setText(jsonRootObject.getJSONObject(0).getString("MCXSXAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("MCXSXAMOUNT").contains("-")) {
                AMCXFXValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                AMCXFXValue.setTextColor(getResources().getColor(R.color.Red));
            }

            AMFValue.setText(jsonRootObject.getJSONObject(0).getString("MFAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("MFAMOUNT").contains("-")) {
                AMFValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                AMFValue.setTextColor(getResources().getColor(R.color.Red));
            }

            ADematValue.setText(jsonRootObject.getJSONObject(0).getString("DEMATAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("DEMATAMOUNT").contains("-")) {
                ADematValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ADematValue.setTextColor(getResources().getColor(R.color.Red));
            }

            AMCXValue.setText(jsonRootObject.getJSONObject(0).getString("MCXAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("MCXAMOUNT").contains("-")) {
                AMCXValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                AMCXValue.setTextColor(getResources().getColor(R.color.Red));
            }

            ANCDEXValue.setText(jsonRootObject.getJSONObject(0).getString("NCDEXAMOUNT").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getString("NCDEXAMOUNT").contains("-")) {
                ANCDEXValue.setTextColor(getResources().getColor(R.color.green));
            } else {
                ANCDEXValue.setTextColor(getResources().getColor(R.color.Red));
            }

            // The total repeats the numeric check used on the main screen, so its colour matches
            // there.
            Albltotatbal.setText(jsonRootObject.getJSONObject(0).getString("TotalLedger").replace("-", ""));
            if (jsonRootObject.getJSONObject(0).getInt("TotalLedger") <= 0) {
                Albltotatbal.setTextColor(getResources().getColor(R.color.green));
            } else {
                Albltotatbal.setTextColor(getResources().getColor(R.color.Red));
            }
        } catch (Exception e) {
        }
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        popupView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupView.show();
    }

    /**
     * Unlike converDateFormate, a parse failure is printed and an empty string returned, so
     * callers never see an exception.
     */
    private String changeDateFormat(String fromFormat, String toFormat, String inputDate){
        SimpleDateFormat fromFormate = new SimpleDateFormat(fromFormat, Locale.getDefault());
        SimpleDateFormat toFormate = new SimpleDateFormat(toFormat, Locale.getDefault());
        Date date = null;
        try {
            date = fromFormate.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputDate = "";
        if(date != null){
            outputDate = toFormate.format(date);
        }
        return outputDate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Refresh reloads page 1 and still passes the item to the base class.
        if (item.getItemId() == R.id.action_refresh) {
            Show(1, 15, 1);
        }
        return super.onOptionsItemSelected(item);
    }
}
