/*
 * Base for screens used around login, with no session check and no drawer. It sets up BaseContext,
 * sends requests through callWS and offers a logout dialog. callWS checks connectivity, shows and
 * dismisses pd, and posts the map as JSON to baseURl plus the method. It passes the raw reply
 * straight to the caller, with no session-expiry handling and no error toast.
 */
package com.obvovik.broking.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvovik.broking.LoginActivity;
import com.obvovik.broking.R;

import java.util.Map;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.json.JSONObject;

public class BaseActivityLogin extends AppCompatActivity {

    /**
     * Declared, but onErrorResponse here only calls onGetError and never shows this text.
     */
    public static final String VolleyError = "Something went wrong..!! Please try again";
    public static final String InternetError = "Please check your internet connection";
    /**
     * Static, so it is shared by this class's instances and reassigned on every callWS.
     */
    public static RequestQueue mQueue;
    public Context BaseContext;
    /**
     * Subclasses assign this. callWS and its listeners skip it when it is null.
     */
    public Appheart.TransparentProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        // generateLogout builds its dialog with BaseContext, so it needs this to have run.
        BaseContext = this;

    }

    protected boolean useToolbar() {
        return true;
    }


    //region WEB SERVICE
    public void callWS(final Context context, Map<String, String> jsonEditDetail, final String method, final onResponse onResponse) {

        // With no network, pd is dismissed, a toast appears and no callback runs.
        if (!isNetworkAvailable(context)) {
            if (pd != null) {
                pd.dismiss();
            }
            Appheart.Toast(context, InternetError);

            return;
        }

        if (pd != null && !pd.isShowing()) {
            pd.show();
        }

        // Only the field names are logged: the values include passwords and keys.
        Log.d(method, jsonEditDetail.keySet().toString());

        mQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();

        CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(Request.Method.POST,
                WebServiceDetails.baseURl + method, new JSONObject(jsonEditDetail),

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(method, response.toString());

                        if (pd != null && pd.isShowing() && !isFinishing()) {
                            pd.dismiss();
                        }

                        // Every reply reaches the caller unchanged, including replies that report
                        // an expired session.
                        onResponse.onGetResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(method, error.toString());
                if (pd != null && pd.isShowing() && !isFinishing()) {
                    pd.dismiss();
                }
                // Only onGetError runs, so any message to the user is up to the caller.
                onResponse.onGetError(error);


            }
        });

        // A 600000 ms timeout with zero retries, so each POST is sent once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));

        // Adding the request to the queue
        mQueue.add(jsonObjectRequest);

    }


    /**
     * If the connectivity lookup throws, this returns true so the request is still tried.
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
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here; each one goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void generateLogout() {

        MaterialDrawableBuilder.with(BaseContext)
                .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                .setColor(BaseContext.getResources().getColor(R.color.dark_blue))
                .setToActionbarSize()
                .build();


        // A plain AlertDialog with the default theme, unlike the themed dialog in BaseActivity.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(BaseContext);
        builder1.setCancelable(true);
        builder1.setMessage("Are you sure you want to Logout?");
        builder1.setIcon(R.drawable.logo1x);
        builder1.setTitle("Northwind Securities Client Desk ");

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Yes resets only the in-memory session fields and touches no stored
                        // preference. It then opens login with CLEAR_TOP and finishes this screen.
                        SessionVariable.getInstance().setClientCode("");
                        SessionVariable.getInstance().setClientName("");
                        SessionVariable.getInstance().setSecKey("");
                        SessionVariable.getInstance().setSession("0");
                        SessionVariable.getInstance().setShowPopup("0");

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


}
