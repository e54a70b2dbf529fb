/*
 * Sends a POST through Volley with form fields taken from the given map and hands the reply body,
 * read as UTF-8 text, to the listener. Volley asks getParams for the fields, parseNetworkResponse
 * turns the raw reply into a String with cache data from its headers, and deliverResponse passes
 * that String on.
 */
package com.es.es702lib.auth;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley POST of form fields whose answer is the body as a String.
 */
public class FormRequest extends Request<String> {
    private final Map<String, Object> params;
    private final Response.Listener<String> listener;

    public FormRequest(String url, Map<String, Object> params, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Each value becomes text through String.valueOf, so 5 becomes "5" and a null value
        // becomes "null".
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return form;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
