// Replacement for SmartRefreshLayout 1.x (not served here): what a header is handed when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
