/*
 * Supplies PhotoGridAdapter with each Baoxiao.Img's picture url, read through its getUrl, for the
 * expense detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.Baoxiao;

import java.util.ArrayList;

/**
 * The photos of the expense request detail.
 */
public class ShowPicAdapter2 extends PhotoGridAdapter<Baoxiao.Img> {

    public ShowPicAdapter2(Context context, ArrayList<Baoxiao.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(Baoxiao.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
