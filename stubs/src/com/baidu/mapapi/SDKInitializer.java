// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK): nothing to set up for the plain map view.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
