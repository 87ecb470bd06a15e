package com.cloud.hisavana.sdk.common.http.listener;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a parsed server answer of type T on the main thread.
 */
public abstract class CommonResponseListener<T> {

    protected abstract void onRequestSuccess(int statusCode, T entity);

    public abstract void onRequestError(TaErrorCode adError);

    /**
     * The T a subclass was declared with; the response is parsed into it.
     */
    public Type getEntityType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void deliverSuccess(int statusCode, T entity) {
        onRequestSuccess(statusCode, entity);
    }
}
