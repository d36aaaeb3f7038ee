/*
 * Supplies PhotoGridAdapter with each Qingjia.Img's picture url, read through its getUrl, for the
 * leave detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.Qingjia;

import java.util.ArrayList;

/**
 * The photos of the leave request detail.
 */
public class ShowPicAdapter1 extends PhotoGridAdapter<Qingjia.Img> {

    public ShowPicAdapter1(Context context, ArrayList<Qingjia.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(Qingjia.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
