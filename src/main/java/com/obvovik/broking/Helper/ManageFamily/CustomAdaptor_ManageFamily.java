/*
 * Lists family-linked clients by name, each with a delete button. A tap sends a delete request to
 * the web service through BaseActivity.callWS and removes the row from the adapter straight away,
 * without waiting for the reply. If the reply's message can be read, it is shown as a toast. The
 * progress dialog built in the constructor is shared by all rows: it is shown before each request
 * and dismissed in both the success and the error callback.
 */
package com.obvovik.broking.Helper.ManageFamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;
import com.obvovik.broking.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAdaptor_ManageFamily extends ArrayAdapter<RowItem_ManageFamily> {

    Context context;
    int pos;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;


    public CustomAdaptor_ManageFamily(Context context, int resourceId,
                                      List<RowItem_ManageFamily> items) {
        super(context, resourceId, items);
        this.context = context;

        // One dialog serves every delete from this adapter, built on the same context given to
        // super.
        pd = new Appheart.TransparentProgressDialog(getContext(),R.layout.anim_loader);
    }

    /* private view holder class */
    private class ViewHolder {
        TextView Atxtviewclientname;
        ImageButton Abtndelete;
    }



    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final RowItem_ManageFamily rowItem = getItem(position);
        pos = position;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_manage_family, null);
            holder = new ViewHolder();
            holder.Atxtviewclientname = (TextView) convertView
                    .findViewById(R.id.textViewClientName);
            holder.Abtndelete = (ImageButton) convertView
                    .findViewById(R.id.btndelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text and click listener are bound on every call: once a row is deleted, the
        // view recycled for a position can have been built for another item.
        holder.Atxtviewclientname.setText(rowItem.getClientName());

        holder.Abtndelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                        // The id and type come from the item captured for this bind, so the
                        // request targets the row that was tapped.
                        final String delcode = rowItem.getID();
                        DeleteCode(delcode,rowItem.getType());
                        // The row is removed and the list refreshed right after the request is
                        // queued, so it disappears even if the server later reports an error.
                        remove(rowItem);
                        notifyDataSetChanged();

                }
        });

        return convertView;
    }
    private void DeleteCode(String arg_DeleteCode, String arg_clattype) {
        String MethodName = "";
        // Type "C" selects DeleteChildFamilyClients and "P" selects DeleteParentFamilyClients. Any
        // other type leaves the method name empty, and the request is still sent with it.
        if(arg_clattype.equals("C")){
            MethodName = "DeleteChildFamilyClients";
        }else if(arg_clattype.equals("P")){
            MethodName = "DeleteParentFamilyClients";
        }
        // The logged-in client's code from SessionVariable comes first, then the id being deleted.
        // GetRequestParameter receives them in this order, together with the session key.
        String[] arg_fields = new String[]{
                SessionVariable.getInstance().getClientCode(),
                arg_DeleteCode,
        };
        // Shown before the call so that the dismiss in either callback has a matching show.
        pd.show();

        Map<String, String> requestParams = WebServiceDetails.GetRequestParameter(MethodName, arg_fields, SessionVariable.getInstance().getSecKey());
        new BaseActivity().callWS(context,requestParams,MethodName, new onResponse(){

            @Override
            public void onGetResponse(JSONObject response) {
                ReadResponse_DeleteCode(response);
                pd.dismiss();

            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
                pd.dismiss();
            }

        });

    }

    private void ReadResponse_DeleteCode(JSONObject response) {


        if (response != null) {
            try {
                // The reply keeps its payload as text under "d", which is parsed again as a JSON
                // array, and the first element's "msg" is the text shown. A parse error or an
                // empty array is caught below, and then nothing is shown.
                String strjson = response.optString("d");
                JSONArray jsonarray = new JSONArray(strjson.toString());
                JSONObject json2 = jsonarray.getJSONObject(0);

                if (jsonarray.length() > 0) {
                    String msg = jsonarray.getJSONObject(0).getString("msg");
                    Appheart.Toast(context, msg);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * There is one view type per row position. After a delete, a row view comes back for the item
     * that moved into its position, so getView binds it every time.
     */
    @Override
    public int getViewTypeCount() {
        // An empty list still needs one type: the list view takes no adapter with none.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
