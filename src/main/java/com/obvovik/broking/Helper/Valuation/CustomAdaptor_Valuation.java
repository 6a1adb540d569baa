/*
 * Shows one row per scrip in a valuation list and nests beneath it a list of that scrip's trades.
 * getView fills the scrip row from its RowItem_Valuation and colours the return and the current
 * rate. It then scans the JSON array passed at construction for entries whose SCRIP_SYMBOL matches
 * the row's scrip code. It turns each match into a RowItem_Valuation and hands the list to a
 * CustomAdaptor_InnerValuation on the nested list view. As in the inner adapter, each position is
 * its own view type, so this work runs once per row, when the row is first inflated.
 */
package com.obvovik.broking.Helper.Valuation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAdaptor_Valuation extends ArrayAdapter<RowItem_Valuation> {
    Context context;
    /**
     * Trade records shared by every row. Each newly inflated row rescans the whole array, so
     * building a row takes time in proportion to its length.
     */
    JSONArray ja1;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;
    int pos;

    public CustomAdaptor_Valuation(Context context, int resourceId,
                                   List<RowItem_Valuation> items, JSONArray ja1) {
        super(context, resourceId, items);
        this.context = context;
        this.ja1 = ja1;


    }


    /*private view holder class*/
    private class ViewHolder {
        TextView AtextViewscript;
        TextView AtextViewIsin;
        TextView AtextViewscriptcode;
        TextView AtextViewcmpvalue;
        TextView Aqtyvalue1;
        TextView ABuyrate;
        TextView AReturnValue;
        TextView AReturnperc;
        LinearLayout AlayoutPanel;
        RelativeLayout Arel_row;
        ListView Alistvaluationinner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder AholderViewHolder;
        RowItem_Valuation AroWItem_Share = getItem(position);
        this.pos=position;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_valuation, null);
            AholderViewHolder = new ViewHolder();
            AholderViewHolder.AtextViewscript = (TextView) convertView.findViewById(R.id.textViewscript);
            AholderViewHolder.AtextViewcmpvalue = (TextView) convertView.findViewById(R.id.textViewcmpvalue);
            AholderViewHolder.Aqtyvalue1 = (TextView) convertView.findViewById(R.id.qtyvalue1);
            AholderViewHolder.ABuyrate = (TextView) convertView.findViewById(R.id.Buyrate);
            AholderViewHolder.AReturnValue = (TextView) convertView.findViewById(R.id.ReturnValue);
            AholderViewHolder.AReturnperc = (TextView) convertView.findViewById(R.id.Returnperc);
            AholderViewHolder.AlayoutPanel = (LinearLayout)convertView.findViewById(R.id.layoutPanel);
            AholderViewHolder.Arel_row = (RelativeLayout)convertView.findViewById(R.id.rel_row);
            AholderViewHolder.Alistvaluationinner = (ListView)convertView.findViewById(R.id.listinnervaluation);
            AholderViewHolder.AtextViewIsin = (TextView) convertView.findViewById(R.id.textViewIsinvalue);


            AholderViewHolder.AtextViewscript.setText(AroWItem_Share.getScripname().trim());
            AholderViewHolder.AtextViewcmpvalue.setText(AroWItem_Share.getCrAte());
            AholderViewHolder.Aqtyvalue1.setText(AroWItem_Share.getTotalqty());
            AholderViewHolder.ABuyrate.setText(AroWItem_Share.getTotalNetRate());
            AholderViewHolder.AReturnValue.setText(AroWItem_Share.getTotalCurrentAmount());
            // Unlike the trade rows, the scrip row shows the full return string without shortening
            // it.
            AholderViewHolder.AReturnperc.setText("(" + AroWItem_Share.getRetAbs().toString() + ")");
            AholderViewHolder.AtextViewIsin.setText(AroWItem_Share.getIsin().toString());

            // A minus sign anywhere marks a loss in red. Anything else, zero included, is green.
            if (AroWItem_Share.getRetAbs().toLowerCase().contains("-")) {
                AholderViewHolder.AReturnperc.setTextColor(context.getResources().getColor(R.color.Red));
            } else {
                AholderViewHolder.AReturnperc.setTextColor(context.getResources().getColor(R.color.green));
            }

            // Both rates must parse as floats. A non-numeric value throws NumberFormatException
            // out of getView, because this step is outside the try below.
            float ALsellRate1 = Float.parseFloat(AroWItem_Share.getCrAte().trim().toString());
            float ALbuyRate1 = Float.parseFloat(AroWItem_Share.getTotalNetRate().trim().toString());



            // Green only when the current rate is strictly higher than the net buy rate. For
            // example, 105.5 against 100 is green, while 100 against 100 is red.
            if (ALsellRate1 > ALbuyRate1) {
                AholderViewHolder.AtextViewcmpvalue.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                AholderViewHolder.AtextViewcmpvalue.setTextColor(context.getResources().getColor(R.color.Red));
            }


            try {
                // These holders are overwritten on every pass of the loop. Each one holds only the
                // current entry's values until that entry is matched or skipped.
                String ATDdate = "", ARetabs = "", AQTY = "", ARate = "", ACCMP = "", ASYMBOL = "";
                List<RowItem_Valuation> AinnerModel= new ArrayList<RowItem_Valuation>();

                // collect the trades that belong to this scrip
                for (int i = 0; i < ja1.length(); i++) {

                    // getJSONObject and getString throw JSONException when an element or key is
                    // missing. The catch below then abandons the whole scan, and the nested list
                    // gets no adapter at all.
                    JSONObject jo1 = ja1.getJSONObject(i);
                    ATDdate = jo1.getString("TRADE_DATE");
                    ARetabs = jo1.getString("RetAbs");
                    AQTY = jo1.getString("QTY");
                    ARate = jo1.getString("RATE");
                    ACCMP = jo1.getString("CurrentAmount");
                    ASYMBOL = jo1.getString("SCRIP_SYMBOL");

                    // Symbols match after trimming both sides, so " ABC " equals "ABC", but the
                    // comparison is case-sensitive.
                    if (ASYMBOL.trim().equals(AroWItem_Share.getScripCD().trim())) {
                        // In the ten-argument constructor order, QTY becomes the quantity, RATE
                        // the net rate, CurrentAmount the camt shown by the inner row, and
                        // TRADE_DATE the date. The total current amount is fixed at "0".
                        AinnerModel.add(new RowItem_Valuation(AroWItem_Share.getCrAte(), AQTY, ARate, AroWItem_Share.getScripname(), ASYMBOL, ACCMP, ARetabs, "0", AroWItem_Share.getIsin(),ATDdate));
                    }
                }

                // An empty match list still gives a usable adapter, since the inner
                // getViewTypeCount returns at least one.
                CustomAdaptor_InnerValuation Ainneradaptor = new CustomAdaptor_InnerValuation(context, R.layout.list_item_valuation_inner, AinnerModel);
                AholderViewHolder.Alistvaluationinner.setAdapter(Ainneradaptor);


            } catch (Exception ex) {

            }
            // Storing the holder lets a recycled row skip all the binding above.
            convertView.setTag(AholderViewHolder);
        } else {
            AholderViewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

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
