// Replacement for SmartRefreshLayout 1.x (not served here): how a header moves as it is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
