/*
 * Wraps one HTTP call, and building an instance sends it at once. Every instance shares one static
 * queue, created and started by the first request, with no cache and a plain URL-connection stack.
 * On success the body is read as UTF-8 JSON into clazz, then deliverResponse hands the result to
 * the callback. On failure the error listener built in the constructor reports it instead, and a
 * null callback drops both outcomes.
 */
package com.jalrabex.store;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request to the store server whose JSON answer Gson reads into the given class. It sends itself
 * on the app's one request queue when built. Params go in the query of a GET and in the body
 * otherwise; a failure reaches onError with the server's message.
 */
public class GsonRequest<T> extends Request<T> {
    private static RequestQueue queue;
    private final Map<String, String> params;
    private final Class<T> clazz;
    private final ApiCallBack<T> callBack;

    public GsonRequest(Context context, int method, String url, Map<String, String> params, Class<T> clazz, ApiCallBack<T> callBack) {
        // When the server answered, the error text is its response body as UTF-8; otherwise it is
        // the error's own string, as when no connection was made.
        super(method, method == Method.GET ? withQuery(url, params) : url, error -> {
            if (callBack != null)
                callBack.onError(error.networkResponse == null ? String.valueOf(error) : new String(error.networkResponse.data, StandardCharsets.UTF_8));
        });
        this.params = params;
        this.clazz = clazz;
        this.callBack = callBack;
        // The class lock means concurrent first requests create only one queue.
        synchronized (GsonRequest.class) {
            if (queue == null) {
                queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
        queue.add(this);
    }

    private static String withQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null)
            for (Map.Entry<String, String> param : params.entrySet())
                builder.appendQueryParameter(param.getKey(), param.getValue());
        return builder.toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Passing null as the cache entry stores nothing, matching the NoCache queue.
        return Response.success(new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), clazz), null);
    }

    @Override
    protected void deliverResponse(T response) {
        if (callBack != null) callBack.onSuccess(response);
    }
}
