// Stand-in for SmartRefreshLayout 1.x (not served for the support library): how a header or
// footer sits against the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind
}
