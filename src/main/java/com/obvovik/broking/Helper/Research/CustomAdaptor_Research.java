/*
 * Binds research list rows to the list_item_research layout, where each row shows an item's title
 * and a download button. Tapping the button shows a toast and passes the item's filename and title
 * to downloadFile, which queues a request with the platform DownloadManager. getView sets the
 * title and click listener only when it inflates a new row view, relying on the per-position view
 * types below to hand that view back only for the same position.
 */
package com.obvovik.broking.Helper.Research;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.R;

import java.util.List;
import java.util.Map;

public class CustomAdaptor_Research extends ArrayAdapter<RowItem_Research> {
	public Appheart.TransparentProgressDialog pd;
	private static Map<String, String> jsonParams;

	Context context;
	int pos;

	/**
	 * resourceId goes only to the superclass; getView inflates list_item_research itself.
	 */
	public CustomAdaptor_Research(Context context,
                                  int resourceId,
                                  List<RowItem_Research> items) {

		super(context, resourceId, items);
		this.context = context;
	}

	/* private view holder class */
	private class ViewHolder {
		RelativeLayout Arel_row;
		ImageView Abtnpdf;
		TextView ATitle;
		ImageButton Abtndownload;

		TextView AScriptname;
		TextView Ascriptcode;
		TextView Asellrate;
		TextView ABuyrate;
		TextView Aqtyvalue;
		TextView Aisin;
		TextView Againlossvalue;

		LinearLayout AlayoutPanel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final RowItem_Research rowItem = getItem(position);
		pos = position;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_research, null);
			holder = new ViewHolder();

			holder.Abtnpdf = (ImageView) convertView.findViewById(R.id.btnpdf);
			holder.ATitle = (TextView) convertView.findViewById(R.id.Title);
			holder.Abtndownload = (ImageButton) convertView.findViewById(R.id.btndownload);

			// Set only on first inflation, so the text stays as first bound if the view is ever
			// returned for another item.
			holder.ATitle.setText(rowItem.getTitle());

			holder.Abtndownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Appheart.Toast(context, "Download Started..");
					// The filename value is used as the download URL and the title as both the
					// notification title and the saved file name.
					downloadFile(rowItem.getFilename(),  rowItem.getTitle());
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	//////////////////////////////////////Download File from URL/////////////////////////////////////////
	public void downloadFile(String DownloadUrl,String Name) {

		// Uri.parse does not check the string, so the filename must already be a full URL for the
		// download manager to accept it.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DownloadUrl));
		request.setDescription("sample pdf file for testing");
		request.setTitle(Name);

		// The scanner and completed-notification options are applied only on Honeycomb or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		// A null type places the file at the root of this app's external files directory, named
		// exactly as the title; two items with the same title share one file name.
		request.setDestinationInExternalFilesDir(context, null,Name);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue only queues the request and returns its id at once; the system service then
		// performs the download in the background.
		manager.enqueue(request);
		Appheart.Toast(context,"Download Finished..");
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Every row gets its own view type, so rows are never recycled into other positions
	@Override
	public int getViewTypeCount() {
		// An empty list still needs one type: the list view takes no adapter with none.
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 to count-1, which stays within the range that getViewTypeCount reports while
		// the list has at least one item.
		return position;
	}



}
