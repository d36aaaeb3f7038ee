// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu map SDK): a place near the location (no search here).
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
