/*
 * Sends a suggestion or complaint: the user picks one of two fixed types and types a message. The
 * client code, type and text go to the "SaveQuery" web method, signed with the global key rather
 * than a session key. Each message in the reply is shown through the progress dialog, and the text
 * box is cleared.
 */
package com.obvovik.broking;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class feedback extends BaseActivity {
    Spinner AddComplainType;
    EditText AErrorTxt;
Button AbtnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);

        InsertReportAccessLog("feedbackActivity");

        AddComplainType=findViewById(R.id.ddComplainType);
        AErrorTxt=findViewById(R.id.ErrorTxt);

        // The spinner entries are these literal strings, and the chosen one is sent unchanged as
        // the type. Renaming an entry changes what the server receives.
        List<String> list = new ArrayList<String>();
        list.add("Suggestion");
        list.add("Complaint");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AddComplainType.setAdapter(dataAdapter);

        AbtnSubmit=findViewById(R.id.btnSubmit);
        AbtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SubmitRequest();
            }
        });
        pd.dismiss();
    }
    private void SubmitRequest()
    {

        // The text is neither trimmed nor checked, so an empty message is still sent.
        String ComplainType=AddComplainType.getSelectedItem().toString();
        String Errortxt=AErrorTxt.getText().toString();

        // Positional order: client code, selected type, message text.
        String[] methodparams = {
                SessionVariable.getInstance().getClientCode(),
                ComplainType,
                Errortxt

        };
        pd.show();
        callWS(this, WebServiceDetails.GetRequestParameter("SaveQuery", methodparams,WebServiceDetails.Globalkey), "SaveQuery", new onResponse() {
            @Override
            public void onGetResponse(JSONObject jsonObject) {
                pd.show();

                ReadResponse(jsonObject);
            }
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }


        });
    }
    /**
     * Decodes "d" as a string-encoded JSON array and shows each element's "message", clearing the
     * text box after each one. Any exception, such as a missing "d" or "message", is caught with
     * no message shown. The dialog is dismissed in every case, because that call sits outside the
     * try.
     */
    private void ReadResponse(JSONObject jsonObject) {
        JSONObject explrObject=null;
        try {

            if (jsonObject != null) {

                String d = jsonObject.optString("d");
                JSONArray obj = new JSONArray(d.toString());
                explrObject = obj.getJSONObject(0);

                for (int i = 0; i < obj.length(); i++) {

                    explrObject = obj.getJSONObject(i);
                    String Msg = explrObject.getString("message");

                    pd.ShowMessage(Msg);
                    AErrorTxt.setText("");
                }
            }
            else
            {
                // Reached only when the callback hands over a null object.
                pd.ShowMessage("Error in sent complian.please try later");

            }
        } catch (Exception e) {
        }
        pd.dismiss();
    }
}
