/*
 * Shows the individual trades of one scrip as rows of a nested list. Each RowItem_Valuation
 * supplies the quantity, net rate, current amount, return and trade date, and getView writes them
 * into an inflated list_item_valuation_inner row. getViewTypeCount and getItemViewType give every
 * position its own view type. Because the list view recycles rows per view type, a row it hands
 * back was built for that same position, so getView fills each row only once, when it is first
 * inflated.
 */
package com.obvovik.broking.Helper.Valuation;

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

public class CustomAdaptor_InnerValuation extends ArrayAdapter<RowItem_Valuation> {
    Context context;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;
    int pos;

    public CustomAdaptor_InnerValuation(Context context, int resourceId,
                                        List<RowItem_Valuation> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView Aqtyvalue1;
        TextView ABuyrate;
        TextView AReturnValue;
        TextView AReturnperc,Albldate;
        LinearLayout AlayoutPanel;
        RelativeLayout Arel_row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder AholderViewHolder;
        RowItem_Valuation AroWItem_Share = getItem(position);
        this.pos=position;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Data is bound only in this branch. A reused row keeps the texts and colours it was given
        // when it was created.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_valuation_inner, null);
            AholderViewHolder = new ViewHolder();

            AholderViewHolder.Aqtyvalue1 = (TextView) convertView.findViewById(R.id.qtyvalue1);
            AholderViewHolder.ABuyrate = (TextView) convertView.findViewById(R.id.Buyrate);
            AholderViewHolder.AReturnValue = (TextView) convertView.findViewById(R.id.ReturnValue);
            AholderViewHolder.AReturnperc = (TextView) convertView.findViewById(R.id.Returnperc);
            AholderViewHolder.AlayoutPanel = (LinearLayout)convertView.findViewById(R.id.layoutPanel);
            AholderViewHolder.Arel_row = (RelativeLayout)convertView.findViewById(R.id.rel_row);
            AholderViewHolder.Albldate = (TextView) convertView.findViewById(R.id.lbldate);

            AholderViewHolder.Aqtyvalue1.setText(AroWItem_Share.getTotalqty());
            AholderViewHolder.ABuyrate.setText(AroWItem_Share.getTotalNetRate());
            AholderViewHolder.AReturnValue.setText(AroWItem_Share.getCamt());
            // show at most the first five characters of the return
            String ARetAbs = AroWItem_Share.getRetAbs().toString();
            // Only the first five characters of the return are shown, so "12.3456" becomes
            // "(12.34)" and "-1.5" stays "(-1.5)". getRetAbs must not be null here.
            AholderViewHolder.AReturnperc.setText("(" + ARetAbs.substring(0, Math.min(5, ARetAbs.length())) + ")");
            AholderViewHolder.Albldate.setText(AroWItem_Share.getDate().toString());

            // A minus sign anywhere in the return string turns it red. Any other value, including
            // "0.00", is shown in green.
            if (AroWItem_Share.getRetAbs().toLowerCase().contains("-")) {
                AholderViewHolder.AReturnperc.setTextColor(context.getResources().getColor(R.color.Red));
            } else {
                AholderViewHolder.AReturnperc.setTextColor(context.getResources().getColor(R.color.green));
            }

            // The holder is stored on the row so that the else branch can recover it when the list
            // view passes this row back for reuse.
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
        // Each position is its own view type. This stays within getViewTypeCount because positions
        // run from zero to getCount minus one.
        return position;
    }
}
