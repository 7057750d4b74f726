/*
 * Callback for one server request: the parsed result or an error message.
 */
package com.jalrabex.store;

public interface ApiCallBack<T> {
    void onSuccess(T data);

    void onError(String e);
}
