/*
 * Lists gain and loss entries per scrip. getView inflates one row per position, fills in quantity,
 * rates, ISIN, scrip code and the result, and colours the result red or green by its sign. Every
 * row starts with its detail panel hidden, and tapping the row toggles the panel. getItemViewType
 * makes each position a separate view type, so a row inflated for one item is only reused for that
 * same item, which is why text is bound only at inflation time.
 */
package com.obvovik.broking.Helper.GainLoss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.R;

import java.util.List;
import java.util.Map;

public class CustomAdaptor_GainLoss extends ArrayAdapter<RowItem_GainLoss> {

    /**
     * Holds only the position of the latest getView call.
     */
    int pos;
    Context context;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;

    public CustomAdaptor_GainLoss(Context context, int resourceId,
                                  List<RowItem_GainLoss> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView AScriptname;
        TextView Aqtyvalue;
        TextView Againlossvalue;
        TextView Ascriptcode;
        TextView Aisin;
        TextView ABuyrate;
        TextView Asellrate;
        TextView ATotalAmount;
        RelativeLayout Arel_row;
        LinearLayout AlayoutPanel;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Read on every call but used only when a new row is inflated.
        RowItem_GainLoss rowItem = getItem(position);

        pos = position;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_gainloss, null);
            holder = new ViewHolder();

            holder.AScriptname = (TextView) convertView.findViewById(R.id.Scriptname);
            holder.Aqtyvalue = (TextView) convertView.findViewById(R.id.qtyvalue);
            holder.Againlossvalue = (TextView) convertView.findViewById(R.id.gainlossvalue);
            holder.Ascriptcode = (TextView) convertView.findViewById(R.id.scriptcode);
            holder.Aisin = (TextView) convertView.findViewById(R.id.isin);
            holder.ABuyrate=(TextView)convertView.findViewById(R.id.Buyrate);
            holder.Asellrate=(TextView)convertView.findViewById(R.id.sellrate);
            holder.ATotalAmount=(TextView)convertView.findViewById(R.id.TotalAmount);
            holder.AlayoutPanel = (LinearLayout) convertView.findViewById(R.id.layoutPanel);
            holder.Arel_row = (RelativeLayout) convertView.findViewById(R.id.rel_row);


            holder.AScriptname.setText(rowItem.getScripName());
            holder.Aqtyvalue.setText(rowItem.getQty());
            holder.Againlossvalue.setText(rowItem.getGl());
            holder.Ascriptcode.setText(rowItem.getSCripCd());
            holder.Aisin.setText(rowItem.getIm_isin());
            holder.ABuyrate.setText(rowItem.getBuynetrate());
            holder.Asellrate.setText(rowItem.getSellNetrate());
            // The total field shows the sell amount of the row item.
            holder.ATotalAmount.setText(rowItem.getSellAmt());
            // A minus anywhere marks a loss: -250.00 gets the red background, while 250.00 or 0
            // gets the green one. The gl value must not be null, since toLowerCase is called on
            // it.
            if (rowItem.getGl().toLowerCase().contains("-"))
            {
                holder.Againlossvalue.setBackground(context.getResources().getDrawable(R.drawable.edittextred));
            }else
            {
                holder.Againlossvalue.setBackground(context.getResources().getDrawable(R.drawable.edittextgreen));
            }



            // hide on start
            holder.AlayoutPanel.setVisibility(View.GONE);

            // shift reference to final variables
            final LinearLayout layout = holder.AlayoutPanel;

            // The expanded state lives on the view itself. The reuse branch below never touches
            // it, so a reused row keeps whatever panel state it had.
            holder.Arel_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (layout.getVisibility() == View.VISIBLE) {
                        // layout is visible so try to hide it
                        layout.setVisibility(View.GONE);

                    } else {
                        // layout is hidden so try to show it
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            });

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;

    }


    @Override
    public int getViewTypeCount() {
        // An empty list still needs one type: the list view takes no adapter with none.
        return Math.max(1, getCount());
    }

    /**
     * Returns the position as the view type. This is valid because getViewTypeCount is at least
     * the item count, so every position is below it.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

}
