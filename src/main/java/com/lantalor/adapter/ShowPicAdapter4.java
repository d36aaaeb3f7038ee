/*
 * Supplies PhotoGridAdapter with each Waichu.Img's picture url, read through its getUrl, for the
 * going-out detail's photo grid.
 */
package com.lantalor.adapter;

import android.content.Context;

import com.lantalor.entities.Waichu;

import java.util.ArrayList;

/**
 * The photos of the going-out request detail.
 */
public class ShowPicAdapter4 extends PhotoGridAdapter<Waichu.Img> {

    public ShowPicAdapter4(Context context, ArrayList<Waichu.Img> list) {
        super(context, list);
    }

    @Override
    protected String url(Waichu.Img item) {
        // The url is passed on unchanged, so a null from getUrl reaches the base adapter as null.
        return item.getUrl();
    }
}
