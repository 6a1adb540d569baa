/*
 * Shows position rows in activity_list_item_positionreport views and picks the figures for each
 * row from the item's Checkflag. Each row has an expandable panel. Tapping the row header toggles
 * the panel and asks Appheart to resize the confirmListdata list passed to the constructor. Every
 * position has its own view type, and a row is filled only when its view is first built; a view
 * handed back for that position is returned as it stands.
 */
package com.obvovik.broking.Helper.Position;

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

import java.util.List;
import java.util.Map;

public class CustomAdaptor_Position extends ArrayAdapter<RowItem_Position> {

    Context context;
    int pos;
    ListView confirmListdata,UnconfirmListdata;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;

    public CustomAdaptor_Position(Context context, int resourceId,
                                  List<RowItem_Position> items, ListView confirmListdata)
    {

        super(context, resourceId, items);
        this.context = context;
        this.confirmListdata = confirmListdata;


    }

    /* private view holder class */
    private class ViewHolder {
        TextView Alblscriptname, Aprofitval, Aqtyval, Abuyrateval, Acmpval, Alblcmp;
        LinearLayout AlayoutPanel ;
        RelativeLayout Arel_row;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItem_Position rowItem = getItem(position);
        pos = position;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_item_positionreport, null);
            holder = new ViewHolder();
            holder.Alblscriptname = (TextView) convertView
                    .findViewById(R.id.lblscriptname);
            holder.Aprofitval = (TextView) convertView
                    .findViewById(R.id.profitval);
            holder.Aqtyval = (TextView) convertView
                    .findViewById(R.id.qtyval);
            holder.Abuyrateval = (TextView) convertView
                    .findViewById(R.id.buyrateval);
            holder.Acmpval = (TextView) convertView
                    .findViewById(R.id.cmpval);
            holder.Alblcmp = (TextView) convertView
                    .findViewById(R.id.lblcmp);
            holder.AlayoutPanel = (LinearLayout) convertView
                    .findViewById(R.id.layoutPanel);
            holder.Arel_row = (RelativeLayout) convertView.findViewById(R.id.rel_row);

            // Leading and trailing spaces are trimmed from the scrip name; the profit text is
            // shown as received.
            holder.Alblscriptname.setText(rowItem.getScripName().trim());
            holder.Aprofitval.setText(rowItem.getTotalProfit());

            // Flag "1" shows long quantity, buy rate and sell rate, and relabels the last field
            // "Sell Rate ". Flag "0" shows net quantity, average rate and current rate under the
            // layout's own label. Any other flag leaves all three fields as the layout set them.
            if (rowItem.getCheckflag().equals("1")) {
                holder.Aqtyval.setText(rowItem.getLongQty());
            } else if (rowItem.getCheckflag().equals("0")) {
                holder.Aqtyval.setText(rowItem.getNetQty());
            }

            if (rowItem.getCheckflag().equals("1")) {
                holder.Abuyrateval.setText(rowItem.getBuyRate());
            } else if (rowItem.getCheckflag().equals("0")) {
                holder.Abuyrateval.setText(rowItem.getAvgRate());
            }

            if (rowItem.getCheckflag().equals("1")) {
                holder.Acmpval.setText(rowItem.getSellRate());
                holder.Alblcmp.setText("Sell Rate ");
            } else if (rowItem.getCheckflag().equals("0")) {
                holder.Acmpval.setText(rowItem.getCurr_rate());
            }

            // A minus anywhere in the profit text picks the red background, so "-250.50" is red
            // and "250.50" is green.
            if(rowItem.getTotalProfit().toLowerCase().contains("-")){
                holder.Aprofitval.setBackground(context.getResources().getDrawable(R.drawable.edittextred));
            }else {
                holder.Aprofitval.setBackground(context.getResources().getDrawable(R.drawable.edittextgreen));
            }

            // The panel is copied to a final local so the click listener can reach the view built
            // for this row.
            final LinearLayout panel = holder.AlayoutPanel;
            holder.Arel_row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Collapsing hides the panel and then passes 0 to updateListViewHeight.
                    // Expanding passes 300 first and then shows the panel.
                    if (panel.getVisibility() == View.VISIBLE) {
                        panel.setVisibility(View.GONE);
                        Appheart.updateListViewHeight(confirmListdata, 0);
                    } else {
                        Appheart.updateListViewHeight(confirmListdata, 300);
                        panel.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The tag is set only on newly built views; the else branch relies on it to recover
            // the holder.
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

    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, which is what lets getView fill a row only once: a
        // recycled view never comes back for a different position.
        return position;
    }

}
