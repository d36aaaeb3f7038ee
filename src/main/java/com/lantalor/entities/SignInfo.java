/*
 * Holds three text values and a pair of coordinates, with plain accessors and no checks.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class SignInfo implements Serializable
{
    private String status;

    private String remindmsg;

    private String majorkey;

    /**
     * This is a boxed Double, so it is null until set, and unboxing an unset value into a double
     * throws NullPointerException. Any value, including NaN, is accepted.
     */
    private Double placelong;

    /**
     * Also a nullable Double; the setter stores any value without range checks.
     */
    private Double placelat;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getRemindmsg()
    {
        return remindmsg;
    }

    public void setRemindmsg(String remindmsg)
    {
        this.remindmsg = remindmsg;
    }

    public String getMajorkey()
    {
        return majorkey;
    }

    public void setMajorkey(String majorkey)
    {
        this.majorkey = majorkey;
    }

    public Double getPlacelong()
    {
        return placelong;
    }

    public void setPlacelong(Double placelong)
    {
        this.placelong = placelong;
    }

    public Double getPlacelat()
    {
        return placelat;
    }

    public void setPlacelat(Double placelat)
    {
        this.placelat = placelat;
    }
}
