/*
 * Supplies PhotoGridAdapter with each Daily.Img's picture url, read through its getUrl, for the
 * log detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.Daily;

import java.util.ArrayList;

/**
 * The photos of the log detail.
 */
public class ShowPicAdapter extends PhotoGridAdapter<Daily.Img> {

    public ShowPicAdapter(Context context, ArrayList<Daily.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(Daily.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
