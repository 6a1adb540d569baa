/*
 * Loads a client's request details and linked bank accounts from web services, shows them, and
 * sends a submission after the user confirms. At start, and on each family-spinner selection or
 * refresh, GetClientRequest calls the service and hands the reply to
 * ReadResponse_GetClientRequestDetail. That method fills the two amount fields and, only for
 * status "1", calls GetBankDetail. ReadResponse_GetClientBankDetail then builds one radio button
 * per "B" account and records each account's details in BankBroking under the button's id. The
 * submit path reads the checked button's id, the amounts and the chosen client, then shows the
 * service's message and reopens this activity.
 */
package com.obvovik.broking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.GainLoss.RowItem_GainLoss;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.HashMap;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request sends the session's client code first and the spinner-chosen client code last, so
 * one login can act for a family member.
 */
public class PaymentRequestActivity extends BaseActivity {

    Button AbtnSubmit;
    LinearLayout ALayoutPayment,  Alayout_family;
    TextView AtxteditBSEAmount,AtxteditNSEAmount,AtxteditNSEFOAmount,AtxteditBSEFOAmount,AtxteditNSEFXAmount,AtxteditMCXAmount,AtxteditMCXFXAmount,
            AtxteditNCDEXAmount,AtextViewTotalAmountBroking,AtextViewTotalAmountComoder,
            AtxtViewErrorMessage,AtextViewbankpaymentBroking,AtextViewbankpaymentComder,
            AtextViewBSEDate,AtextViewNSEDate, AtextViewNSEFODate,AtextViewBSEFODate,AtextViewNSEFXDate,
            AtextViewMCXDate,AtextViewMCXFXDate,AtextViewNCDEXDate;
    /**
     * AradioGroupBroking and rgpbroking are bound to the same view, so buttons added through one
     * are read back through the other.
     */
    RadioGroup rgpbroking,rgpcomder,AradioGroupBroking,AradioGroupcomoder;

    RadioGroup.LayoutParams rprms;
    List<RowItem_GainLoss> rowItemsGainLoss;
    /**
     * Only EAmtBSEHidden and EAmtNSEHidden are set here, from EAmtBSE and ReqAmt of the
     * request-detail reply; they decide the amount fields' text and whether the fields are
     * enabled.
     */
    double EAmtBSEHidden =0,EAmtNSEHidden = 0,EAmtNSEFOHidden = 0,EAmtBSEFOHidden = 0,
            EAmtMCXFXHidden = 0,EAmtNSECURRHidden = 0,EAmtMCXHidden = 0,EAmtNCDEXHidden = 0,EAmtPrudentBrokingHidden = 0,EAmtPrudentCommderHidden = 0;

    Spinner AdlFamilyCl;
    /**
     * Key is a radio button id as a string, such as "0", and the value is
     * "MICR#IFSC#PrefMode#AccountNo"; it is rebuilt on each bank reply and read when submitting.
     */
    private HashMap<String,String> BankBroking = new HashMap<String,String>();
    private HashMap<String,String> BankComder = new HashMap<String,String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        //region Insert log
        InsertReportAccessLog("PaymentRequestActivity");
        //endregion

        pd = new Appheart.TransparentProgressDialog(PaymentRequestActivity.this, R.layout.anim_loader);

        // Both fields get the same radio group view.
        AradioGroupBroking = (RadioGroup) findViewById(R.id.radioGroupBroking);
        rgpbroking = (RadioGroup)findViewById(R.id.radioGroupBroking);

        AdlFamilyCl = (Spinner)findViewById(R.id.dlFamilyCl);
        Alayout_family = (LinearLayout)findViewById(R.id.layout_family);
        Alayout_family.setVisibility(View.VISIBLE);
        GetFamilyCl(AdlFamilyCl,Alayout_family);
        // Each selection reloads the request for the newly chosen client, and the shown item's
        // text is recoloured dark blue.
        AdlFamilyCl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView tv = (TextView)adapterView.getChildAt(0);
                tv.setTextColor(getResources().getColor(R.color.dark_blue));

                GetClientRequest();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ALayoutPayment = (LinearLayout) findViewById(R.id.LayoutPayment);
        // Stays hidden until a status "1" reply or a bank list makes it visible, so no amounts or
        // accounts show before data arrives.
        ALayoutPayment.setVisibility(View.GONE);

        AtxteditBSEAmount = (TextView) findViewById(R.id.txteditBSEAmount);
        AtxteditNSEAmount = (TextView) findViewById(R.id.txteditNSEAmount);

        AtextViewBSEDate = (TextView) findViewById(R.id.textViewBSEDate);
        AtextViewNSEDate = (TextView) findViewById(R.id.textViewNSEDate);

        // The date views are hidden here and never shown again in this class.
        AtextViewBSEDate.setVisibility(View.GONE);
        AtextViewNSEDate.setVisibility(View.GONE);

        AtxtViewErrorMessage = (TextView) findViewById(R.id.txtViewErrorMessage);

        AbtnSubmit = (Button) findViewById(R.id.btnSubmit);
        AbtnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SubmitPaymentRequest();
            }
        });

        // First load uses whatever the spinner holds now; position 0 or a hidden spinner falls
        // back to the session's own client code.
        GetClientRequest();
    }

    /**
     * Asks for confirmation first. Only the "Yes" handler collects the client, bank and amounts
     * and calls the service; "No" just closes the dialog.
     */
    private void SubmitPaymentRequest()
    {
        MaterialDrawableBuilder.with(PaymentRequestActivity.this)
                .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                .setColor(getResources().getColor(R.color.dark_blue))
                .setToActionbarSize()
                .build();
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseContext, R.style.TransparentProgressDialognew);
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to submit Request ?");
        builder.setIcon(R.drawable.logo1x);
        builder.setTitle("Acme Securities Client Desk ");
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                //region get selected client
                String AClCode =  SessionVariable.getInstance().getClientCode();
                // Position 0 keeps the session client. For a later item, the client code is the
                // text before the first "-", so "C101-Name" becomes "C101". The item text is
                // expected to contain a hyphen.
                if(AdlFamilyCl.getVisibility() == View.VISIBLE) {
                    if(AdlFamilyCl.getSelectedItemPosition() >0) {
                        String SelectedCl = AdlFamilyCl.getSelectedItem().toString();
                        int ScCount = SelectedCl.indexOf("-");

                        String SelPartnerCl = SelectedCl.substring(0, ScCount);

                        AClCode = SelPartnerCl;
                    }
                }
                // endregion
                int selected1 = AradioGroupBroking.getCheckedRadioButtonId();
                // getCheckedRadioButtonId gives -1 when no button is checked. The lookup of "-1"
                // finds nothing, so MICR, IFSC, CPref and AcctNo stay empty strings.
                String SBankDetailBroking = BankBroking.get(String.valueOf(selected1));
                String MICR = "" ;
                // Splitting "M#I#P#A" on "#" gives the four parts in the order they were joined in
                // ReadResponse_GetClientBankDetail.
                String IFSC = ""; String CPref = ""; String AcctNo = "" ;        if(SBankDetailBroking != null && !SBankDetailBroking.isEmpty()){
                    // stored as MICR#IFSC#PrefMode#AccountNo
                    String[] SplitBankDetailBroking = SBankDetailBroking.split("#");
                    MICR = SplitBankDetailBroking[0];
                    IFSC = SplitBankDetailBroking[1]; CPref = SplitBankDetailBroking[2]; AcctNo = SplitBankDetailBroking[3];
                }

                String AAmtBSE = String.valueOf(AtxteditBSEAmount.getText());
                String AAmtNSE = String.valueOf(AtxteditNSEAmount.getText());

                // The parameters are positional, so this order must stay as it is: session client,
                // both amounts, the four bank fields, then the selected client.
                String[] param = new String[]{SessionVariable.getInstance().getClientCode(),AAmtBSE,AAmtNSE,MICR,IFSC,CPref,AcctNo,AClCode};
                pd.show();
                callWS(getBaseContext(),
                        WebServiceDetails.GetRequestParameter("SubmitPaymentRequest_family", param,SessionVariable.getInstance().getSecKey()),
                        "SubmitPaymentRequest_family", new onResponse() {
                            @Override
                            public void onGetResponse(JSONObject response) {
                                ReadResponse_SubmitPaymentRequest(response);
                                pd.dismiss();
                            }

                            @Override
                            public void onGetError(VolleyError error) {
                                error.printStackTrace();
                            }
                        });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Reads the "d" field as a JSON array string and takes "msg" from its first element. The
     * message is shown with a redirect to this same activity, which starts the load flow again.
     * Any parse failure is swallowed and nothing is shown.
     */
    private void ReadResponse_SubmitPaymentRequest(JSONObject jobject) {
        try{
            if (jobject != null) {
                org.json.JSONObject json_data;
                JSONArray jArray;
                String message;
                String jsonstringResponse = jobject.optString("d");

                jArray = new JSONArray(jsonstringResponse.toString());
                json_data = jArray.getJSONObject(0);
                message = json_data.getString("msg").toString();

                pd.ShowMessageWithRedirectActivity(message.toString(),PaymentRequestActivity.class);

            }

        }
        catch (Exception ERR)
        {

        }
    }

    /**
     * Sends the session client and the selected client; the loader shown here is dismissed by
     * ReadResponse_GetClientRequestDetail.
     */
    private void GetClientRequest()
    {
        //region get Request
        String AClCode =  SessionVariable.getInstance().getClientCode();
        if(AdlFamilyCl.getVisibility() == View.VISIBLE) {
            if(AdlFamilyCl.getSelectedItemPosition() >0) {
                String SelectedCl = AdlFamilyCl.getSelectedItem().toString();
                int ScCount = SelectedCl.indexOf("-");

                String SelPartnerCl = SelectedCl.substring(0, ScCount);

                AClCode = SelPartnerCl;
            }
        }
        // endregion
        String[] param = new String[]{SessionVariable.getInstance().getClientCode(),AClCode};

        pd.show();
            callWS(this,
                    WebServiceDetails.GetRequestParameter("GetClientRequest_familyTech",param,SessionVariable.getInstance().getSecKey()),
                    "GetClientRequest_familyTech", new onResponse() {
                        @Override
                        public void onGetResponse(JSONObject response) {
                            ReadResponse_GetClientRequestDetail(response);
                        }

                        @Override
                        public void onGetError(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
    }



    /**
     * Takes the first element of the "d" array. "cstatus" picks the view: "0" hides the payment
     * layout and shows "cstatusmsg", "1" fills the amounts and loads banks, and "2" changes
     * nothing. A non-numeric amount makes Double.valueOf throw, which is logged and leaves the
     * views unchanged.
     */
    private void ReadResponse_GetClientRequestDetail(JSONObject jobject) {
        try{
            if(jobject != null) {
                org.json.JSONObject json_data;
                JSONArray jArray;

                String jsonstringResponse = jobject.optString("d");

                jArray = new JSONArray(jsonstringResponse.toString());
                json_data = jArray.getJSONObject(0);

                String status = json_data.getString("cstatus");
                String message = json_data.getString("cstatusmsg");


                String EAmtBSE = json_data.getString("EAmtBSE");
                String ReqAmt = json_data.getString("ReqAmt");


                // Both amounts are parsed before the status is checked, so a bad amount aborts
                // even the status "0" message.
                EAmtBSEHidden = Double.valueOf(EAmtBSE);
                EAmtNSEHidden = Double.valueOf(ReqAmt);

                if(status.equals("0")){
                    ALayoutPayment.setVisibility(View.GONE);
                    AtxtViewErrorMessage.setText(message);
                    AtxtViewErrorMessage.setVisibility(View.VISIBLE);
                }
                else if(status.equals("1")){
                    AtxtViewErrorMessage.setVisibility(View.GONE);
                    ALayoutPayment.setVisibility(View.VISIBLE);

                    // for Amount
                    if(EAmtBSEHidden > 0) {
                        AtxteditBSEAmount.setText(String.valueOf(EAmtBSEHidden));
                        AtxteditBSEAmount.setEnabled(false);
                    }
                    else {
                        AtxteditBSEAmount.setText("0");
                        AtxteditBSEAmount.setEnabled(false);
                    }

                    if(EAmtNSEHidden > 0) {
                        AtxteditNSEAmount.setText(String.valueOf(EAmtNSEHidden));
                        AtxteditNSEAmount.setEnabled(true);
                    }
                    else {
                        AtxteditNSEAmount.setText("0");
                        AtxteditNSEAmount.setEnabled(false);
                    }

                    AbtnSubmit.setVisibility(View.VISIBLE);
                    AbtnSubmit.setVisibility(View.VISIBLE);
                    // Bank accounts are requested only after a status "1" reply.
                    GetBankDetail();

                }
                else if(status.equals("2")){
                }
            }

        }
        catch (Exception ERR)
        { InsertErrorAccessLog("Ledger Activity - Method : ReadResponse_GetClientRequestDetail",ERR.getMessage()); }
        // Placed after the try/catch so the loader closes even when parsing fails.
        pd.dismiss();
    }

    /**
     * Works out the selected client the same way as GetClientRequest and passes the reply to
     * ReadResponse_GetClientBankDetail.
     */
    private void GetBankDetail() {
        //region get selected client
        String AClCode =  SessionVariable.getInstance().getClientCode();
        if(AdlFamilyCl.getVisibility() == View.VISIBLE) {
            if(AdlFamilyCl.getSelectedItemPosition() >0) {
                String SelectedCl = AdlFamilyCl.getSelectedItem().toString();
                int ScCount = SelectedCl.indexOf("-");

                String SelPartnerCl = SelectedCl.substring(0, ScCount);

                AClCode = SelPartnerCl;
            }
        }
        // endregion
        String[] parameter = new String[]{SessionVariable.getInstance().getClientCode(),AClCode};
        pd.show();
        callWS(this,
                WebServiceDetails.GetRequestParameter("GetClientBank_family",parameter,SessionVariable.getInstance().getSecKey()),
                "GetClientBank_family", new onResponse() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        ReadResponse_GetClientBankDetail(response);
                        pd.dismiss();
                    }

                    @Override
                    public void onGetError(VolleyError error) {
                        error.printStackTrace();
                    }
                });
    }

    private void ReadResponse_GetClientBankDetail(JSONObject jobject) {
        // The map and radio group are cleared before parsing, so a reload or a failed reply never
        // leaves buttons from an earlier client.
        BankBroking.clear();
        rgpbroking.removeAllViews();
        try {
            if(jobject != null) {
                org.json.JSONObject json_data;
                JSONArray jArray;
                String jsonstringResponse = jobject.optString("d");

                jArray = new JSONArray(jsonstringResponse.toString());
                json_data = jArray.getJSONObject(0);
                // The session check reads only the first element. When the session has expired,
                // its "Message" is shown and the login screen is started instead of building
                // buttons.
                if (Appheart.ISSesionExpired(json_data)) {
                    String responsestr = json_data.getString("Message");
                    pd.ShowMessage( responsestr);
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                else{
                    if(jArray.length() > 0)
                    {
                        ALayoutPayment.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ALayoutPayment.setVisibility(View.GONE);
                    }

                    for (int i=0; i<jArray.length();i++ )
                    {
                        json_data = jArray.getJSONObject(i);
                        String Company = json_data.getString("ccompany");
                        String MicrCode = json_data.getString("cbankmicr");
                        String IFSC = json_data.getString("cbanknameifsccode");
                        String PRef = json_data.getString("cbankPrefMode");
                        String AcctNo = json_data.getString("cbankaccont");
                        String BankISDefault = json_data.getString("isdefault");
                        String BankName= json_data.getString("cbankname");

                        // Trimmed parts are joined with "#" so the submit path can split them back
                        // into four; the label shows name, account and mode, for example "X - 1-
                        // P".
                        String BankDetail = MicrCode.trim() +"#"+IFSC.trim()+"#"+PRef.trim()+"#"+AcctNo.trim();
                        String display = BankName +  " - " + AcctNo+ "- " + PRef;

                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(display);
                        // The button id is the array index, so the id read on submit matches the
                        // BankBroking key. Ids start at 0.
                        radioButton.setId(i);
                        radioButton.setTextColor(getResources().getColor(R.color.white));

                        radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radio_button_drawable));
                        radioButton.setPadding(10, 10, 10, 10);

                        // A bank marked "Yes" starts out checked, so submitting without touching
                        // the group sends that account.
                        if (BankISDefault.equals("Yes")) {
                            radioButton.setChecked(true);
                        }

                        rprms = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Only company "B" rows become buttons and map entries. Other rows still
                        // use up their index, so ids can skip numbers, for example 0 and 2.
                        if (Company.equals("B")) {
                            rgpbroking.addView(radioButton, rprms);
                            BankBroking.put(String.valueOf(i), BankDetail);
                        }
                    }
                    if(BankBroking.size() <= 0){ AtextViewbankpaymentBroking.setVisibility(View.GONE); }


                }

            }

        }
        catch (Exception ERR)
        { InsertErrorAccessLog("Ledger Activity - Method : ReadResponse_GetLedgerDetail",ERR.getMessage()); }
    }


    /**
     * Refresh reloads the request for the current spinner choice, then passes the item on to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_refresh) {
            GetClientRequest();
        }
        return super.onOptionsItemSelected(item);
    }
}
