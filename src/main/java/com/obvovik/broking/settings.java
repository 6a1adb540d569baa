/*
 * Loads and saves the client's notification preferences. onCreate resets all six switches to off
 * and hides the two section rows. ShowSetting then fetches stored values from
 * "GetNotificationsetting_family", and the reply switches on matching toggles and reveals rows.
 * The add button sends the current states to "SaveNotificationsettingnew_family". Both calls pass
 * a registration ID read from the "ah_firebase" shared preferences and are signed with the session
 * key. Two text links open the change-password and family-management screens.
 */
package com.obvovik.broking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class settings extends BaseActivity {
    Button AbtnAdd;
    Switch ABrkReserchSwitch,ABrkComderSwitch,AIntradaySwitch,AProNotiSwitch,ALivetradeNotiSwitch,ASystemNotiSwitch;
    RelativeLayout Arelbrokingswitch,Arelcomderswitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        InsertReportAccessLog("settingActivity");

        ABrkReserchSwitch=findViewById(R.id.BrkReserchSwitch);
        ABrkComderSwitch=findViewById(R.id.BrkComderSwitch);
        AIntradaySwitch=findViewById(R.id.IntradaySwitch);
        AProNotiSwitch=findViewById(R.id.ProNotiSwitch);
        ALivetradeNotiSwitch=findViewById(R.id.LivetradeNotiSwitch);
        ASystemNotiSwitch=findViewById(R.id.SystemNotiSwitch);
        Arelbrokingswitch=findViewById(R.id.relbrokingswitch);
        Arelcomderswitch=findViewById(R.id.relcomderswitch);

        // These defaults matter because ReadResponse_Getsetting only ever sets switches to true.
        // Anything the server omits or reports differently stays off.
        ABrkReserchSwitch.setChecked(false);
        ABrkComderSwitch.setChecked(false);
        AIntradaySwitch.setChecked(false);
        AProNotiSwitch.setChecked(false);
        ALivetradeNotiSwitch.setChecked(false);
        ASystemNotiSwitch.setChecked(false);

        // Each row stays hidden until the reply's "brk" or "com" field respectively equals "true".
        Arelbrokingswitch.setVisibility(View.GONE);
        Arelcomderswitch.setVisibility(View.GONE);
        // Called after the defaults above, so the server's reply overrides them rather than the
        // reverse.
        ShowSetting();
        Button button = findViewById(R.id.btnAdd);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateSetting();
            }
        });

        TextView txtviewChangePWD = findViewById(R.id.txtviewChangePWD);
        txtviewChangePWD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(), changepassword.class);
                startActivity(intent);
            }
        });

        TextView txtviewFamilyLogin = findViewById(R.id.txtviewFamilyLogin);
        txtviewFamilyLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(), ManageFamiliyActivity.class);
                startActivity(intent);
            }
        });


    }
    private void ShowSetting()
    {


        // If no ID was ever stored under "regId", the value is null and is still placed in the
        // parameters.
        SharedPreferences ss=getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId=ss.getString("regId", null);

        // Positional order: client code, then registration ID.
        String[] methodparams = {
                SessionVariable.getInstance().getClientCode(),
                regId
        };
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("GetNotificationsetting_family", methodparams,SessionVariable.getInstance().getSecKey()), "GetNotificationsetting_family", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jsonObject) {
                ReadResponse_Getsetting(jsonObject);
                pd.dismiss();
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }
    /**
     * Parses "d" as a string-encoded JSON array, and every field is read with getString. A single
     * missing key throws, and the empty catch leaves the defaults in place. Values must match the
     * exact text "true"; for example "True" or "1" leaves a switch off. With several elements, a
     * switch turned on by any one of them stays on.
     */
    private void ReadResponse_Getsetting(JSONObject jsonObject)
    {
        JSONObject explrObject=null;
        try {
            if(jsonObject!=null) {

                String d = jsonObject.optString("d");
                JSONArray obj = new JSONArray(d.toString());
                // Throws on an empty array, so no switch changes and no row is revealed.
                explrObject = obj.getJSONObject(0);
                for (int i = 0; i < obj.length(); i++) {
                    explrObject = obj.getJSONObject(i);

                    String notificationallowedbrk = explrObject.getString("notificationallowed_brk");
                    String notificationallowedcom = explrObject.getString("notificationallowed_com");
                    // This value and "interval" are read but discarded, so their only effect is
                    // the exception raised when the key is absent.
                    explrObject.getString("isnotifactionallowed");

                    String brk = explrObject.getString("brk");
                    String com = explrObject.getString("com");


                    String notificationallowedperm = explrObject.getString("notificationallowed_perm");
                    String notificationallowedintradaycall = explrObject.getString("notificationallowed_intradaycall");
                    String notificationallowedlivetrade = explrObject.getString("notificationallowed_livetrade");

                    explrObject.getString("interval");


                    if (brk.equals("true"))
                    {
                        Arelbrokingswitch.setVisibility(View.VISIBLE);

                    }
                    if (com.equals("true"))
                    {
                        Arelcomderswitch.setVisibility(View.VISIBLE);
                    }
                    if (notificationallowedbrk.equals("true"))
                    {
                        ABrkReserchSwitch.setChecked(true);
                    }
                    if (notificationallowedcom.equals("true"))
                    {
                        ABrkComderSwitch.setChecked(true);
                    }

                    if (notificationallowedperm.equals("true"))
                    {
                        AProNotiSwitch.setChecked(true);
                    }
                    if (notificationallowedintradaycall.equals("true"))
                    {
                        AIntradaySwitch.setChecked(true);
                    }
                    if (notificationallowedlivetrade.equals("true"))
                    {
                        ALivetradeNotiSwitch.setChecked(true);
                    }

                    // The system switch is forced on and disabled so the user cannot change it.
                    // UpdateSetting never reads it.
                    ASystemNotiSwitch.setChecked(true);
                    ASystemNotiSwitch.setEnabled(false);
                }
            }
        } catch (Exception e) {
        }
    }



    private void UpdateSetting()
    {


        SharedPreferences ss=getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId=ss.getString("regId", null);



        // Order is positional: client code, registration ID, a fixed "1", then the BrkReserch,
        // BrkComder, ProNoti, Intraday and LivetradeNoti states as "1" or "0", then a fixed "5".
        // ProNoti comes before Intraday here. Switches inside hidden rows are still sent.
        String[] methodparams = {
                SessionVariable.getInstance().getClientCode(),
                regId,
                "1",
                ABrkReserchSwitch.isChecked()?"1":"0",
                ABrkComderSwitch.isChecked()?"1":"0",
                AProNotiSwitch.isChecked()?"1":"0",
                AIntradaySwitch.isChecked()?"1":"0",
                ALivetradeNotiSwitch.isChecked()?"1":"0",
                "5",
        };
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("SaveNotificationsettingnew_family", methodparams,SessionVariable.getInstance().getSecKey()), "SaveNotificationsettingnew_family", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jsonObject) {
                ReadResponse_SaveSetting(jsonObject);
                pd.dismiss();
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }
    /**
     * Reads "cstatusmsg" from the first array element only, and only "1" shows the success text.
     * Any other value, or a null reply, shows nothing. A parse failure, empty array or missing key
     * shows the error text instead.
     */
    private void ReadResponse_SaveSetting(JSONObject jsonObject)
    {


        JSONObject explrObject=null;
        try {

            if(jsonObject!=null) {
                String d = jsonObject.optString("d");
                JSONArray obj = new JSONArray(d.toString());
                explrObject = obj.getJSONObject(0);
                String status = "";

                status = explrObject.getString("cstatusmsg");

                if (status.equals("1")) {
                    pd.ShowMessage("Notification Setting update successfully");
                }
            }
        } catch (Exception e) {
            pd.ShowMessage("Error in Notification Setting update");
        }

    }


}
