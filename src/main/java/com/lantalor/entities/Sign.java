/*
 * Holds six text values with plain accessors. succyn and status are free text, so any flag values
 * are checked by callers, not here.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class Sign implements Serializable
{
    private String majorkey;
    private String signdt;
    private String signplace;
    private String succyn;
    private String status;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getMajorkey()
    {
        return majorkey;
    }

    public void setMajorkey(String majorkey)
    {
        this.majorkey = majorkey;
    }

    public String getSigndt()
    {
        return signdt;
    }

    public void setSigndt(String signdt)
    {
        this.signdt = signdt;
    }

    public String getSignplace()
    {
        return signplace;
    }

    public void setSignplace(String signplace)
    {
        this.signplace = signplace;
    }

    public String getSuccyn()
    {
        return succyn;
    }

    public void setSuccyn(String succyn)
    {
        this.succyn = succyn;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    /**
     * Declared after the methods that use it. Java fields are visible throughout the class, so
     * this placement changes nothing, and reason starts null like the rest.
     */
    private String reason;
}
