/*
 * Supplies PhotoGridAdapter with each Wupin.Img's picture url, read through its getUrl, for the
 * requisition detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.Wupin;

import java.util.ArrayList;

/**
 * The photos of the requisition request detail.
 */
public class ShowPicAdapter5 extends PhotoGridAdapter<Wupin.Img> {

    public ShowPicAdapter5(Context context, ArrayList<Wupin.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(Wupin.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
