/*
 * Shorthand for a BaseRequest sent with the GET method.
 */
package com.belnevia.main.vollery;

public class GetRequest<T> extends BaseRequest<T> {
    public GetRequest(String url, Class<T> clazz, OnVolleyResponseListener<T> listener) {
        super(Method.GET, url, clazz, listener);
    }
}
