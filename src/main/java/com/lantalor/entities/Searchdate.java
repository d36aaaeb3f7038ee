/*
 * Wraps one search date string so it can be passed as a serializable object; the text is never
 * parsed here.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class Searchdate implements Serializable
{
    private String searchdate;

    public String getSearchdate()
    {
        return searchdate;
    }

    public void setSearchdate(String searchdate)
    {
        this.searchdate = searchdate;
    }
}
