/*
 * Shows contract notes in a list, one inflated row per position with client code, date and company
 * name, and starts a system download of the note's file when the row's button is tapped. getView
 * binds the text and the click handler only when it inflates a row. That works because
 * getItemViewType gives every position its own view type, so the list view hands a recycled row
 * back only to the position that built it. downloadFile turns a name or link into a
 * DownloadManager request that saves into the app's external files directory, under a name cut
 * down by destinationName.
 */
package com.obvovik.broking.Helper.ContractNote;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CustomAdaptor_ContractNote extends ArrayAdapter<RowItem_ContractNote> {

    /**
     * Set to the position of the latest getView call and overwritten on every call, so it does not
     * identify any particular row.
     */
    int pos;
    Context context;
    private static Map<String, String> jsonParams;
    public Appheart.TransparentProgressDialog pd;

    public CustomAdaptor_ContractNote(Context context, int resourceId,
                                List<RowItem_ContractNote> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView Atxtviewclientcode;
        TextView ADate;
        TextView Alblcomp;
        ImageButton Abtndownload;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItem_ContractNote rowItem = getItem(position);

        pos = position;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_contract_note, null);
            holder = new ViewHolder();

            holder.Atxtviewclientcode = (TextView) convertView.findViewById(R.id.txtviewclientcode);
            holder.ADate = (TextView) convertView.findViewById(R.id.Date);
            holder.Alblcomp = (TextView) convertView.findViewById(R.id.lblcomp);
            holder.Abtndownload=(ImageButton)convertView.findViewById(R.id.btndownload);


            holder.Atxtviewclientcode.setText(rowItem.getCode());
            holder.ADate.setText(rowItem.getContractDate());
            holder.Alblcomp.setText(rowItem.getCmpName());
            holder.Abtndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filename=rowItem.getFilename();
                    String Fname_link=rowItem.getFilename();

                    // relative file names are resolved against the download folder
                    if (!Fname_link.contains("http")) {
                        filename="http://files.example/esign/"+Fname_link;
                    }
                    Appheart.Toast(context,"Download Started..");
                    // The title and the saved file name come from the stored value, not from the
                    // built address. A stored value with folders, such as notes/cn1.pdf, is saved
                    // as cn1.pdf by destinationName.
                    downloadFile(filename,rowItem.getFilename());
                }
            });



            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;

    }


    public void downloadFile(String DownloadUrl,String Name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DownloadUrl));
        request.setDescription("sample pdf file for testing");
        request.setTitle(Name);
        // set the notification status
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // set the destination file
        request.setDestinationInExternalFilesDir(context, null,destinationName(Name));

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Appheart.Toast(context,"Download Finished..");
    }

    /**
     * Keeps only the last path segment, so notes/cn1.pdf gives cn1.pdf. An empty result, a bare .
     * or a bare .. gets an underscore in front, giving _, _. or _.., so the request always gets a
     * plain file name and never a directory reference.
     */
    private static String destinationName(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            base = "_" + base;
        }
        return base;
    }
    @Override
    public int getViewTypeCount() {
        // An empty list still needs one type: the list view takes no adapter with none.
        return Math.max(1, getCount());
    }

    /**
     * Each position is its own type. The value stays below getViewTypeCount because that count is
     * at least the number of items.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

}
