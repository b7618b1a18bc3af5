/*
 * Receives a request's parsed result on success, or its VolleyError on failure.
 */
package com.belnevia.main.vollery;

import com.android.volley.VolleyError;

public interface OnVolleyResponseListener<T> {
    public void onSuccess(T response);

    public void onError(VolleyError error);
}
