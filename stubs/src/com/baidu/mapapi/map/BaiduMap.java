// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK): keeps the map status and the location shown.
package com.baidu.mapapi.map;

public class BaiduMap {
    private MapStatusUpdate mapStatusUpdate;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    public void setMapStatus(MapStatusUpdate update) {
        mapStatusUpdate = update;
    }

    /**
     * Stores it as setMapStatus does; the Baidu SDK animates, this stub draws nothing.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatusUpdate = update;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }
}
