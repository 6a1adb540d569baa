/*
 * onCreate wires the login, forgot password and contact buttons, and starts a passwordless sign-in
 * at once when a client code and key are stored. Each sign-in path shows the loader, sends one web
 * service call through callWS and passes the reply to ReadResponse with the client code it used.
 * ReadResponse alone fills the session singleton and stores the code and key on status "1". On any
 * other status it clears the stored key and shows the server's message, so a rejected stored
 * sign-in leaves the user at the password form.
 */
package com.obvovik.broking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivityLogin;
import com.obvovik.broking.Helper.SaveSharedPreference;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Signs the client in with client code and password, signed with the global key, or,
 * with a stored client code and key, without the password. On success it fills SessionVariable,
 * stores the code and key and opens HomeActivity.
 */
public class LoginActivity extends BaseActivityLogin {
    EditText AetUname, AetPassword;
    /**
     * The activity itself, kept for the intents, preferences and calls made inside the anonymous
     * listeners.
     */
    private Context context = this;
    Button AbtnLogin;
    TextView AtxtForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        AetUname = findViewById(R.id.etUn);
        AetPassword = findViewById(R.id.etPassword);

        // The loader must exist before the stored sign-in further down runs, because that path
        // calls pd.show() at once.
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);

        AbtnLogin = findViewById(R.id.btnLogin);
        AbtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login();
            }
        });

        AtxtForgotPassword = findViewById(R.id.txtForgotPassword);
        AtxtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, forgotpassword.class);
                startActivity(intent);
            }
        });

        View FooterView = findViewById(R.id.footerline);
        final TextView textViewversionno = FooterView.findViewById(R.id.versionno);
        final TextView btnContact = FooterView.findViewById(R.id.contacctlable);
        String versionName = "0.4.4";
        textViewversionno.setText("v:" + versionName);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseContext, ContactActivity_Global.class);
                startActivity(intent);
            }
        });

        // A stored code and key sign in again without the password, until logout clears the key.
        String storedCode = SaveSharedPreference.getClientCode(context);
        String storedKey = SaveSharedPreference.getSecKey(context);
        // Both values must be non-empty. After clearSecKey the code stays stored, but the empty
        // key stops this from firing, so the form waits for a password.
        if (!storedCode.isEmpty() && !storedKey.isEmpty()) {
            LoginWithoutPassword(storedCode, storedKey);
        }
    }

    private void Login() {
        // Only the client code is final, because the reply callback needs it to record which
        // client signed in.
        final String username = AetUname.getText().toString().trim();
        String password = AetPassword.getText().toString().trim();

        // Checks stop at the first empty field, as on the forgot password screen.
        if (username.isEmpty()) {
            AetUname.setError("Please Enter Client ID");
        } else if (password.isEmpty()) {
            AetPassword.setError("Please Enter Password");
        } else {
            // The global key is passed because no session key exists before the first sign-in.
            String[] methodparams = {username, password};
            pd.show();
            // On a network error only a stack trace is printed here.
            callWS(context, WebServiceDetails.GetRequestParameter("ValidateClientLoginWithVersion", methodparams, WebServiceDetails.Globalkey), "ValidateClientLoginWithVersion", new onResponse() {
                @Override
                public void onGetResponse(JSONObject jsonObject) {
                    ReadResponse(jsonObject, username);
                }

                @Override
                public void onGetError(VolleyError error) {
                    error.printStackTrace();
                }
            });
        }
    }

    private void LoginWithoutPassword(final String clientCode, String secKey) {
        // Only the client code is sent. The key stored at the last successful sign-in takes the
        // place of the global key when the request is built.
        String[] methodparams = {clientCode};
        pd.show();
        callWS(context, WebServiceDetails.GetRequestParameter("ValidateClientWithoutloginWithVersion", methodparams, secKey), "ValidateClientWithoutloginWithVersion", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jsonObject) {
                ReadResponse(jsonObject, clientCode);
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Status "1" carries the client's name, mail, RM details and the new session key; any other
     * status shows the server's message and keeps the screen.
     */
    private void ReadResponse(JSONObject jsonObject, String clientid) {
        try {
            // The reply carries its data as a JSON array encoded in the string field d, and only
            // the first element is read. A missing d gives an empty string, which fails to parse
            // and lands in the catch.
            JSONArray obj = new JSONArray(jsonObject.optString("d"));
            JSONObject explrObject = obj.getJSONObject(0);
            String status = explrObject.getString("status");
            if (status.equals("1")) {
                // Each getString throws if its field is absent. The setters that already ran keep
                // their values, and the catch shows "Invalid detail".
                SessionVariable.getInstance().setClientCode(clientid);
                SessionVariable.getInstance().setClientName(explrObject.getString("name"));
                SessionVariable.getInstance().setClientEmail(explrObject.getString("email"));
                SessionVariable.getInstance().setRmnname(explrObject.getString("RMNAME"));
                SessionVariable.getInstance().setRMMobile(explrObject.getString("mb"));
                SessionVariable.getInstance().setRMEmail(explrObject.getString("RMEMAIL"));
                SessionVariable.getInstance().setSecKey(explrObject.getString("key"));
                SessionVariable.getInstance().setSession("1");
                // The fresh key from the reply is the one stored, so the next start signs in with
                // it without the password.
                SaveSharedPreference.setLogin(context, clientid, explrObject.getString("key"));

                startActivity(new Intent(context, HomeActivity.class));
                // finish removes the login screen, so Back from the home screen does not return to
                // it.
                finish();
            } else {
                // Only the key is cleared, so the client code stays stored. The next start then
                // does not try the automatic sign-in again with a rejected key.
                SaveSharedPreference.clearSecKey(context);
                pd.ShowMessage(explrObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pd.ShowMessage("Invalid detail");
        }
    }
}
