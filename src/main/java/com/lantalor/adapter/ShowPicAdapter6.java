/*
 * Supplies PhotoGridAdapter with each TongYong.Img's picture url, read through its getUrl, for the
 * general request detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.TongYong;

import java.util.ArrayList;

/**
 * The photos of the general request detail.
 */
public class ShowPicAdapter6 extends PhotoGridAdapter<TongYong.Img> {

    public ShowPicAdapter6(Context context, ArrayList<TongYong.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(TongYong.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
