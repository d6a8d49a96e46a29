// Stand-in for SecurityGuard's dynamic data store (not served).
package com.alibaba.wireless.security.open.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    String getString(String key);

    boolean putString(String key, String value);

    void removeString(String key);
}
