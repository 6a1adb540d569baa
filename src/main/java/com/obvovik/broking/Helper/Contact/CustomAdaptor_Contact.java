/*
 * Binds each RowItem_Contact in the list to one row of activity_list_item_contacttab1. Recycled
 * rows are reused through a holder in the view tag, so the six TextView lookups happen once per
 * inflated row.
 */
package com.obvovik.broking.Helper.Contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvovik.broking.R;

import java.util.List;

/**
 * Lists branches: name, contact person, address, phone, fax and mail.
 */
public class CustomAdaptor_Contact extends ArrayAdapter<RowItem_Contact> {

    /**
     * Kept so that getView can get the inflater service.
     */
    Context context;

    public CustomAdaptor_Contact(Context context, int resourceId,
                                 List<RowItem_Contact> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView ABrName, ACPerson, AAddress, AC_No, AFaxNo, AEmail;
    }

    /**
     * A recycled convertView already carries its holder in its tag, so only new rows are inflated
     * and searched. Every row then has all six texts set, so nothing from the row's earlier item
     * stays on screen.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItem_Contact rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied to
            // the row.
            convertView = mInflater.inflate(R.layout.activity_list_item_contacttab1, null);
            holder = new ViewHolder();
            holder.ABrName = (TextView) convertView.findViewById(R.id.BrName);
            holder.ACPerson = (TextView) convertView.findViewById(R.id.CPerson);
            holder.AAddress = (TextView) convertView.findViewById(R.id.Address);
            holder.AC_No = (TextView) convertView.findViewById(R.id.C_No);
            holder.AFaxNo = (TextView) convertView.findViewById(R.id.FaxNo);
            holder.AEmail = (TextView) convertView.findViewById(R.id.Email);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ABrName.setText(rowItem.getBrName());
        holder.ACPerson.setText(rowItem.getCPerson());
        // The address is built by the item from four stored parts, not read from one field.
        holder.AAddress.setText(rowItem.getAddress());
        holder.AC_No.setText(rowItem.getC_No());
        holder.AFaxNo.setText(rowItem.getFaxNo());
        holder.AEmail.setText(rowItem.getEmail());
        return convertView;
    }
}
