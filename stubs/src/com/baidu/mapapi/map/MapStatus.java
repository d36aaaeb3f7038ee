// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu map SDK): the map's zoom level.
package com.baidu.mapapi.map;

public class MapStatus {
    public final float zoom;

    private MapStatus(float zoom) {
        this.zoom = zoom;
    }

    public static class Builder {
        private float zoom;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom);
        }
    }
}
