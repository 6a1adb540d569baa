/*
 * Loads the session client's notifications from the server into one list and switches among
 * loading, result and no-result panels. ShowNotification clears the list, shows the loading panel
 * and sends the request. The reply handler then picks the panel and builds one row per array
 * element. The refresh menu item repeats the same request.
 */
package com.obvovik.broking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.Notification.CustomAdaptor_Notification;
import com.obvovik.broking.Helper.Notification.RowItem_Notification;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {
    ListView AlistNotification;
    List<RowItem_Notification> rowItemsNotification;
    /**
     * These panels stand for results, an empty result, and a pending request; the reply and error
     * handlers switch among them.
     */
    LinearLayout AResultWindow, ANoResultWindow, AdatalodingWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
         pd = new Appheart.TransparentProgressDialog(NotificationActivity.this,R.layout.anim_loader);
        InsertReportAccessLog("NotificationActivity");
        AlistNotification = (ListView) findViewById(R.id.listNotification);
                  // All panels start hidden, and ShowNotification shows the loading panel at once.
                  AResultWindow = (LinearLayout) findViewById(R.id.ResultWindow);
        AResultWindow.setVisibility(View.GONE);
        ANoResultWindow = (LinearLayout) findViewById(R.id.NoResultWindow);
        ANoResultWindow.setVisibility(View.GONE);
        AdatalodingWindow = (LinearLayout) findViewById(R.id.datalodingWindow);
        AdatalodingWindow.setVisibility(View.GONE);
        ShowNotification();
    }

    /**
     * Clears the adapter before the request, so a refresh never shows the previous rows under the
     * loading panel. Only the session client code is sent.
     */
    private void ShowNotification() {
        ANoResultWindow.setVisibility(View.GONE);
        AResultWindow.setVisibility(View.GONE);
        AdatalodingWindow.setVisibility(View.VISIBLE);
        AlistNotification.setAdapter(null);
        String ClientCode = SessionVariable.getInstance().getClientCode();
        String[] param = new String[]{SessionVariable.getInstance().getClientCode()};
        pd.show();
        callWS(NotificationActivity.this, WebServiceDetails.GetRequestParameter("GetResearchCallwithCode_family", param, SessionVariable.getInstance().getSecKey()), "GetResearchCallwithCode_family", new onResponse() {
            @Override
            public void onGetResponse(JSONObject result) {
                ReadResponse_GetNotificationDetail(result);
                pd.dismiss();
            }

            // On a failed request the loading panel is hidden and neither result panel is shown.
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
                AdatalodingWindow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The first element is checked for an expired session; if it has expired, its Message is shown
     * and LoginActivity opens. A non-empty array shows the result panel. An empty reply, a null
     * result, or any exception while reading ends on the no-result panel.
     */
    private void ReadResponse_GetNotificationDetail(JSONObject result) {
        AlistNotification.setAdapter(null);
        try {
            if (result != null) {
                String succResult = result.optString("d");
                JSONArray jsonarray = new JSONArray(succResult.toString());
                JSONObject messageresponse = jsonarray.getJSONObject(0);
                boolean isReturn = Appheart.ISSesionExpired(messageresponse);
                if (isReturn) {
                    String msg1 = messageresponse.getString("Message");
                    pd.ShowMessage(msg1);
                    Intent intent = new Intent(NotificationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (jsonarray.length() > 0) {
                    ANoResultWindow.setVisibility(View.GONE);
                    AResultWindow.setVisibility(View.VISIBLE);
                    AdatalodingWindow.setVisibility(View.GONE);
                } else {
                    ANoResultWindow.setVisibility(View.VISIBLE);
                    AResultWindow.setVisibility(View.GONE);
                    AdatalodingWindow.setVisibility(View.GONE);
                }
                rowItemsNotification = new ArrayList<>();
                // Date is shown only on the first item of each day
                String date_tmp = "";
                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject getARR = jsonarray.getJSONObject(i);
                    String smstext = getARR.getString("smstext");
                    String SMSTime = getARR.getString("SMSTime");
                    String SMSDate = getARR.getString("SMSDate");
                    if (date_tmp.equals(SMSDate)) {
                        SMSDate = "";
                    } else {
                        date_tmp = SMSDate;
                    }
                    // Each element must have every key read here. getString throws when one is
                    // missing, and the whole list then falls to the no-result panel.
                    String CallType=getARR.getString("CallType");
                    String ButtonShow=getARR.getString("ButtonShow");
                    String CallId=getARR.getString("Callid");
                    String title=getARR.getString("title");
                    String img=getARR.getString("img");
                    String imglink=getARR.getString("imglink");
                    String code=getARR.getString("code");
                    RowItem_Notification rowItem = new RowItem_Notification(smstext, SMSTime, SMSDate,CallType,ButtonShow,CallId,title,img,imglink,code);
                    rowItemsNotification.add(rowItem);
                }

                CustomAdaptor_Notification Adaptor;
                Adaptor = new CustomAdaptor_Notification(getApplicationContext(), R.layout.activity_list_notification, rowItemsNotification);
                AlistNotification.setAdapter(Adaptor);
            } else {
                ANoResultWindow.setVisibility(View.VISIBLE);
                AResultWindow.setVisibility(View.GONE);
                AdatalodingWindow.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ANoResultWindow.setVisibility(View.VISIBLE);
            AResultWindow.setVisibility(View.GONE);
            AdatalodingWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh reloads the list; the base class still receives every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            ShowNotification();
        }
        return super.onOptionsItemSelected(item);
    }
}
