/*
 * Holds five text values with plain accessors and no checks. Each starts null and is returned
 * exactly as set, so a status or sptype value outside any expected set passes through unchanged.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class Shenpi implements Serializable
{
    private String status;
    /**
     * equals and hashCode are not overridden, so two instances with the same majorkey are still
     * unequal and hash separately.
     */
    private String majorkey;
    private String sptype;
    private String tjdata;
    private String contdesc;

    public String getMajorkey()
    {
        return majorkey;
    }

    public void setMajorkey(String majorkey)
    {
        this.majorkey = majorkey;
    }

    public String getSptype()
    {
        return sptype;
    }

    public void setSptype(String sptype)
    {
        this.sptype = sptype;
    }

    public String getTjdata()
    {
        return tjdata;
    }

    public void setTjdata(String tjdata)
    {
        this.tjdata = tjdata;
    }

    public String getContdesc()
    {
        return contdesc;
    }

    public void setContdesc(String contdesc)
    {
        this.contdesc = contdesc;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
