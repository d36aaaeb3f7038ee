// Stand-in for com.baidu.mapapi.map.MyLocationConfiguration (Baidu map SDK): how the own location is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;

    /** The marker (a BitmapDescriptor in the SDK) is not drawn here, so any value is taken. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Object customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
    }
}
