/*
 * Callback that receives a wheel together with its old and new values.
 */
package com.lantalor.selectcity;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
