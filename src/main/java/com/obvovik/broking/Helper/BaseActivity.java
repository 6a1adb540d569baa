/*
 * Base screen for logged-in pages. It sends the user to login when the session has no client code
 * or secret key, and it wraps each subclass layout in a shared drawer shell with a toolbar and a
 * client header. Drawer and overflow-menu choices open other screens from here. Server calls go
 * through callWS: it checks connectivity, drives the shared progress dialog pd, posts the map as
 * JSON to WebServiceDetails.baseURl plus the method name, and handles session expiry before
 * handing the reply to the caller's onResponse. The FillDropDown helpers then turn a reply's "d"
 * string into spinner entries kept in the instance lists.
 */
package com.obvovik.broking.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.obvovik.broking.ContactActivity_Global;
import com.obvovik.broking.ContractNoteActivity;
import com.obvovik.broking.GainlossActivity;
import com.obvovik.broking.HoldingActivity;
import com.obvovik.broking.HomeActivity;
import com.obvovik.broking.LedgerActivity;
import com.obvovik.broking.LoginActivity;
import com.obvovik.broking.NotificationActivity;
import com.obvovik.broking.PaymentRequestActivity;
import com.obvovik.broking.PositionReportActivity;
import com.obvovik.broking.R;
import com.obvovik.broking.ResearchActivity;
import com.obvovik.broking.StockwatchActivity;
import com.obvovik.broking.ValuationActivity;
import com.obvovik.broking.feedback;
import com.obvovik.broking.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses extend this instead of AppCompatActivity and call setContentView as usual. This class
 * also receives navigation drawer selections.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Toast text shown after every failed request in callWS, after the caller's onGetError has
     * run.
     */
    public static final String VolleyError = "Something went wrong..!! Please try again";
    /**
     * Toast text shown when callWS finds no connected network. The request is then not sent and
     * neither callback runs.
     */
    public static final String InternetError = "Please check your internet connection";
    /**
     * Static, so it is shared by all instances. It is reassigned on every callWS from
     * CustomVolleyRequestQueue.getInstance(context).
     */
    public static RequestQueue mQueue;
    /**
     * Set to this in onCreate. generateLogout and the first FillDropDown build their dialog and
     * adapter with it, so they need onCreate to have run first.
     */
    public Context BaseContext;
    /**
     * Never assigned in this class, so subclasses set it. callWS and its listeners skip it when it
     * is null, but GetFamilyCl calls show on it directly.
     */
    public Appheart.TransparentProgressDialog pd;
    /**
     * Display texts and IDs for FillDropDown. Both overloads clear and refill these lists, so they
     * hold only the latest call's entries.
     */
    final List<String> listText_new = new ArrayList<String>();
    final List<String> listid_new = new ArrayList<String>();
    /**
     * Family member texts and IDs, filled by FillDropDownFamily.
     */
    final List<String> listText = new ArrayList<String>();
    final List<String> listid = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty client code or secret key means there is no session, so the login screen is
        // started. This method still goes on to create the current activity.
        try {
            if (SessionVariable.getInstance().getClientCode().isEmpty() || SessionVariable.getInstance().getSecKey().isEmpty()) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
            }
            super.onCreate(savedInstanceState);
            BaseContext = this;
        } catch (Exception ex) {
            // Any exception is reported to the server through InsertErrorAccessLog, which goes
            // through callWS with this activity as the context.
            InsertErrorAccessLog("BaseActivity Activity - Method : onCreate", ex.getMessage());
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        try {
            // The subclass layout is inflated into the activity_content frame of the shared
            // activity_base drawer layout. That drawer then becomes the real content view.
            DrawerLayout drawer = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
            FrameLayout container = (FrameLayout) drawer.findViewById(R.id.activity_content);

            getLayoutInflater().inflate(layoutResID, container, true);
            // The drawer must be the window content before the findViewById calls below, because
            // those search the activity's view tree for the toolbar and the navigation view.
            super.setContentView(drawer);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Subclasses return false from useToolbar to hide the toolbar. The drawer toggle below
            // is still built with it.
            if (useToolbar()) {
                setSupportActionBar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            // The toggle ties the toolbar's menu icon to the drawer. syncState then sets the icon
            // to match whether the drawer is open or closed.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // The header shows the client code and name from the session singleton as they are
            // when the layout is set. Later session changes don't update it.
            View headerview = navigationView.getHeaderView(0);
            TextView clcode = headerview.findViewById(R.id.clcode);
            TextView clname = headerview.findViewById(R.id.clname);
            clcode.setText(SessionVariable.getInstance().getClientCode());
            clname.setText(SessionVariable.getInstance().getClientName());

        } catch (Exception ex) {

        }
    }

    /**
     * Hook for subclasses. The default keeps the toolbar as the support action bar.
     */
    protected boolean useToolbar() {
        return true;
    }

    /**
     * The overflow menu comes from menu_login, and its items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_login, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Contact, settings and feedback open their screens, and logout asks for confirmation
        // first. Whatever matched, the item is then passed to the superclass and its answer is
        // returned.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_Contact) {
            Intent i = new Intent(this, ContactActivity_Global.class);
            startActivity(i);
        } else if (id == R.id.action_setting) {
            Intent i = new Intent(this, settings.class);
            startActivity(i);
        } else if (id == R.id.action_Logout) {
            generateLogout();
        } else if (id == R.id.action_feedback) {
            Intent i = new Intent(this, feedback.class);
            startActivity(i);
        }


        return super.onOptionsItemSelected(item);
    }

    //region WEB SERVICE
    public void callWS(final Context context, Map<String, String> jsonEditDetail, final String method, final onResponse onResponse) {

        // With no connected network, any progress dialog is dismissed and a toast appears. Neither
        // onGetResponse nor onGetError runs, so a caller waiting on a callback gets none.
        if (!isNetworkAvailable(context)) {
            if (pd != null) {
                pd.dismiss();
            }
            Appheart.Toast(context, InternetError);

            return;
        }

        // The dialog is shown only if it isn't already showing, so overlapping calls don't stack
        // it. Each reply or error dismisses it, even while other requests are still pending.
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }

        // Only the field names are logged: the values include passwords and keys.
        Log.d(method, jsonEditDetail.keySet().toString());

        // Volley's queue is taken from the caller's context, so adapters and fragments can call
        // this too.
        mQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();

        // Posts the map as a JSON body to baseURl + method. For example, the method "FillClients"
        // is appended straight after baseURl.
        CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                WebServiceDetails.baseURl + method, new JSONObject(jsonEditDetail),

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(method, response.toString());

                        // The isFinishing check keeps the dismiss from running on an activity that
                        // is being closed.
                        if (pd != null && pd.isShowing() && !isFinishing()) {
                            pd.dismiss();
                        }

                        try {
                            // An expired session wipes the in-memory session and the stored secret
                            // key, then opens the login screen. In that case the caller's
                            // onGetResponse is never called. The caller's context does this, as
                            // adapters and fragments call on a BaseActivity that was never started
                            // and has no context or dialog of its own.
                            if (Appheart.ISSesionExpiredNew(response)) {

                                SessionVariable.getInstance().setClientCode("");
                                SessionVariable.getInstance().setClientName("");
                                SessionVariable.getInstance().setSecKey("");
                                SessionVariable.getInstance().setSession("0");
                                SessionVariable.getInstance().setShowPopup("0");
                                SaveSharedPreference.clearSecKey(context);

                                if (pd != null) {
                                    pd.ShowMessage("Session Expired");
                                } else {
                                    Appheart.Toast(context, "Session Expired");
                                }

                                Intent i = new Intent(context, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                                return;
                            }
                        } catch (JSONException e) {
                            // If the expiry check throws JSONException, the reply is treated as
                            // valid and still goes to onGetResponse.
                            e.printStackTrace();
                        }
                        onResponse.onGetResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(method, error.toString());
                if (pd != null && pd.isShowing() && !isFinishing()) {
                    pd.dismiss();
                }
                // The caller's onGetError runs first, and then the generic VolleyError toast is
                // shown for every failure.
                onResponse.onGetError(error);

                Appheart.Toast(context, VolleyError);

            }
        });

        // DefaultRetryPolicy(600000, 0, 1.0f) sets a 600000 ms (ten minute) timeout with zero
        // retries. Each POST is sent once, so the backoff multiplier has no effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));

        // Adding the request to the queue
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. If the lookup
     * throws, it answers true so the request is still tried.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    public void generateLogout() {

        MaterialDrawableBuilder.with(BaseContext)
                .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                .setColor(BaseContext.getResources().getColor(R.color.dark_blue))
                .setToActionbarSize()
                .build();


        // Shows a confirmation dialog themed TransparentProgressDialognew. Because it uses
        // BaseContext, it must run after onCreate.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(BaseContext, R.style.TransparentProgressDialognew);
        // Cancelable, so the back key closes the dialog the same way No does.
        builder1.setCancelable(true);
        builder1.setMessage("Are you sure you want to Logout?");
        builder1.setIcon(R.drawable.logo1x);
        builder1.setTitle("Northwind Securities Client Desk ");

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Yes clears every session field and the stored secret key, the same reset
                        // callWS does on session expiry. It then opens login and finishes this
                        // screen.
                        SessionVariable.getInstance().setClientCode("");
                        SessionVariable.getInstance().setClientName("");
                        SessionVariable.getInstance().setSecKey("");
                        SessionVariable.getInstance().setSession("0");
                        SessionVariable.getInstance().setShowPopup("0");
                        SaveSharedPreference.clearSecKey(BaseContext);

                        Intent intent = new Intent(BaseContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Clear the activities above the login screen from the back stack
                        startActivity(intent);
                        finish();

                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    //endregion

    //region Navigation_Items

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item opens its screen with no flags and without calling finish, so the
        // current screen stays on the back stack.
        if (id == (R.id.nav_snapshot)) {
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_ledger)) {
            Intent i = new Intent(this, LedgerActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_holding)) {
            Intent i = new Intent(this, HoldingActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_gainloss)) {
            Intent i = new Intent(this, GainlossActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_valuation)) {
            Intent i = new Intent(this, ValuationActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_paymentreq)) {
            Intent i = new Intent(this, PaymentRequestActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_Research)) {
            Intent i = new Intent(this, ResearchActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_contractnote)) {
            Intent i = new Intent(this, ContractNoteActivity.class);
            startActivity(i);

        }

        if (id == (R.id.nav_notification)) {
            Intent i = new Intent(this, NotificationActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_position)) {
            Intent i = new Intent(this, PositionReportActivity.class);
            startActivity(i);

        }
        if (id == (R.id.nav_stockwatch)) {
            Intent i = new Intent(this, StockwatchActivity.class);
            startActivity(i);

        }

        // The drawer is closed for every item, matched or not. Returning true marks the item as
        // selected in the navigation view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    //endregion


    //region Save Access Log

    public void InsertReportAccessLog(String pageurl) {
        // Records a page visit as the client code, the page URL and the fixed tag android_new,
        // signed with the global key rather than the session key. The reply is ignored, but since
        // this goes through callWS it also shows pd if set and toasts on failure.
        callWS(this, WebServiceDetails.GetRequestParameter("reportaccesslog",
                new String[]{SessionVariable.getInstance().getClientCode(), pageurl, "android_new"}, WebServiceDetails.Globalkey), "reportaccesslog", new onResponse() {
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public void onGetResponse(JSONObject response) {

            }
        });

    }
    //endregion

    //region InsertErrorAccessLog

    public void InsertErrorAccessLog(String pageurl, String Error) {
        // Sends the client code, the location text and the exception message with the global key.
        // onCreate's catch calls this, at a point where the session client code may be empty.
        callWS(this, WebServiceDetails.GetRequestParameter("InsertErrorLog",
                new String[]{SessionVariable.getInstance().getClientCode(), pageurl, Error}, WebServiceDetails.Globalkey), "InsertErrorLog", new onResponse() {
            @Override
            public void onGetError(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public void onGetResponse(JSONObject response) {

            }
        });

    }
    //endregion

    public void FillDropDown(JSONObject jsonResponse, Spinner spinner_obj, String Default_text, String Text, String ID) {
        // The placeholder Default_text comes first in listText_new but has no entry in listid_new,
        // so spinner position p matches listid_new index p - 1.
        listText_new.clear();
        listid_new.clear();
        try {
            if (jsonResponse != null) {
                listText_new.add(Default_text);
                // The "d" field holds the array as a JSON string, so it is parsed a second time. A
                // missing field gives an empty string, parsing throws, and the spinner is left as
                // it was.
                String str_value = jsonResponse.optString("d");
                JSONArray jsonarr = new JSONArray(str_value.toString());

                // An array with one element or none hides the spinner instead of filling it.
                if (jsonarr.length() > 1) {
                    // Trace: rows with IDs A1, A2 and A3, where A2 is the logged-in client, give
                    // texts [Default_text, text of A1, text of A3] and IDs [A1, A3].
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject explrObject = jsonarr.getJSONObject(i);

                        String Type = explrObject.getString(ID).trim();
                        String ClientCode = explrObject.getString(Text).trim();

                        //Add sub accounts to the dropdown, skipping the logged-in client
                        if (!Type.toString().trim().equals(SessionVariable.getInstance().getClientCode())) {
                            listText_new.add(ClientCode);
                            listid_new.add(Type);
                        }

                    }

                    ArrayAdapter adapter_ = new ArrayAdapter<String>(BaseContext, android.R.layout.simple_spinner_item, listText_new);
                    adapter_.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_obj.setAdapter(adapter_);
                } else {
                    spinner_obj.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e1) {

        }

    }

    //fill Dropdown
    public void FillDropDown(JSONObject jsonResponse, Spinner spinner_obj, String Default_text, String Text, String ID, HashMap<String, String> ListKeyValue) {
        // This overload adds no placeholder and maps each text to its ID in the caller's
        // ListKeyValue. A repeated text keeps only its last ID, and the map is added to but never
        // cleared.
        listText_new.clear();
        listid_new.clear();
        try {
            if (jsonResponse != null) {
                String str_value = jsonResponse.optString("d");
                JSONArray jsonarr = new JSONArray(str_value.toString());

                // As in the first overload, fewer than two rows hides the spinner.
                if (jsonarr.length() > 1) {
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject explrObject = jsonarr.getJSONObject(i);

                        String Type = explrObject.getString(ID).trim();
                        String ClientCode = explrObject.getString(Text).trim();

                        listText_new.add(ClientCode);
                        ListKeyValue.put(ClientCode, Type);

                    }

                    ArrayAdapter adapter = new ArrayAdapter<String>(BaseContext, android.R.layout.simple_spinner_item, listText_new);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_obj.setAdapter(adapter);
                } else {
                    spinner_obj.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e1) {

        }

    }
    public void GetFamilyCl(final Spinner AdlFamilyCl, final LinearLayout Alayout_family) {
        String[] strValue = {SessionVariable.getInstance().getClientCode()};

        // pd.show() is called without a null check, so pd must be set before this runs. The
        // FillClients request is signed with the session secret key, not the global key.
        pd.show();
        {
            callWS(BaseActivity.this, WebServiceDetails.GetRequestParameter("FillClients",
                    strValue, SessionVariable.getInstance().getSecKey()), "FillClients", new onResponse() {
                @Override
                public void onGetError(VolleyError error) {
                    // On error, the spinner and layout keep whatever visibility they already had.
                    error.printStackTrace();

                }

                @Override
                public void onGetResponse(final JSONObject response) {
                    FillDropDownFamily(response, AdlFamilyCl, Alayout_family);//Fill family members
                }
            });
        }

    }
    /**
     * Reads rows with the fixed keys ID and TEXT. As in FillDropDown, the placeholder leads
     * listText without a matching ID.
     */
    public void FillDropDownFamily(JSONObject jsonResponse, Spinner AdlFamilyCl, LinearLayout Alayout_family) {
        listText.clear();
        listid.clear();
        try {
            if (jsonResponse != null) {
                listText.add("Select Your Family Member");

                String str_value = jsonResponse.optString("d");
                JSONArray jsonarr = new JSONArray(str_value.toString());

                // A non-empty array shows the views, but they are hidden again below unless there
                // are at least two IDs. For example, 1 row hides them, while 3 rows give the
                // placeholder plus 3 entries.
                if (jsonarr.length() > 0) {

                    AdlFamilyCl.setVisibility(View.VISIBLE);
                    Alayout_family.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject explrObject = jsonarr.getJSONObject(i);

                        String Type = explrObject.getString("ID").trim();
                        String ClientCode = explrObject.getString("TEXT").trim();

                        listText.add(ClientCode);
                        listid.add(Type);

                    }


                    if (listid.size() > 1) {
                        // The adapter is built with this activity directly, not BaseContext.
                        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listText);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        AdlFamilyCl.setAdapter(adapter);
                    } else {
                        AdlFamilyCl.setVisibility(View.GONE);
                        Alayout_family.setVisibility(View.GONE);
                    }

                } else {
                    AdlFamilyCl.setVisibility(View.GONE);
                    Alayout_family.setVisibility(View.GONE);
                }

            } else {
                AdlFamilyCl.setVisibility(View.GONE);
                Alayout_family.setVisibility(View.GONE);
            }

        } catch (JSONException e1) {

        }

    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
