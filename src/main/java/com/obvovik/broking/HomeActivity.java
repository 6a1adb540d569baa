/*
 * Builds the home screen: it shows a loading dialog and starts four web-service calls through
 * callWS, then wires logos and text links to the ledger, holding and gain/loss screens. Results
 * come back through onResponse callbacks. Client details are copied into the SessionVariable
 * singleton and the name is shown. The balance call checks for an expired session and, if so,
 * opens the login screen. The inherited dialog pd is shared by the calls and is dismissed by the
 * registration and balance responses.
 */
package com.obvovik.broking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    /**
     * Kept so the anonymous listeners and callbacks can pass the activity, since inside them this
     * refers to the listener.
     */
    private Context context = this;
    TextView AtextViewClientName, AetDPValue, Aholdingvalue, AetFreeMargin, ABalance, AetM2MShortFall;
    ImageView ALedger1xlogo, AHolding1xogo, AGainlosslogo;
    TextView AtextViewLeadgerLink, AtextViewGainLossLink, AtextViewHoldingLink;
    LinearLayout Alayout;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The dialog is created before any web-service call, because every call and response
        // handler shows or dismisses it.
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        pd.show();
        InsertReportAccessLog("HomeActivity");
        InsertRegistrationID();
        // The response handler for this call writes to AtextViewClientName and Alayout, which are
        // assigned just below, so it relies on the response being handled after onCreate finishes.
        GetClientDetail();
        AtextViewClientName = findViewById(R.id.textViewClientName);
        Alayout = findViewById(R.id.layout);
        // Hidden until at least one client-detail entry arrives; if the returned array is empty,
        // the layout stays hidden.
        Alayout.setVisibility(View.GONE);
        GetUserBalanceDetail();
        ALedger1xlogo = findViewById(R.id.Ledger1xlogo);
        // Each report screen can be opened from both its logo and its text link, and each pair
        // starts the same activity.
        ALedger1xlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LedgerActivity.class);
                startActivity(intent);
            }
        });
        AHolding1xogo = findViewById(R.id.Holding1xogo);
        AHolding1xogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HoldingActivity.class);
                startActivity(intent);
            }
        });
        AGainlosslogo = findViewById(R.id.Gainlosslogo);
        AGainlosslogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GainlossActivity.class);
                startActivity(intent);
            }
        });
        AtextViewLeadgerLink = findViewById(R.id.textViewLeadgerLink);
        AtextViewLeadgerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LedgerActivity.class);
                startActivity(intent);
            }
        });
        AtextViewHoldingLink = findViewById(R.id.textViewHoldingLink);
        AtextViewHoldingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HoldingActivity.class);
                startActivity(intent);
            }
        });
        AtextViewGainLossLink = findViewById(R.id.textViewGainLossLink);
        AtextViewGainLossLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GainlossActivity.class);
                startActivity(intent);
            }
        });

    }

    private void GetClientDetail() {
        // Sends only the client code; the second slot is left null.
        String[] params = {SessionVariable.getInstance().getClientCode(), null};
        pd.show();
        // Signed with the per-session security key, while the registration call uses the fixed
        // WebServiceDetails.Globalkey.
        callWS(context, WebServiceDetails.GetRequestParameter("GetUserDetailWithVersion", params, SessionVariable.getInstance().getSecKey()), "GetUserDetailWithVersion", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jo) {
                ReadResponse_GetUserDetailWithVersion(jo);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Parses the "d" field as a JSON array string. If "d" is missing, optString gives "", which
     * fails to parse and ends in the catch. Each entry overwrites the same session fields, so with
     * two entries the second one's name is what remains displayed. A missing key makes getString
     * throw, which stops the loop, but the fields from earlier entries are kept.
     */
    private void ReadResponse_GetUserDetailWithVersion(JSONObject result) {
        JSONArray js = null;
        try {
            String response = result.optString("d");
            js = new JSONArray(response.toString());
            for (int i = 0; i < js.length(); i++) {
                Alayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = js.getJSONObject(i);
                String clname = jsonObject.getString("name");
                String Clemail = jsonObject.getString("email");
                Log.d("Test", "Clname" + clname);
                String roletype = jsonObject.getString("person");
                String mbnumber = jsonObject.getString("mb");
                String rmemail = jsonObject.getString("RMEMAIL");
                String rmnamestr = jsonObject.getString("RMNAME");

                SessionVariable.getInstance().setClientName(clname);
                SessionVariable.getInstance().setClientEmail(Clemail);
                SessionVariable.getInstance().setRMMobile(mbnumber);
                SessionVariable.getInstance().setRMEmail(rmemail);
                SessionVariable.getInstance().setRmnname(rmnamestr);
                SessionVariable.getInstance().setRoleType(roletype);
                AtextViewClientName.setText(SessionVariable.getInstance().getClientName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void InsertRegistrationID() {
        // The token is null if "regId" was never stored, and it is sent as it is.
        String token = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        String[] params = {SessionVariable.getInstance().getClientCode(), token};
        pd.show();
        // Success only dismisses the dialog; the response body is not read. An error only prints
        // the stack trace.
        callWS(context, WebServiceDetails.GetRequestParameter("InsertAndroidRegidnew", params, WebServiceDetails.Globalkey), "InsertAndroidRegidnew", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jo) {
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    private void GetUserBalanceDetail() {
        String clientCode = SessionVariable.getInstance().getClientCode();
        // The client code is passed in both parameter slots.
        String[] params = {SessionVariable.getInstance().getClientCode(), clientCode};
        callWS(context, WebServiceDetails.GetRequestParameter("GetUserAndReportDetailWithVersion_family", params, SessionVariable.getInstance().getSecKey()), "GetUserAndReportDetailWithVersion_family", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jo) {
                ReadResponse_GetUserBalanceDetail(jo);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The dialog is shown again here and closed on each path except the expired-session one, where
     * it is used to show the server's "Message". For example, if "d" is "[]", getJSONObject(0)
     * throws JSONException and the catch dismisses the dialog.
     */
    private void ReadResponse_GetUserBalanceDetail(JSONObject result) {
        JSONArray js = null;
        try {
            pd.show();
            String response = result.optString("d");
            js = new JSONArray(response.toString());
            // Only the first entry is checked for an expired session
            for (int i = 0; i <= 0; i++) {
                JSONObject json = js.getJSONObject(i);
                if (Appheart.ISSesionExpired(json)) {
                    String Message = json.getString("Message");
                    pd.ShowMessage(Message);
                    // Opens the login screen without finishing this activity, so it stays on the
                    // back stack.
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    pd.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pairs with the receiver lifecycle: whatever was registered for this activity is released
        // when it leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh re-runs only the balance and session check, not the client-detail call. The
        // super result is returned, so the selection is not marked as consumed here.
        if (id == R.id.action_refresh) {
            GetUserBalanceDetail();
        }
        return super.onOptionsItemSelected(item);
    }
}
