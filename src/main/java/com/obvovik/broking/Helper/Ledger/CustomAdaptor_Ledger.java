/*
 * Binds ledger rows to list_item_ledger views, showing date, particular, amount and balance for
 * each row. Amounts and balances arrive as signed text. The sign is stripped for display and is
 * carried by colour instead: red or green text for the amount, and a background drawable for the
 * balance. Each position gets its own view type, so a view is built once per position and its
 * holder is reused.
 */
package com.obvovik.broking.Helper.Ledger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.R;

import java.util.List;
import java.util.Map;

public class CustomAdaptor_Ledger extends ArrayAdapter<RowItem_Ledger> {

    Context context;
    int pos;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;

    public CustomAdaptor_Ledger(Context context, int resourceId,
                                 List<RowItem_Ledger> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView ATxtViewDateValue, ATxtViewParticularValue,ATxtViewCreditValue,ATxtViewBalanceValue;
        ImageView AimageViewBalancedown,AimageViewBalanceUp;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final RowItem_Ledger rowItem = getItem(position);
        pos = position;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_ledger, null);
            holder = new ViewHolder();
            holder.ATxtViewDateValue = (TextView) convertView
                    .findViewById(R.id.TxtViewDateValue);
            holder.ATxtViewParticularValue = (TextView) convertView
                    .findViewById(R.id.TxtViewParticularValue);
            holder.ATxtViewCreditValue = (TextView) convertView
                    .findViewById(R.id.TxtViewCreditValue);
            holder.ATxtViewBalanceValue = (TextView) convertView
                    .findViewById(R.id.TxtViewBalanceValue);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ATxtViewDateValue.setText(rowItem.getDate());
        holder.ATxtViewParticularValue.setText(rowItem.getParticular());

        // replace removes every minus sign, not only a leading one, so "-1500.00" is shown as
        // "1500.00". The sign checks below read the untouched strings.
        holder.ATxtViewCreditValue.setText(rowItem.getDebitcredit().replace("-", ""));
        holder.ATxtViewBalanceValue.setText(rowItem.getBalance().replace("-", ""));

        // A minus anywhere in the amount text makes it red, otherwise green. The colour is set on
        // every bind, so a reused view never keeps a stale colour.
        if(rowItem.getDebitcredit().contains("-")){
            holder.ATxtViewCreditValue.setTextColor(context.getResources().getColor(R.color.Red));
        }else {
            holder.ATxtViewCreditValue.setTextColor(context.getResources().getColor(R.color.green));
        }
        // A balance containing a minus gets the edittextgreen background, and any other balance
        // gets edittextred.
        if(rowItem.getBalance().contains("-")){
             holder.ATxtViewBalanceValue.setBackground(context.getResources().getDrawable(R.drawable.edittextgreen));
        }else {
            holder.ATxtViewBalanceValue.setBackground(context.getResources().getDrawable(R.drawable.edittextred));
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
        // Returning the position makes every row its own type, so the list only offers back a view
        // that was made for that same position.
        return position;
    }

}
