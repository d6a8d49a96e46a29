// Replacement for OkGo 3.x (not served here): cache modes; the app only uses NO_CACHE.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
