/*
 * Stand-in for the okhttputils library's cache.CacheMode (com.lzy.okhttputils), which no registry
 * serves. Only the mode the app names. The stand-in keeps no cache: a request with this mode
 * simply goes to the network, and replies always arrive with isFromCache false.
 */
package com.lzy.okhttputils.cache;

public enum CacheMode {
    FIRST_CACHE_THEN_REQUEST
}
