/*
 * Lists holdings and lets the user set or remove two price alerts per scrip. getView inflates a
 * row once and wires its handlers: a row tap toggles the detail panel, and the alert link opens
 * the alert form. Each OK button checks its own price and remark before sending all four alert
 * fields to InsertAndDeleteStockalert, and each cancel button passes its row's alert id to
 * DeleteWatch. Text and colours are rebound on every getView call. The progress dialog pd is
 * created by the insert call and dismissed by its callbacks and by the delete response handler.
 */
package com.obvovik.broking.Helper.Holding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class CustomAdaptor_Holding extends ArrayAdapter<RowItem_Holding> {

    int pos;
    Context context;
    ListView confirmListdata;
    private static Map<String, String> jsonParams;
    /**
     * Replaced by a new dialog on every InsertAndDeleteStockalert call.
     */
    public Appheart.TransparentProgressDialog pd;

    public CustomAdaptor_Holding(Context context, int resourceId,
                                 List<RowItem_Holding> items, ListView listdata) {
        super(context, resourceId, items);
        this.context = context;
        this.confirmListdata = listdata;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView AScriptValue;
        RelativeLayout Arel_row;
        TextView Aqtyvalue;
        TextView ACMPValue;
        TextView ABuyrate;
        TextView AReturnperc;
        TextView AReturnValue;
        TextView Acompname;
        TextView ATotalinvestment;
        TextView ALatestInvestment;
        View AEligibleview;
        LinearLayout AlayoutPanel;
        EditText AtxteditAmount1,AtxteditRemarks1,AtxteditAmount2,AtxteditRemarks2;
        TextView Aalertid1,Aalertid2, AtxtviewStockAlert,Atxtviewcompanytitle;
        ImageButton Abtnok1,AbtnCancel1,Abtnok2,AbtnCancel2;
        LinearLayout Alayout_WatchAlert;
        ScrollView hsv;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Final because the click handlers capture it. The item they act on is the one at the
        // position that inflated the row, and that stays correct because getItemViewType gives
        // each position its own type.
        final RowItem_Holding rowItem = getItem(position);

        pos = position;

        final LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_holding, null);
            holder = new ViewHolder();

            holder.AScriptValue = (TextView) convertView.findViewById(R.id.ScriptValue);
            holder.Aqtyvalue = (TextView) convertView.findViewById(R.id.qtyvalue);
            holder.ACMPValue = (TextView) convertView.findViewById(R.id.CMPValue);
            holder.ABuyrate = (TextView) convertView.findViewById(R.id.Buyrate);
            holder.AReturnperc = (TextView) convertView.findViewById(R.id.Returnperc);
            holder.AReturnValue=(TextView)convertView.findViewById((R.id.ReturnValue));
            holder.Acompname=(TextView)convertView.findViewById(R.id.compname);
            holder.ATotalinvestment = (TextView) convertView.findViewById(R.id.Totalinvestment);
            holder.ALatestInvestment = (TextView) convertView.findViewById(R.id.LatestInvestment);
            holder.AEligibleview=convertView.findViewById(R.id.Eligibleview);
            holder.Arel_row = (RelativeLayout) convertView.findViewById(R.id.rel_row);
            holder.AlayoutPanel = (LinearLayout) convertView.findViewById(R.id.layoutPanel);
            holder.AtxteditAmount1=(EditText)convertView.findViewById(R.id.txteditAmount1);
            holder.AtxteditRemarks1=(EditText)convertView.findViewById(R.id.txteditRemarks1);
            holder.AtxteditAmount2=(EditText)convertView.findViewById(R.id.txteditAmount2);
            holder.AtxteditRemarks2=(EditText)convertView.findViewById(R.id.txteditRemarks2);
            holder.Aalertid1=(TextView)convertView.findViewById(R.id.alertid1);
            holder.Aalertid2=(TextView)convertView.findViewById(R.id.alertid2);
            holder.Abtnok1=(ImageButton)convertView.findViewById(R.id.btnok1);
            holder.AbtnCancel1=(ImageButton)convertView.findViewById(R.id.btnCancel1);
            holder.Abtnok2=(ImageButton)convertView.findViewById(R.id.btnok2);
            holder.AbtnCancel2 =(ImageButton)convertView.findViewById(R.id.btnCancel2);
            holder.Alayout_WatchAlert = (LinearLayout) convertView.findViewById(R.id.layout_WatchAlert);
            holder.Atxtviewcompanytitle =(TextView)convertView.findViewById(R.id.txtviewcompanytitle);
            holder.AtxtviewStockAlert = (TextView) convertView.findViewById(R.id.txtviewStockAlert);

            // shift reference to final variables
            final TextView ALatestInvestmentt=holder.ALatestInvestment;
            final LinearLayout Alayout_WatchAlert_new=holder.Alayout_WatchAlert;
            final ScrollView hsv=holder.hsv;
            final LinearLayout ld=holder.AlayoutPanel;
            // Opening or closing the detail panel always hides the alert form, so the form only
            // shows after an explicit tap on the alert link.
            holder.Arel_row.setOnClickListener(new View.OnClickListener() {
                 @Override
                    public void onClick(View v) {

                        if (ld.getVisibility() == View.VISIBLE) {
                            // layout is visible so try to hide it
                            ld.setVisibility(View.GONE);
                            Alayout_WatchAlert_new.setVisibility(View.GONE);
                        } else {
                            // layout is hidden so try to show it
                             ld.setVisibility(View.VISIBLE);
                            // When the panel opens, focus goes to the current investment figure.
                            ALatestInvestmentt.requestFocus();
                            Alayout_WatchAlert_new.setVisibility(View.GONE);

                        }
                    }
                });


            // The watch-alert link opens the alert form of this row.
            holder.AtxtviewStockAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alayout_WatchAlert_new.setVisibility(View.VISIBLE);
                }
            });

            // holder is assigned more than once, so the anonymous handlers below cannot capture it
            // directly and use this final copy instead.
            final ViewHolder holdernew=holder;
            // Checks slot 1 only: an empty price is reported before an empty remark. Only when
            // both are filled is the request sent, with slot 2's fields as they stand, even if
            // empty. The form closes right after sending, before any reply arrives.
            holder.Abtnok1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price1=holdernew.AtxteditAmount1.getText().toString();
                    String remark1=holdernew.AtxteditRemarks1.getText().toString();
                    String price2=holdernew.AtxteditAmount2.getText().toString();
                    String remark2=holdernew.AtxteditRemarks2.getText().toString();
                        if (price1.isEmpty())
                        {
                            Appheart.Toast(context,"Please insert Price 1");
                        }
                        else if (remark1.isEmpty())
                        {
                            Appheart.Toast(context,"Please insert Remarks 1");
                        }
                    else
                        {
                             InsertAndDeleteStockalert(rowItem.getClientCode(),rowItem.getScripcode(),rowItem.getIsin(),price1,remark1,price2,remark2);
                            Alayout_WatchAlert_new.setVisibility(View.GONE);

                        }

                }
             });
            // Mirrors the slot 1 handler, with the checks on price 2 and remark 2; slot 1's fields
            // are sent as they stand.
            holder.Abtnok2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price1=holdernew.AtxteditAmount1.getText().toString();
                    String remark1=holdernew.AtxteditRemarks1.getText().toString();
                    String price2=holdernew.AtxteditAmount2.getText().toString();
                    String remark2=holdernew.AtxteditRemarks2.getText().toString();
                        if (price2.isEmpty())
                        {
                            Appheart.Toast(context,"Please insert Price 2");
                        }
                        else if (remark2.isEmpty())
                        {
                            Appheart.Toast(context,"Please insert Remarks 2");
                        }
                        else
                        {
                            InsertAndDeleteStockalert(rowItem.getClientCode(),rowItem.getScripcode(),rowItem.getIsin(),price1,remark1,price2,remark2);
                            Alayout_WatchAlert_new.setVisibility(View.GONE);

                         }

                }
            });
            // Deletes by the id in the row's first alert-id view. DeleteWatch does nothing for an
            // empty id, but the form is closed either way.
            holder.AbtnCancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String callid=holdernew.Aalertid1.getText().toString();
                    DeleteWatch(rowItem.getClientCode(),rowItem.getScripcode(),callid);
                    Alayout_WatchAlert_new.setVisibility(View.GONE);
                }
            });
            holder.AbtnCancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String callid=holdernew.Aalertid2.getText().toString();
                    DeleteWatch(rowItem.getClientCode(),rowItem.getScripcode(),callid);
                    Alayout_WatchAlert_new.setVisibility(View.GONE);

                }
            });

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // Bound on every call, unlike the listeners above. Prefixes and the suffix are added
            // here: quantity 10 shows as QTY:10, and a return of 3.5 shows as 3.5%.
            holder.AScriptValue.setText(rowItem.getScriptValue());
            holder.Aqtyvalue.setText("QTY:"+rowItem.getQtyvalue());
            holder.ACMPValue.setText(rowItem.getCMPValue());
            holder.ABuyrate.setText("BUY:"+rowItem.getBuyrate());
            holder.AReturnperc.setText(rowItem.getReturnperc()+"%");
            holder.AReturnValue.setText(rowItem.getReturnValue());
            holder.Acompname.setText(rowItem.getCompName());
            holder.ATotalinvestment.setText(rowItem.getTotalInvestment());
            holder.ALatestInvestment.setText(rowItem.getCurrInvestment());
            holder.Atxtviewcompanytitle.setText(rowItem.getCompName());

            // Case-insensitive check for a y anywhere: Y or yes gives a green marker, while N or
            // an empty string gives red. The value must not be null.
            if (rowItem.getEligibleScrip().toLowerCase().contains("y")) {
                holder.AEligibleview.setBackgroundColor(context.getResources().getColor(R.color.green));
            } else {
                holder.AEligibleview.setBackgroundColor(context.getResources().getColor(R.color.Red));
            }

            // The sign of the return percent picks the background of the return value: -3.5 gives
            // red and 3.5 gives green.
            if (rowItem.getReturnperc().toLowerCase().contains("-"))
            {
                holder.AReturnValue.setBackground(context.getResources().getDrawable(R.drawable.edittextred));
            }else
                {
                    holder.AReturnValue.setBackground(context.getResources().getDrawable(R.drawable.edittextgreen));
                }

        return convertView;
    }

    /**
     * Sends one alert request and shows a progress dialog until the reply or an error arrives. The
     * request array order differs from the parameter order: session client code, ISIN, scrip code,
     * price 1, price 2, remark 1, remark 2, then Tpcode last. Each value is trimmed, so none may
     * be null. The request is keyed with the session key, not the global key that DeleteWatch
     * uses.
     */
    public void InsertAndDeleteStockalert(String Tpcode, String scripcode, String ISIN,String Pricein1,String Remarksin1,String Priceout,String Remarksout)
    {
        BaseActivity baseobjact=new BaseActivity();
        final String[] myTaskParams = {SessionVariable.getInstance().getClientCode(),ISIN.trim(),scripcode.trim(),Pricein1.trim(),Priceout.trim(),Remarksin1.trim(),Remarksout.trim(),Tpcode.trim()};

        // Created with the adapter's context and stored in the shared field, so both callbacks and
        // the delete handler can dismiss it.
        pd =new Appheart.TransparentProgressDialog(getContext(),R.layout.anim_loader);
        pd.show();

        baseobjact.callWS(getContext(),WebServiceDetails.GetRequestParameter("GetHoldingInsertstockalert_family", myTaskParams,SessionVariable.getInstance().getSecKey()),"GetHoldingInsertstockalert_family",new onResponse() {
            @Override
            public void onGetResponse(JSONObject obj) {
                // The reply is expected as JSON array text under key d, and the first element's
                // message is shown. A missing key, bad JSON, an empty array or a missing message
                // all fall back to Error in Process through the empty catch.
                String resMsg="Error in Process";
                if (obj != null) {
                        try{
                            String result=obj.optString("d");
                            org.json.JSONArray jarr=new org.json.JSONArray(result.toString());
                            JSONObject jobj=jarr.getJSONObject(0);
                            resMsg=jobj.getString("message").toString();
                        }catch (Exception ex)
                        {

                        }
                    Appheart.Toast(context,resMsg);
                    }
                else
                {
                    Appheart.Toast(context,"Error in Process");
                }
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError err) {
                // A network error only dismisses the dialog; the user sees no message.
                err.printStackTrace();
                pd.dismiss();
            }
        });

    }
    @Override
    public int getViewTypeCount() {
        // An empty list still needs one type: the list view takes no adapter with none.
        return Math.max(1, getCount());
    }
    /**
     * Removes one alert by its id. An empty id returns at once, with no request and no message.
     * Otherwise no progress dialog is shown, and the reply goes to
     * ReadResponse_SnoozDeleteWatchResponse.
     */
    private void DeleteWatch(String TPcode,String ScripCode,String CallId)
    {
        if (CallId.isEmpty())
            return;

        BaseActivity baseobjact=new BaseActivity();
        final String[] myTaskParams = {TPcode.trim(),ScripCode.trim(),CallId.trim()};

        baseobjact.callWS(context,WebServiceDetails.GetRequestParameter("DeleteTradealert1",myTaskParams,WebServiceDetails.Globalkey),"DeleteTradealert1",new onResponse() {
            @Override
            public void onGetResponse(JSONObject obj) {
                ReadResponse_SnoozDeleteWatchResponse(obj);
            }

            @Override
            public void onGetError(VolleyError err) {
                err.printStackTrace();
            }
        });
    }
    private void ReadResponse_StockWatch(JSONObject obj) {

    }
    /**
     * Shows the message of the first element of the JSON array under key d, whatever its status. A
     * null reply or any parse failure shows nothing.
     */
    private void ReadResponse_SnoozDeleteWatchResponse(JSONObject obj)  {

        if (obj!=null)
        {
            String result= null;
            try {
                result = obj.optString("d");
                org.json.JSONArray jarr=new org.json.JSONArray(result.toString());
                JSONObject jobj=jarr.getJSONObject(0);
                String strstatus=jobj.getString("status");
                String msg=jobj.getString("message");
                Appheart.Toast(context,msg);

            } catch (Exception e) {
            }
        }
        // no progress dialog exists if no alert was inserted before
        if (pd != null) {
            pd.dismiss();
        }
    }
    /**
     * Each position is its own type, which is valid because getViewTypeCount is at least the item
     * count. This keeps the rowItem captured at inflation matched to its row.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

}
