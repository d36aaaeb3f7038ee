/*
 * Interface for a wheel's items: a count, each item as a string by index, and a maximum length.
 */
package com.fenbetec.adapter;



public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
