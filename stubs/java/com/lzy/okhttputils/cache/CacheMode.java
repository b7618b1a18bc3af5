/*
 * Stand-in for the okhttputils library's cache.CacheMode (com.lzy.okhttputils), which no registry
 * serves. Only the mode the app names: the kept reply of the same cache key first (isFromCache
 * true), then the network's, which is kept in its place (see request.BaseRequest).
 */
package com.lzy.okhttputils.cache;

public enum CacheMode {
    FIRST_CACHE_THEN_REQUEST
}
