/*
 * Shows watched scrips with their current rate and alert price, each with a delete icon. Tapping
 * delete sends a DeleteTradealert_family request through BaseActivity.callWS and, without waiting
 * for the reply, removes the row from the adapter and refreshes the list. A single progress
 * dialog, built in the constructor, is shown while each request runs and is dismissed by both the
 * success and error callbacks. The reply is parsed by ReadResponse_DeleteTradeAlert, which only
 * shows toasts.
 */
package com.obvovik.broking.Helper.StockWatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class CustomAdaptor_Stockwatch extends ArrayAdapter<RowItem_Stockwatch> {
	public Appheart.TransparentProgressDialog pd;
	private static Map<String, String> jsonParams;

	Context context;
	int pos;

	public CustomAdaptor_Stockwatch(Context context,
                                    int resourceId,
                                    List<RowItem_Stockwatch> items) {

		super(context, resourceId, items);
		// One dialog per adapter, shared by every delete; it must exist before any click can reach
		// DeleteAlert.
		pd = new Appheart.TransparentProgressDialog(getContext(), R.layout.anim_loader);
		this.context = context;
	}

	/* private view holder class */
	private class ViewHolder {
		RelativeLayout Arel_row;

		TextView AScriptname;
		TextView Acmprate;
		TextView Aalertprice;
		ImageView ADeleteIcon;
		
		LinearLayout AlayoutPanel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final RowItem_Stockwatch rowItem = getItem(position);
		pos = position;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Views are found on first inflation, and bound on every call: once a row is deleted, the
		// view recycled for a position can have been built for another item.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_stockwatch, null);
			holder = new ViewHolder();
			holder.AScriptname = (TextView) convertView.findViewById(R.id.Scriptname);
			holder.Acmprate = (TextView) convertView.findViewById(R.id.cmprate);
			holder.Aalertprice = (TextView) convertView.findViewById(R.id.alertprice);
			holder.ADeleteIcon = (ImageView) convertView.findViewById(R.id.DeleteIcon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.AScriptname.setText(rowItem.getScripname());
		holder.Acmprate.setText(rowItem.getFinalrate());
		holder.Aalertprice.setText(rowItem.getAlertprice());


		// The listener is replaced on every bind, so it always captures the item bound in this
		// call rather than the one the view was first built for.
		holder.ADeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toString on the scrip code throws if it is null, and the row is then not
				// removed.
				DeleteAlert(rowItem.getScripcd().toString());
				// Removal happens right after the request is queued, whether or not the server
				// later reports success.
				CustomAdaptor_Stockwatch.this.remove(rowItem);
				CustomAdaptor_Stockwatch.this.notifyDataSetChanged();

			}
		});

		return convertView;
	}

	// Every row gets its own view type, read when the list is attached; after a delete a row view
	// can come back for the item that moved into its position, so getView binds every time.
	@Override
	public int getViewTypeCount() {
		// An empty list still needs one type: the list view takes no adapter with none.
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	private void DeleteAlert(final String Scriptcode){
		String ClientCode = SessionVariable.getInstance().getClientCode();
		// Codes that are empty or "0" are rejected locally with a message and no request.
		if (!Scriptcode.isEmpty() && !Scriptcode.equals("0")) {
			BaseActivity bsBaseActivity = new BaseActivity();
			// Order sent: client code, scrip code, the client code again, and null.
			String[] ParameterArr = {
					SessionVariable.getInstance().getClientCode(),
					Scriptcode,
					ClientCode,
					null
            };

			// The dialog is shown before the call, and each callback dismisses it, so it closes on
			// both outcomes.
			pd.show(); bsBaseActivity.callWS(
					getContext(),
					WebServiceDetails.GetRequestParameter("DeleteTradealert_family", ParameterArr, SessionVariable.getInstance().getSecKey()),
					"DeleteTradealert_family",
					new onResponse() {
						@Override
						public void onGetResponse(JSONObject response) {
							ReadResponse_DeleteTradeAlert(response,Scriptcode);
							pd.dismiss();
						}

						@Override
						public void onGetError(VolleyError error) {
							error.printStackTrace();
							pd.dismiss();
						}
                    });
		} else {
			pd.ShowMessage("Script Code is not valid");
		}
	}
	
	
	/**
	 * The "d" field carries a JSON array as text. Each entry with status "1" toasts its own
	 * message; any other status toasts a generic invalid-code text. An empty array makes
	 * getJSONObject(0) throw, which the catch swallows, so no toast appears.
	 */
	private void ReadResponse_DeleteTradeAlert(JSONObject response, String Scriptcode) {
		try {
			if (response != null) {
				String jsonString = response.optString("d");

				JSONArray resultArray = new JSONArray(jsonString.toString());
				JSONObject firstResult = resultArray
						.getJSONObject(0);

				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject result = resultArray
							.getJSONObject(i);

					if (result.getString("status").equals("1")) {
						Appheart.Toast(getContext(), result.getString("message"));
					} else {
						Appheart.Toast(getContext(), "Invalid Scrip code/Symbol");
					}
				}
			}  else {
				Appheart.Toast(getContext(), "Invalid Scrip code");
			}

		} catch (Exception ex) {

		}
	}


}
