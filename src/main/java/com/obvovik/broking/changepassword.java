/*
 * Lets a logged-in client change their password. The three fields are checked locally first. The
 * client code, old password and new password then go to the "ChangePassword" web method, signed
 * with the session's security key. The reply's status decides how the shared progress dialog shows
 * the server's message. The dialog pd comes from BaseActivity and must be built in onCreate,
 * because ChangePWD and ReadResponse both use it.
 */
package com.obvovik.broking;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class changepassword extends BaseActivity {
    EditText Aetoldpwd,Aetnewpwd,Aetcnewpwd;
    Button Abtnchnagepwd;
    private Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        // Logs access to this screen under the layout's name before any view is bound.
        InsertReportAccessLog("activity_changepassword");
        Aetoldpwd = findViewById(R.id.etoldpwd);
        Aetnewpwd = findViewById(R.id.etnewpwd);
        Aetcnewpwd = findViewById(R.id.etcnewpwd);


        // Created before the button is wired, so the dialog exists by the time a click can trigger
        // a request.
        pd = new Appheart.TransparentProgressDialog(this,R.layout.anim_loader);


        Abtnchnagepwd = findViewById(R.id.btnchnagepwd);

        Abtnchnagepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChangePWD();
            }
        });

    }


    /**
     * Checks run in order: old, new, confirm, then equality, and only the first failing one sets
     * an error. Values are trimmed, so a field of only spaces counts as empty.
     */
    private void ChangePWD()
    {


        String oldpassword = Aetoldpwd.getText().toString().trim();
        String newpassword = Aetnewpwd.getText().toString().trim();
        String Cnewpassword = Aetcnewpwd.getText().toString().trim();

        if(oldpassword.isEmpty())
        {
            Aetoldpwd.setError("Please Enter Old password");

        }else if(newpassword.isEmpty()){
            Aetnewpwd.setError("Please Enter New password");
        }
        else if(Cnewpassword.isEmpty()){
            Aetcnewpwd.setError("Please Enter New Confirm password");

        }else if(!Cnewpassword.equals(newpassword))
        {
            Aetcnewpwd.setError("Confirm password same as New password");
        }
        else
        {
            // Parameters are positional: client code, old password, new password. The confirm
            // value is only compared here and is never sent.
            String[] methodparams = {
                    SessionVariable.getInstance().getClientCode(),
                    oldpassword,
                    newpassword,
            };

            pd.show();
            callWS(context, WebServiceDetails.GetRequestParameter("ChangePassword", methodparams,SessionVariable.getInstance().getSecKey()), "ChangePassword", new onResponse() {
                @Override
                public void onGetResponse(JSONObject jsonObject) {

                    ReadResponse(jsonObject);
                    pd.dismiss();
                }

                @Override
                public void onGetError(VolleyError error) {
                    error.printStackTrace();
                }
            });
        }


    }

    /**
     * The reply's "d" field holds a JSON array encoded as a string, so it is parsed a second time.
     * Status "0" shows the message with a redirect to login, and every other status just shows it.
     * A missing "d" gives an empty string that fails to parse. A missing status or message key
     * also ends in the catch's generic text.
     */
    private void ReadResponse(JSONObject jsonObject)
    {
        String d = null;
        try {
            d = jsonObject.optString("d");
            JSONArray obj = new JSONArray(d.toString());
            for (int i = 0; i < obj.length(); i++) {

                JSONObject explrObject = obj.getJSONObject(i);

                String status = explrObject.getString("status");


                String message = explrObject.getString("message");

                if (status.equals("0")) {

                    pd.ShowMessageWithRedirectLogin(message);
                }
                else if (status.equals("1"))
                {

                    pd.ShowMessage(message);

                }else
                {
                    pd.ShowMessage(message);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            pd.ShowMessage("Invalid detail");

        }
    }
}
