/*
 * Interface for a wheel's items: a count, each item as a string by index, and a maximum length.
 */
package com.lantalor.selectcity;

public interface WheelAdapter {
    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();
}
