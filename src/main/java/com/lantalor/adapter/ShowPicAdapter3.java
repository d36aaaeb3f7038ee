/*
 * Supplies PhotoGridAdapter with each GoOut.Img's picture url, read through its getUrl, for the
 * business trip detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.GoOut;

import java.util.ArrayList;

/**
 * The photos of the business trip request detail.
 */
public class ShowPicAdapter3 extends PhotoGridAdapter<GoOut.Img> {

    public ShowPicAdapter3(Context context, ArrayList<GoOut.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(GoOut.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
