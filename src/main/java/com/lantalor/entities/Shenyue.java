/*
 * Holds six text fields whose names match those in Qingjia.Approvers, except that logdoid stands
 * in place of offworkdoid. Because it is a separate class, an instance of one cannot be used as
 * the other, and no value is ordered, validated or linked here.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class Shenyue implements Serializable
{
    private String apprtime;

    private String opinion;

    private String appruserid;

    private String logdoid;

    private String rseq;

    private String apprname;

    public String getAppruserid()
    {
        return appruserid;
    }

    public void setAppruserid(String appruserid)
    {
        this.appruserid = appruserid;
    }

    public String getLogdoid()
    {
        return logdoid;
    }

    public void setLogdoid(String logdoid)
    {
        this.logdoid = logdoid;
    }

    /**
     * rseq is text, so ordering entries by it as strings puts "10" before "2"; parse it first when
     * sorting.
     */
    public String getRseq()
    {
        return rseq;
    }

    public void setRseq(String rseq)
    {
        this.rseq = rseq;
    }

    public String getApprtime()
    {
        return apprtime;
    }

    public void setApprtime(String apprtime)
    {
        this.apprtime = apprtime;
    }

    public String getApprname()
    {
        return apprname;
    }

    public void setApprname(String apprname)
    {
        this.apprname = apprname;
    }

    public String getOpinion()
    {
        return opinion;
    }

    public void setOpinion(String opinion)
    {
        this.opinion = opinion;
    }
}
