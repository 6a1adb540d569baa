/*
 * Resets a forgotten password before login: client ID and email are checked for emptiness, then
 * sent to the "PasswordResetWithVersion" web method signed with the global key. The numeric status
 * in the reply selects a fixed local message, so the server's own text is never shown. The screen
 * also links back to login, links through its footer to a contact screen, and shows a version
 * label.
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
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class forgotpassword extends BaseActivityLogin {
    EditText AetUname,AetEmail;
    private Context context = this;
    Button Abtnforgotpwd;
    TextView AbtnLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);







        AbtnLogin = findViewById(R.id.btnLogin);

        // Starts a new LoginActivity on top of this one without finishing this screen.
        AbtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });


        AetUname = findViewById(R.id.etUn);
        AetEmail = findViewById(R.id.etEmail);


        // Built before the reset button is wired, since ForgetPWD shows it and ReadResponse uses
        // it for messages.
        pd = new Appheart.TransparentProgressDialog(this,R.layout.anim_loader);


        Abtnforgotpwd = findViewById(R.id.btnforgotpwd);

        Abtnforgotpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ForgetPWD();
            }
        });
        // The version label and contact link are looked up within the footer view rather than on
        // the activity directly.
        View FooterView = findViewById(R.id.footerline);
        final TextView textViewversionno = FooterView.findViewById(R.id.versionno);
        final TextView btnContact = FooterView.findViewById(R.id.contacctlable);

        // The label shows this literal string after a "v:" prefix, not a value read from the
        // installed package.
        String versionName = "0.4.4";
        textViewversionno.setText("v:"+versionName);

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BaseContext is provided by BaseActivityLogin.
                Intent intent = new Intent(BaseContext, ContactActivity_Global.class);
                startActivity(intent);
            }
        });
    }

    private void ForgetPWD()
    {
        // Declared final so the response callback can pass it on to ReadResponse.
        final String username = AetUname.getText().toString().trim();
        String Email = AetEmail.getText().toString().trim();

        // Both values are trimmed first, and only the first empty field gets an error, so an empty
        // email is reported only once a client ID is present.
        if(username.isEmpty())
        {
            AetUname.setError("Please Enter Client ID");

        }else if(Email.isEmpty()){
            AetEmail.setError("Please Enter Email");
        }
        else
        {
            // Positional order: client ID, then email.
            String[] methodparams = {
                    username,
                    Email
            };

            pd.show();
            callWS(context, WebServiceDetails.GetRequestParameter("PasswordResetWithVersion", methodparams,WebServiceDetails.Globalkey), "PasswordResetWithVersion", new onResponse() {
                @Override
                public void onGetResponse(JSONObject jsonObject) {

                    ReadResponse(jsonObject, username);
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
     * Parses "d" as a string-encoded JSON array and maps each element's status to a message. "4"
     * means success and clears both fields, "0" means the email is not registered, and "1" asks
     * for a correct email. "3" means no password was generated, "5" means sending failed, and
     * anything else gives the generic invalid-detail text. A parse failure or a missing status key
     * shows that same generic text.
     */
    private void ReadResponse(JSONObject jsonObject,String clientid)
    {
        String d = null;
        try {
            d = jsonObject.optString("d");
            JSONArray obj = new JSONArray(d.toString());
            for (int i = 0; i < obj.length(); i++) {

                JSONObject explrObject = obj.getJSONObject(i);

                String status = explrObject.getString("status");


                if (status.equals("4")) {

                    // Only the success branch clears the inputs; every failure leaves them filled
                    // for another try.
                    pd.ShowMessage("Your New Password is sent to your registered Email Address,Please Check registred E-Mail");
                    AetUname.setText("");
                    AetEmail.setText("");
                }
                else if (status.equals("0"))
                {
                    pd.ShowMessage("Your E-Mail address is not registered,Please register your E-Mail address");
                }
                else if (status.equals("1"))
                {
                    pd.ShowMessage("Please enter correct Email");
                }
                else if (status.equals("3"))
                {
                    pd.ShowMessage("Password is not generated");
                }
                else if (status.equals("5"))
                {
                    pd.ShowMessage("Sent email Failed, please try again");
                }else
                {
                    pd.ShowMessage("Invalid detail");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            pd.ShowMessage("Invalid detail");
        }
    }
}
