/*
 * Callback that receives a wheel and the index of its clicked item.
 */
package com.lantalor.selectcity;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
