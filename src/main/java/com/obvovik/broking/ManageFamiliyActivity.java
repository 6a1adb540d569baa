/*
 * Lets the logged-in client link other client codes as family members and shows the linked parent
 * and child clients. The entered code goes to the server, and a returned status of "2" opens an
 * OTP dialog filled with that code and name. A verified OTP then reloads both lists. The parent
 * ("P") and child ("C") lists use the same request and parse path, keyed by that type letter. Each
 * request sends the session client code and security key from SessionVariable, and each reply
 * carries a JSON array as text under key "d". The add step must run before verification, because
 * the dialog label it fills is what VerifyOTP sends.
 */
package com.obvovik.broking;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obvovik.broking.Helper.Appheart;
import com.obvovik.broking.Helper.BaseActivity;
import com.obvovik.broking.Helper.ManageFamily.CustomAdaptor_ManageFamily;
import com.obvovik.broking.Helper.ManageFamily.RowItem_ManageFamily;
import com.obvovik.broking.Helper.SessionVariable;
import com.obvovik.broking.Helper.WebServiceDetails;
import com.obvovik.broking.Helper.onResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageFamiliyActivity extends BaseActivity {

    /**
     * OTP popup, built once in onCreate and reused for every add attempt, which is why a
     * successful verification clears its fields.
     */
    Dialog myDialog;
    TextView AtextViewVeridication, Atextclcode, Atextclname;
    EditText AtxteditOTP, AtxteditClientCode;
    Button AbtnVerifyotp, AbtnAdd;
    ImageButton Abtnclosepopup;
    LinearLayout Alayoutpopup, Alayout_Parent, Alayout_childclient;
    ListView AlistchildClient, AlistparentClient;
    /**
     * Holds the rows of whichever list was parsed last; each response replaces it rather than
     * appending to it.
     */
    List<RowItem_ManageFamily> rowItemsManageFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_family);
        // Created before any request, since every request shows it and its ShowMessage is used to
        // report server messages.
        pd = new Appheart.TransparentProgressDialog(this, R.layout.anim_loader);
        InsertReportAccessLog("ManageFamilyActivity");
        AlistchildClient = findViewById(R.id.listchildClient);
        AlistparentClient = findViewById(R.id.listparentClient);
        Alayout_Parent = findViewById(R.id.layout_Parentclient);
        Alayout_childclient = findViewById(R.id.layout_childclient);
        Alayoutpopup = findViewById(R.id.layoutpopup);
        AbtnAdd = findViewById(R.id.btnAdd);
        AtxteditClientCode = findViewById(R.id.txteditClientCode);

        AbtnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AddFamilyMember();
            }
        });

        // The popup's views live in the dialog's own layout, so they are looked up on myDialog and
        // not on the activity; Alayoutpopup is reassigned here to the popup's view.
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.custompopup);
        Alayoutpopup = myDialog.findViewById(R.id.layoutpopup);
        AtextViewVeridication = myDialog.findViewById(R.id.textViewVeridication);
        AtxteditOTP = myDialog.findViewById(R.id.txteditOTP);
        AbtnVerifyotp = myDialog.findViewById(R.id.btnVerifyotp);
        Atextclcode = myDialog.findViewById(R.id.textclcode);
        Atextclname = myDialog.findViewById(R.id.textclname);
        AbtnVerifyotp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VerifyOTP();
            }
        });
        Abtnclosepopup = myDialog.findViewById(R.id.btnclosepopup);
        Abtnclosepopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        // Both sections start hidden and appear only when their own request returns rows; parent
        // and child lists are fetched by two separate requests.
        Alayout_Parent.setVisibility(View.GONE);
        Alayout_childclient.setVisibility(View.GONE);
        ShowParentClient("P");
        ShowParentClient("C");
    }

    /**
     * Sends the OTP with the code and name that the add step wrote into the dialog labels. The
     * array is positional (session client code, family code, OTP, name), so reordering it changes
     * what the server receives.
     */
    private void VerifyOTP() {
        String otp = AtxteditOTP.getText().toString().trim();
        String clientCode = Atextclcode.getText().toString().trim();
        String clientName = Atextclname.getText().toString().trim();
        String[] param = new String[]{SessionVariable.getInstance().getClientCode(), clientCode, otp, clientName,};
        pd.show();
        callWS(ManageFamiliyActivity.this, WebServiceDetails.GetRequestParameter("varfiyFamillyClients", param, SessionVariable.getInstance().getSecKey()), "varfiyFamillyClients", new onResponse() {
            @Override
            public void onGetResponse(JSONObject result) {
                ReadResponse_VerifyOTP(result);
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });


    }

    /**
     * Reads status and msg from the first array element. Status "1" means verified: the dialog
     * closes, the OTP and code fields are cleared so the next add starts empty, and both lists
     * reload to show the new link. Any other status only shows msg and leaves the dialog open for
     * another try.
     */
    private void ReadResponse_VerifyOTP(JSONObject result) {
        if (result != null) {
            try {
                String succResult = result.optString("d");
                JSONArray jsonarray = new JSONArray(succResult.toString());
                JSONObject messageresponse = jsonarray.getJSONObject(0);
                if (jsonarray.length() > 0) {
                    String status = jsonarray.getJSONObject(0).getString("status");
                    String msg = jsonarray.getJSONObject(0).getString("msg");
                    if (status.equals("1")) {
                        pd.ShowMessage(msg);
                        myDialog.dismiss();
                        AtxteditOTP.setText("");
                        AtxteditClientCode.setText("");
                        Atextclcode.setText("");
                        ShowParentClient("P");
                        ShowParentClient("C");
                    } else {
                        pd.ShowMessage(msg);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * An empty code is rejected locally and no request is sent. fcode is final so the callback can
     * hand it on to the dialog.
     */
    private void AddFamilyMember() {
        final String fcode = AtxteditClientCode.getText().toString().trim();
        if (fcode.isEmpty()) {
            pd.ShowMessage("Please enter client code");
            return;
        }

        // Positional parameters: the session client code comes first, then the code to add.
        String[] param = new String[]{SessionVariable.getInstance().getClientCode(), fcode,};
        pd.show();
        callWS(ManageFamiliyActivity.this, WebServiceDetails.GetRequestParameter("AddFamillyClients", param, SessionVariable.getInstance().getSecKey()), "AddFamillyClients", new onResponse() {
            @Override
            public void onGetResponse(JSONObject result) {
                ReadResponse_AddFamilyMember(result, fcode);
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Checks the first element for an expired session before anything else; if it has expired,
     * shows its Message and opens LoginActivity. Otherwise status "2" means the server asks for
     * OTP confirmation. The sent code and the returned clientname go into the dialog labels that
     * VerifyOTP later reads, msg becomes the prompt, and the dialog opens. Any other status only
     * shows msg.
     */
    private void ReadResponse_AddFamilyMember(JSONObject result, String Clcode) {
        if (result != null) {
            try {
                String succResult = result.optString("d");
                JSONArray jsonarray = new JSONArray(succResult.toString());
                JSONObject messageresponse = jsonarray.getJSONObject(0);
                // Session no longer valid: go back to login
                boolean isReturn = Appheart.ISSesionExpired(messageresponse);
                if (isReturn) {
                    String msg1 = messageresponse.getString("Message");
                    pd.ShowMessage(msg1);
                    Intent intent = new Intent(ManageFamiliyActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (jsonarray.length() > 0) {
                    String status = jsonarray.getJSONObject(0).getString("status");
                    String msg = jsonarray.getJSONObject(0).getString("msg");
                    String clientName = jsonarray.getJSONObject(0).getString("clientname");
                    if (status.equals("2")) {
                        Atextclcode.setText(Clcode);
                        Atextclname.setText(clientName);
                        AtextViewVeridication.setText(msg);
                        // A transparent window background means only the popup layout itself is
                        // drawn.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        pd.ShowMessage(msg);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Clears one list and requests its rows: "P" uses FillParentClients for the parent list, "C"
     * uses FillClients for the child list. Each call hides both sections, not only its own.
     */
    public void ShowParentClient(final String Type) {
        Alayout_Parent.setVisibility(View.GONE);
        Alayout_childclient.setVisibility(View.GONE);
        String FunPara = "";
        if (Type.equals("P")) {
            AlistparentClient.setAdapter(null);
            FunPara = "FillParentClients";
        }
        if (Type.equals("C")) {
            AlistchildClient.setAdapter(null);
            FunPara = "FillClients";
        }
        String ClientCode = SessionVariable.getInstance().getClientCode();
        String[] param = new String[]{SessionVariable.getInstance().getClientCode()};

        pd.show();
        callWS(ManageFamiliyActivity.this, WebServiceDetails.GetRequestParameter(FunPara, param, SessionVariable.getInstance().getSecKey()), FunPara, new onResponse() {
            @Override
            public void onGetResponse(JSONObject result) {
                ReadResponse_ParentClient(result, Type);
                pd.dismiss();
            }

            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Builds one row per element from TEXT (name) and ID (code) and sets them on the list that
     * matches Type. The section becomes visible when the array is non-empty, counted before
     * filtering, and the element whose ID equals the session client code is skipped. For example,
     * a reply of [own code, A, B] shows the section with two rows, A and B.
     */
    private void ReadResponse_ParentClient(JSONObject result, final String Type) {

        if (result != null) {
            try {
                String succResult = result.optString("d");
                JSONArray jsonarray = new JSONArray(succResult.toString());
                JSONObject messageresponse = jsonarray.getJSONObject(0);
                // Session no longer valid: go back to login
                boolean isReturn = Appheart.ISSesionExpired(messageresponse);
                if (isReturn) {
                    String msg1 = messageresponse.getString("Message");
                    pd.ShowMessage(msg1);
                    Intent intent = new Intent(ManageFamiliyActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                if (jsonarray.length() > 0) {
                    if (Type.equals("P")) {
                        Alayout_Parent.setVisibility(View.VISIBLE);
                    }
                    if (Type.equals("C")) {
                        Alayout_childclient.setVisibility(View.VISIBLE);
                    }
                }
                rowItemsManageFamily = new ArrayList<RowItem_ManageFamily>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject getARR = jsonarray.getJSONObject(i);
                    String Name = getARR.getString("TEXT");
                    String Code = getARR.getString("ID");
                    if (Code.equals(SessionVariable.getInstance().getClientCode())) {
                        continue;
                    }
                    RowItem_ManageFamily rowItem = new RowItem_ManageFamily(Name, Code, Type);
                    rowItemsManageFamily.add(rowItem);
                }
                CustomAdaptor_ManageFamily Adaptor;
                Adaptor = new CustomAdaptor_ManageFamily(getApplicationContext(), R.layout.list_item_manage_family, rowItemsManageFamily);
                if (Type.equals("P")) {
                    AlistparentClient.setAdapter(Adaptor);
                }
                if (Type.equals("C")) {
                    AlistchildClient.setAdapter(Adaptor);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Refresh reloads both lists in the same order as onCreate; the base class still receives
     * every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            ShowParentClient("P");
            ShowParentClient("C");
        }
        return super.onOptionsItemSelected(item);
    }
}
