/*
 * Callbacks for when a wheel starts scrolling and when it finishes.
 */
package com.lantalor.selectcity;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);


    void onScrollingFinished(WheelView wheel);

}
