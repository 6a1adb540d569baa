/*
 * Shows the client's contract notes fifteen per page from the GetContractNote_family service.
 * onCreate wires the family-client spinner and the next and previous buttons. Each of these
 * updates the shared paging fields countfrom, countTo and k, then calls ShowContractNote, which
 * hides the result views and requests that range. The reply goes to
 * ReadResponse_GetContractNoteDetail, which checks for an expired session, derives the page count
 * and button visibility from the first item's counter, and binds the rows. The refresh menu item
 * repeats the current page request.
 */
package com.obvovik.broking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.ContractNote.CustomAdaptor_ContractNote;
import com.obvovik.broking.Helper.ContractNote.RowItem_ContractNote;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractNoteActivity extends BaseActivity {

    ListView AlistcontractNote;
    LinearLayout AgridData;
    LinearLayout ANoResultWindow;
    LinearLayout Apaging;

    List<RowItem_ContractNote> rowItemsContractNote;

    Spinner AdlFamilyCl;
    LinearLayout Alayout_family;

    ImageView AbtnNext, AbtnPrevious;
    /**
     * countfrom and countTo are the row range of the current page and k its page number. They move
     * in step as from = (k-1)*15+1 and to = k*15.
     */
    int countfrom = 1, countTo = 15;
    int k=1;
    TextView Alblpagename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_note);

        InsertReportAccessLog("activity_contract_note");

        pd = new Appheart.TransparentProgressDialog( this, R.layout.anim_loader );
        AlistcontractNote = (ListView) findViewById( R.id.listcontractNote );
        AgridData = (LinearLayout) findViewById( R.id.gridData );
        ANoResultWindow = (LinearLayout) findViewById( R.id.NoResultWindow );
        Apaging = (LinearLayout) findViewById( R.id.paging );

        AdlFamilyCl = (Spinner) findViewById(R.id.dlFamilyCl);
        Alayout_family = (LinearLayout) findViewById( R.id.layout_family );

        AbtnNext = (ImageView) findViewById(R.id.imgnext);
        AbtnPrevious = (ImageView) findViewById(R.id.imgprevious);

        Alblpagename = (TextView) findViewById( R.id.lblpagename );

        GetFamilyCl(AdlFamilyCl, Alayout_family);

        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.dark_blue));
                // Start again from the first page for the newly selected client
                countfrom = 1;
                countTo = 15;
                k = 1;
                ShowContractNote(1, 15, 1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        } );

        ShowContractNote(countfrom, countTo, k);

        AbtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from page 1 (rows 1–15), Next gives k=2, countfrom=16, countTo=30.
                k++;
                countfrom = countTo + 1;
                countTo = k * 15;
                AbtnNext.setVisibility(View.VISIBLE);
                ShowContractNote(countfrom, countTo, k);
            }
        });

        AbtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from page 2 (rows 16–30), Previous gives k=1, countfrom=1, countTo=15.
                k--;
                countfrom = countfrom - 15;
                countTo = k * 15;
                ShowContractNote(countfrom, countTo, k);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, so the callback uses the range captured
     * at call time even if the fields change before the reply arrives.
     */
    private void ShowContractNote(final int countfrom, final int counto, final int pageno)
    {
        // All result views are hidden and the list emptied while the request is pending, so the
        // old page isn't shown with the new one.
        Apaging.setVisibility(View.GONE);
        AgridData.setVisibility(View.GONE);
        ANoResultWindow.setVisibility(View.GONE);
        AlistcontractNote.setAdapter(null);

        String clcode = SessionVariable.getInstance().getClientCode();
        // The family spinner replaces the client code only when it is visible and an entry after
        // position 0 is chosen. The label is cut at its first hyphen, so "A123-Name" gives "A123".
        if (AdlFamilyCl.getVisibility() == View.VISIBLE && AdlFamilyCl.getSelectedItemPosition() > 0) {

            String fclcode = AdlFamilyCl.getSelectedItem().toString();
            int hypen = fclcode.indexOf("-");
            clcode = fclcode.substring(0, hypen);

        }

        // Parameter order is: logged-in client code, an empty value, range start, range end, then
        // the client whose notes are shown. This request passes the session key.
        String paramName[] = { SessionVariable.getInstance().getClientCode(), "", String.valueOf(countfrom), String.valueOf(counto), clcode };
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("GetContractNote_family", paramName, SessionVariable.getInstance().getSecKey()), "GetContractNote_family", new
                onResponse() {
                    @Override
                    public void onGetResponse(final JSONObject response)
                    {
                        ReadResponse_GetContractNoteDetail(response,countfrom, counto, pageno);
                        pd.dismiss();
                    }
                    @Override
                    public void onGetError(VolleyError error) {
                        error.printStackTrace();
                    }
                } );
    }

    /**
     * The reply is a JSON array held as a string under "d". An empty array makes getJSONObject(0)
     * throw, and the catch turns that into the no-result view.
     */
    private void ReadResponse_GetContractNoteDetail(JSONObject response, int countfrom, int counto, int pageno)
    {
        try {
            if (response != null) {
                String Response = response.optString("d");
                JSONArray json_array = new JSONArray(Response.toString());

                JSONObject obj2 = json_array.getJSONObject(0);

                // An expired session is signalled in the first element. Its Message is shown and
                // the login screen opened, and the return skips building the list.
                if(Appheart.ISSesionExpired(obj2)) {
                    String sMessage = obj2.getString("Message");
                    pd.ShowMessage(sMessage);
                    startActivity(new Intent(ContractNoteActivity.this, LoginActivity.class));
                    return;
                }

                if (json_array.length() > 0)
                {
                    AgridData.setVisibility(View.VISIBLE);
                    ANoResultWindow.setVisibility(View.GONE);
                }
                else
                {
                    AgridData.setVisibility(View.GONE);
                    ANoResultWindow.setVisibility(View.VISIBLE);
                }
                JSONObject obj = json_array.getJSONObject(0);
                // counter is the total row count, carried on the first item. The page count is its
                // ceiling division by 15; for example, 31 rows give two full pages plus a
                // remainder, so 3 pages.
                int counter = obj.getInt("counter");
                int ipaging;
                if (counter % 15 > 0) {
                    ipaging = counter / 15 + 1;
                } else {
                    ipaging = counter / 15;
                }
                if (ipaging > 1) {
                    Apaging.setVisibility(View.VISIBLE);
                } else {
                    Apaging.setVisibility(View.GONE);
                }

                String lblpagename = String.valueOf(pageno) + " / " + String.valueOf(ipaging);
                Alblpagename.setText(lblpagename);

                // Next is hidden once the page end reaches the total; for example, with 31 rows
                // page 3 ends at 45, which is at least 31.
                if (counto >= counter) {
                    AbtnNext.setVisibility(View.GONE);
                } else {
                    AbtnNext.setVisibility(View.VISIBLE);
                }
                // Only the first page ends at 15, so Previous is hidden there and shown on every
                // later page.
                if (counto == 15) {
                    AbtnPrevious.setVisibility(View.GONE);
                } else {
                    AbtnPrevious.setVisibility(View.VISIBLE);
                }
                rowItemsContractNote = new ArrayList<RowItem_ContractNote>();

                RowItem_ContractNote row;
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject obj1 = json_array.getJSONObject(i);
                    String ContractDateNew = obj1.getString("ContractDateNew");
                    String ClientCode = obj1.getString("ClientCode");
                    String CmpName = obj1.getString("CmpName");
                    String Filename = obj1.getString("Filename");

                    row = new RowItem_ContractNote(ContractDateNew, CmpName, Filename, ClientCode);
                    rowItemsContractNote.add(row);
                }
                CustomAdaptor_ContractNote adapter = new CustomAdaptor_ContractNote(getApplicationContext(), R.layout.list_item_contract_note, rowItemsContractNote);
                AlistcontractNote.setAdapter(adapter);
            } else {
                AgridData.setVisibility(View.GONE);
                ANoResultWindow.setVisibility(View.VISIBLE);
            }
        } catch (Exception Ex) {
            AgridData.setVisibility(View.GONE);
            ANoResultWindow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the current page from the stored paging fields, and the event is still
        // passed to the superclass.
        if (item.getItemId() == R.id.action_refresh) ShowContractNote(countfrom, countTo, k);
        return super.onOptionsItemSelected(item);
    }
}
