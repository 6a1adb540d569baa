/*
 * Static helpers for an Android app: centered custom toasts, dp-to-pixel conversion, spinner index
 * lookup, camera and storage permission checks and requests, session-expiry tests on JSON
 * responses, a spinner adapter, an animated non-cancelable progress dialog with alert variants,
 * and a ListView height fix. Both toast helpers write the shared static toast field, so each call
 * replaces the last. TransparentProgressDialog reads the static shortcut flag on back press. Its
 * animation field is assigned only in show(), so the back and dismiss paths depend on show()
 * having run on an Activity context first. Both session helpers treat a "SessionFlag" of "0" as
 * expired.
 */
package com.obvovik.broking.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.obvovik.broking.LoginActivity;
import com.obvovik.broking.PaymentRequestActivity;
import com.obvovik.broking.R;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Appheart {

    /**
     * Concatenating with "" turns a null argument into the text "null" instead of throwing.
     */
    public static void print(Object text) {
        System.out.println("" + text);
    }




    /**
     * Holds the toast most recently built by ToastWhite or Toast; each call overwrites it, so only
     * the latest toast can be reached through this field.
     */
    public static Toast toast;

    /**
     * Trims, then accepts only ASCII digits; because of the * quantifier an empty or all-space
     * string also returns true, e.g. "  " trims to "" and matches, while "12a", "-5" and "1.5"
     * return false.
     */
    public static boolean Isnumeic(String string) {
        return string.toString().trim().matches("^[0-9]*$");

    }

    /**
     * Inflates white_toast_layout with no parent, puts the text into its toast_text view and shows
     * it centered on screen.
     */
    static public void ToastWhite(Context context, String text) {

        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.white_toast_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);

        tv.setText(text);
        toast.setView(layout);
        toast.show();

    }

    public static void Toast(Context context, String text) {
        ShapeGenerator shapeGenerator = new ShapeGenerator();

        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        // The text view gets a rounded shape from ShapeGenerator in the orange color; every size
        // argument goes through dpToPx so the shape keeps its proportions across screen densities.
        tv.setBackgroundDrawable(shapeGenerator.RoundRectShape(context.getResources().getColor(R.color.orange), tv, dpToPx(context, 11), dpToPx(context, 11), dpToPx(context, 11), dpToPx(context, 11), dpToPx(context, 5), dpToPx(context, 2), context.getResources().getColor(R.color.orange)));
        tv.setText(text);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Scales by the logical density, the dpi bucket over the 160 baseline. For example, dp 11 at
     * density 2.0 (320 dpi) gives round(11 * 2.0) = 22 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Linear scan comparing each item's toString case-insensitively; the first match wins. With no
     * match it returns 0, the same as a match at position 0. Items ["Cash", "Equity"] with
     * "equity" give 1.
     */
    public static int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same scan, but compares against the parallel listSchemeid list instead of the spinner items.
     * The loop runs to the spinner's count, so listSchemeid needs at least that many entries or
     * get throws IndexOutOfBoundsException.
     */
    public static int getIndexByValue(Spinner spinner, String myString, List<String> listSchemeid) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (listSchemeid.get(i).equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * checkCallingOrSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED; the result is
     * true only for a grant.
     */
    public static boolean checkCameraPermission(Context context) {
        String permission = null;
        int res = 0;
        permission = android.Manifest.permission.CAMERA;
        if (permission != null) {
            res = context.checkCallingOrSelfPermission(permission);
        }
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * TedPermission runs only on API 23 and above; on older versions nothing happens and the
     * listener is never called, so callers on those versions get no callback.
     */
    public static void PermissionCamera(final Context mContext, PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            new TedPermission(mContext)
                    .setPermissionListener(listener)
                    .setDeniedMessage("If you reject permission,you can not use Camera\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(android.Manifest.permission.CAMERA)
                    .check();

    }

    /**
     * Below Jelly Bean permission stays null, so res keeps its initial 0, which equals
     * PERMISSION_GRANTED, and the method returns true.
     */
    public static boolean checkReadExternalPermission(Context context) {
        String permission = null;
        int res = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        if (permission != null) {
            res = context.checkCallingOrSelfPermission(permission);
        }
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public static void PermissionStorage(final Context mContext, PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            new TedPermission(mContext)
                    .setPermissionListener(listener)
                    .setDeniedMessage("If you reject permission,you can not use Gallery\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
    }


    /**
     * Returns true only when SessionFlag is exactly "0"; a null jsonObject also lands in the catch
     * and yields false.
     */
    public static boolean ISSesionExpired(JSONObject jsonObject) {
        boolean flag = false;
        try {
            String SesionFlag = jsonObject.getString("SessionFlag");
            if (SesionFlag.equals("0")) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            // a missing or unreadable flag counts as an active session
            flag = false;
        }

        return flag;

    }

    /**
     * Reads the "d" key as a JSON array string and checks its first element, e.g.
     * {"d":"[{\"SessionFlag\":\"0\"}]"} gives true. A null object returns true. A missing
     * SessionFlag or any other value gives false. A missing "d" makes optString return "", so new
     * JSONArray throws JSONException to the caller, as does an empty array at getJSONObject(0).
     */
    public static boolean ISSesionExpiredNew(JSONObject jsonObject) throws JSONException {
        boolean flag = true;
        JSONObject returnObj;
        if (jsonObject != null) {
            String response = jsonObject.optString("d");
            JSONArray jsonArray = new JSONArray(response.toString());
            returnObj = jsonArray.getJSONObject(0);
            if (returnObj.has("SessionFlag")) {
                String SesionFlag = returnObj.getString("SessionFlag");

                if (!SesionFlag.equals("0")) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;

    }

    /**
     * Rows use list_item_autocomplete and the open dropdown uses
     * custom_layout_spinner_viewresource; the adapter is backed by the given list, so later edits
     * to it show after notifyDataSetChanged.
     */
    public static ArrayAdapter<String> spinnerAdapter(Context context, ArrayList<String> arrayList) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.list_item_autocomplete, arrayList);
        dataAdapter.setDropDownViewResource(R.layout.custom_layout_spinner_viewresource);
        return dataAdapter;
    }


    /**
     * Static, so one value governs every TransparentProgressDialog: when true, the back key stops
     * the animation and dismisses the dialog.
     */
    public static boolean shortcut = true;

    /**
     * Shows one image whose drawable must be an AnimationDrawable, because show() casts it to one.
     */
    public static class TransparentProgressDialog extends Dialog {

        /**
         * Posted to the image view from show(), so start() runs on a later pass of the UI thread,
         * after the dialog window has been shown.
         */
        Runnable run = new Runnable() {
            @Override
            public void run() {
                anim.start();
            }
        };
        AnimationDrawable anim;
        public ImageView iv;
        private Context mContext;

        public TransparentProgressDialog(Context context, int resourceIdOfImage) {
            super(context, R.style.TransparentProgressDialog);
            // Setup errors are printed rather than thrown, so construction always returns a dialog
            // object.
            try {
                mContext = context;
                WindowManager.LayoutParams wlmp = getWindow().getAttributes();
                wlmp.gravity = Gravity.CENTER_HORIZONTAL;
                getWindow().setAttributes(wlmp);
                setTitle(null);
                // With cancel disabled, back presses and outside touches do not cancel the dialog;
                // only onBackPressed with shortcut set, or an explicit dismiss, closes it.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                setOnCancelListener(null);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                iv = new ImageView(context);
                iv.setImageResource(resourceIdOfImage);
                layout.addView(iv, params);
                addContentView(layout, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void print(Object text) {
            System.out.println("" + text);
        }

        @Override
        public void show() {
            // Shows only for an Activity that is not finishing; for any other context, such as an
            // application context, nothing is shown and anim stays unset.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                } else {


                    super.show();
                    // Throws ClassCastException if the image resource passed to the constructor is
                    // not an AnimationDrawable.
                    anim = (AnimationDrawable) iv.getDrawable();

                    iv.post(run);

                }
            }


        }

        /**
         * Builds a non-cancelable alert with the logo, a fixed title and one Ok button that only
         * dismisses it; the alert is separate from this progress dialog's own visibility.
         */
        public void ShowMessage(String DialogMessage) {

            MaterialDrawableBuilder.with(mContext)
                    .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                    .setColor(getContext().getResources().getColor(R.color.dark_blue))
                    .setToActionbarSize()
                    .build();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.TransparentProgressDialognew);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(DialogMessage);
            alertDialog.setIcon(R.drawable.logo1x);
            alertDialog.setTitle("Prudent Broking Client Desk ");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.create().show();
        }

        /**
         * On Ok, clears the client code, name and key in the session singleton, sets the session
         * and popup flags to "0" and clears the stored key, all before LoginActivity starts. The
         * intent carries no flags, so the current activity stays on the back stack.
         */
        public void ShowMessageWithRedirectLogin(String DialogMessage) {

            MaterialDrawableBuilder.with(mContext)
                    .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                    .setColor(getContext().getResources().getColor(R.color.dark_blue))
                    .setToActionbarSize()
                    .build();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.TransparentProgressDialognew);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(DialogMessage);
            alertDialog.setIcon(R.drawable.logo1x);
            alertDialog.setTitle("Prudent Broking Client Desk ");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SessionVariable.getInstance().setClientCode("");
                    SessionVariable.getInstance().setClientName("");
                    SessionVariable.getInstance().setSecKey("");
                    SessionVariable.getInstance().setSession("0");
                    SessionVariable.getInstance().setShowPopup("0");
                    SaveSharedPreference.clearSecKey(mContext);
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                }
            });

            alertDialog.create().show();
        }

        /**
         * Unlike the other two alerts, the title comes from the app_name resource; on Ok it starts
         * the given class, which the parameter type limits to PaymentRequestActivity.
         */
        public void ShowMessageWithRedirectActivity(String DialogMessage, final Class<PaymentRequestActivity> act) {

            MaterialDrawableBuilder.with(mContext)
                    .setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                    .setColor(getContext().getResources().getColor(R.color.dark_blue))
                    .setToActionbarSize()
                    .build();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.TransparentProgressDialognew);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(DialogMessage);
            alertDialog.setIcon(R.drawable.logo1x);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent i = new Intent(mContext, act);
                    mContext.startActivity(i);
                }
            });

            alertDialog.create().show();
        }

        /**
         * Because the dialog is not cancelable, super.onBackPressed does not close it; only when
         * shortcut is true does back stop the animation and dismiss.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            if (shortcut) {
                anim.stop();
                dismiss();
            }

        }

        /**
         * The animation stops when the dialog is dismissed, before the listener runs. A dialog is
         * dismissed only after show() has set anim, so the listener may be set at any time.
         */
        @Override
        public void setOnDismissListener(final OnDismissListener listener) {

            super.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    anim.stop();
                    if (listener != null) listener.onDismiss(dialog);
                }
            });
        }

    }

    /**
     * Sets the list's layout height to the sum of all row heights, plus defaultheight, plus one
     * divider per row, so the list can sit inside another scrolling container without its own
     * scrolling.
     */
    public static void updateListViewHeight(ListView myListView, int defaultheight) {
        ListAdapter myListAdapter = myListView.getAdapter();
        // With no adapter the layout params are left unchanged.
        if (myListAdapter == null) {
            return;
        }
        // sum the measured heights of all items
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
            // natural size, unbounded by the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // apply the total height including dividers
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Dividers are counted once per row: 3 rows of 100 px with defaultheight 20 and divider 2
        // give 300 + 20 + 6 = 326 px.
        params.height = totalHeight + defaultheight + (myListView.getDividerHeight() * (myListAdapter.getCount()));
        myListView.setLayoutParams(params);
    }


}
