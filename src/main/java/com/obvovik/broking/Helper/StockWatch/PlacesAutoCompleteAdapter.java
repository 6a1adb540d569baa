/*
 * Supplies scrip-name suggestions to an autocomplete view. Each filter pass calls autocomplete,
 * which replaces resultList with an empty list and sends a FillScript request with the client code
 * and the typed text. When the reply arrives, ReadResponse_GetAllScript appends each entry's
 * "text" to resultList and refreshes the view. getCount and getItem read resultList directly
 * rather than the superclass list, so they rely on autocomplete having run at least once to make
 * it non-null.
 */
package com.obvovik.broking.Helper.StockWatch;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable{
    private ArrayList<String> resultList;
    private Object mLock = new Object();

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves the results empty with count 0, so publishResults
                // invalidates the list.
                if (constraint != null) {
                    // autocomplete swaps in a new empty list and only queues the request. The
                    // values and count set below are read when it returns, and names are added to
                    // that list later, when the response is read; the view is told then.
                    autocomplete(constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread. For example, a count of 3 calls
                // notifyDataSetChanged, while a count of 0, including the usual case of a reply
                // still pending, calls notifyDataSetInvalidated.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }
    ArrayList<String> resultListnew = null;

    public void autocomplete(String input) {
        // A fresh list for each input clears the suggestions left from the previous input before
        // the new request is sent.
        resultList = new ArrayList<String>();

        String ClientCode = SessionVariable.getInstance().getClientCode();
        // Two parameters, in this order: the client code, then the text typed so far.
        String[] ParameterArr = new String[] {
                SessionVariable.getInstance().getClientCode(),
                input
        };

        BaseActivity baseActivity = new BaseActivity(); baseActivity.callWS(getContext(), WebServiceDetails.GetRequestParameter("FillScript", ParameterArr, SessionVariable.getInstance().getSecKey()),"FillScript",
                new onResponse() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        ReadResponse_GetAllScript(response);
                    }

                    @Override
                    public void onGetError(VolleyError error) {
                        error.printStackTrace();
                    }
                });

    }

    /**
     * Reads the JSON array carried as text in "d" and appends each entry's "text" to the current
     * resultList. An empty array throws at getJSONObject(0), and the catch swallows it, so the
     * list stays empty with no refresh.
     */
    private void ReadResponse_GetAllScript(JSONObject response) {
        try {
            if (response != null) {
                String jsonString = response.optString("d");

                JSONArray scripArray = new JSONArray(jsonString.toString());
                JSONObject firstScrip = scripArray
                        .getJSONObject(0);

                for (int i = 0; i < scripArray.length(); i++) {
                    JSONObject jsonObject = scripArray.getJSONObject(i);
                    String ScriptName ="";

                    ScriptName = jsonObject.getString("text");
                    resultList.add(ScriptName);
                }
                // The refresh is needed because the filter published its results before these
                // names arrived.
                notifyDataSetChanged();
            }

        } catch (Exception ex) {

        }
    }


}
