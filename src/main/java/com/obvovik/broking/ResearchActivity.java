/*
 * Loads the research report list for the session's client code from a web service as soon as the
 * activity opens, and binds each returned Filename and Title pair to a ListView. A session-expired
 * reply sends the user to the login screen instead, and the refresh menu item repeats the request.
 */
package com.obvovik.broking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.Research.CustomAdaptor_Research;
import com.obvovik.broking.Helper.Research.RowItem_Research;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResearchActivity extends BaseActivity {

    /**
     * Rebuilt on each reply that gets past the session check, with one row per returned Filename
     * and Title pair.
     */
    List<RowItem_Research> rowItemsResearch;
    ListView Alistresearch;
    LinearLayout AgridData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_report);
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        this.InsertReportAccessLog("ResearchActivity");

        Alistresearch = (ListView) findViewById(R.id.listresearch);
        AgridData = (LinearLayout) findViewById(R.id.gridData);


        // The report loads immediately on opening, with no filter input.
        ShowResearch();

    }

    //Calling Webservice to get response
    private void ShowResearch() {

        // Dropping the old adapter first means a failed reply or a session-expired reply leaves
        // the list empty rather than stale.
        Alistresearch.setAdapter(null);
        // Only the session client code is sent, together with the session key.
        String[] parameters = {SessionVariable.getInstance().getClientCode()};


        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("GetResearchReport", parameters, SessionVariable.getInstance().getSecKey()), "GetResearchReport", new onResponse() {
            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_GetResearchReportDetail(response);
                // Dismissal runs after the reader returns, including after its early return for an
                // expired session.
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }


    //Reading the response to bind to listview
    private void ReadResponse_GetResearchReportDetail(JSONObject response) {
        try {

            if (response != null) {

                String s = response.optString("d");
                JSONArray js = new JSONArray(s.toString());
                // The first element is checked for session expiry before any row is read; an empty
                // array makes this call throw, and the empty catch leaves the list blank.
                JSONObject jsonResObj = js.getJSONObject(0);
                if (Appheart.ISSesionExpired(jsonResObj)) {
                    String Message = jsonResObj.getString("Message");
                    pd.ShowMessage(Message);
                    startActivity(new Intent(ResearchActivity.this, LoginActivity.class));
                    return;
                }
                // The grid is only ever made visible here, never hidden, so otherwise it stays as
                // the layout or a previous load left it.
                if (js.length() > 0) {
                    AgridData.setVisibility(View.VISIBLE);
                }


                rowItemsResearch = new ArrayList<RowItem_Research>();
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonResObj2 = js.getJSONObject(i);
                    String filepath = "";
                    String filetitle = "";


                    // A row missing either key throws, and the whole reply is discarded because
                    // the adapter is only set after the loop.
                    filepath = jsonResObj2.getString("Filename");
                    filetitle = jsonResObj2.getString("Title");


                    RowItem_Research items = new RowItem_Research(filepath, filetitle);


                    rowItemsResearch.add(items);
                }

                CustomAdaptor_Research adapter = new CustomAdaptor_Research(getApplicationContext(), R.layout.list_item_research, rowItemsResearch);
                Alistresearch.setAdapter(adapter);


            }

        } catch (Exception ex) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reruns the same request, and every item still reaches the base class.
        if (item.getItemId() == R.id.action_refresh) {
            ShowResearch();
        }
        return super.onOptionsItemSelected(item);
    }
}
