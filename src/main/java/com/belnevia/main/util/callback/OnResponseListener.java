/*
 * Concrete base for API callbacks; it only forwards the Class or Type to JsonCallback for parsing.
 */
package com.belnevia.main.util.callback;

import java.lang.reflect.Type;

/** 所有的接口都可以用这个类作为callback */
public abstract class OnResponseListener<T> extends JsonCallback<T> {

    public OnResponseListener(Class<T> clazz) {
        super(clazz);
    }

    public OnResponseListener(Type type) {
        super(type);
    }
}
