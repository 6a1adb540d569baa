/*
 * Binds each RowItem_Notification to a row of activity_list_notification, reusing recycled rows
 * through a holder in the view tag. The date view shows only for items whose date is not empty.
 */
package com.obvovik.broking.Helper.Notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvovik.broking.R;

import java.util.List;

/**
 * Lists research calls. The date line is hidden on rows whose date the activity blanked, so a date
 * shows once per day.
 */
public class CustomAdaptor_Notification extends ArrayAdapter<RowItem_Notification> {

    /**
     * Held so that getView can get the inflater service.
     */
    Context context;

    public CustomAdaptor_Notification(Context context, int resourceId,
                                      List<RowItem_Notification> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView AsmsDate, AsmsTime, Atitle, Asmstext;
    }

    /**
     * Recycled rows keep their holder in the tag. Every field, including whether the date is
     * visible, is set again for each item, so a reused row shows nothing of its earlier item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItem_Notification rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_list_notification, null);
            holder = new ViewHolder();
            holder.AsmsDate = (TextView) convertView.findViewById(R.id.smsDate);
            holder.AsmsTime = (TextView) convertView.findViewById(R.id.smsTime);
            holder.Atitle = (TextView) convertView.findViewById(R.id.title);
            holder.Asmstext = (TextView) convertView.findViewById(R.id.smstext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.AsmsDate.setText(rowItem.getSmsDate());
        // Visibility is set both ways because a recycled row whose date was hidden would otherwise
        // stay hidden for an item that has a date. GONE also removes the space the date takes. A
        // null date would throw here, so items need an empty string instead.
        holder.AsmsDate.setVisibility(rowItem.getSmsDate().isEmpty() ? View.GONE : View.VISIBLE);
        holder.AsmsTime.setText(rowItem.getSmsTime());
        holder.Atitle.setText(rowItem.getTitle());
        holder.Asmstext.setText(rowItem.getSmstext());
        return convertView;
    }
}
