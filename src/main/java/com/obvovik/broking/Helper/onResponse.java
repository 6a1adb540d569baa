/*
 * Callback pair for a request: one gets the JSONObject reply, the other a VolleyError.
 */
package com.obvovik.broking.Helper;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface onResponse {
    void onGetResponse(JSONObject jsonObjects);
    void onGetError(VolleyError error);
}
