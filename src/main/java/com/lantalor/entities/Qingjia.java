/*
 * Holds one record made of text fields, dates, a list of Approvers, notes and attached images, as
 * plain serializable state with no logic between fields. Each field is null until its setter runs,
 * and no getter computes anything. The sdate, edate, filldt and days values are stored as given
 * text, so nothing checks that edate follows sdate or that days matches the range. The Approvers
 * and Img lists are shared with callers by reference in both directions.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the fields. Changing the fields
 * makes earlier serialized copies unreadable.
 */
public class Qingjia implements Serializable
{
    private String status;

    private String edate;

    private String offprove;

    private String sdate;

    private String wagentposit;

    private String filldt;

    private String memage;

    private String wagent;

    private String useroid;

    private String url;

    private String wagentphon;

    /**
     * revoke is stored as text, and no fixed set of values is enforced here.
     */
    private String revoke;

    private String offworkhoid;

    private String memname;

    private String curdoid;

    /**
     * This is text, not a number, so a value like "2.5" or "" passes unchecked. Callers doing
     * arithmetic must parse it and handle NumberFormatException.
     */
    private String days;

    private String userimageurl;

    /**
     * Null until setApprovers runs. The list keeps whatever order the caller supplied, and nothing
     * here sorts it by rseq.
     */
    private ArrayList<Approvers> approvers;

    private String reason;

    /**
     * Notes are kept as plain strings, unlike img, which wraps each url in an Img object.
     */
    private ArrayList<String> note;

    private ArrayList<Img> img;
    /**
     * Returns the stored list itself, so items added through it become part of this record.
     */
    public ArrayList<Img> getImg() {
        return img;
    }
    public void setImg(ArrayList<Img> img) {
        this.img = img;
    }
    public String getRevoke()
    {
        return revoke;
    }

    public void setRevoke(String revoke)
    {
        this.revoke = revoke;
    }

    public String getOffplace()
    {
        return offplace;
    }

    public void setOffplace(String offplace)
    {
        this.offplace = offplace;
    }

    /**
     * Field order in the source has no effect on behavior. This field starts as null like the
     * rest, wherever it is declared.
     */
    private String offplace;

    private String sex;

    public String getOffworkhoid()
    {
        return offworkhoid;
    }

    public void setOffworkhoid(String offworkhoid)
    {
        this.offworkhoid = offworkhoid;
    }

    public String getDays()
    {
        return days;
    }

    public void setDays(String days)
    {
        this.days = days;
    }

    public String getSdate()
    {
        return sdate;
    }

    public void setSdate(String sdate)
    {
        this.sdate = sdate;
    }

    public String getEdate()
    {
        return edate;
    }

    public void setEdate(String edate)
    {
        this.edate = edate;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getOffprove()
    {
        return offprove;
    }

    public void setOffprove(String offprove)
    {
        this.offprove = offprove;
    }

    public String getWagent()
    {
        return wagent;
    }

    public void setWagent(String wagent)
    {
        this.wagent = wagent;
    }

    public String getMemage()
    {
        return memage;
    }

    public void setMemage(String memage)
    {
        this.memage = memage;
    }

    public String getWagentposit()
    {
        return wagentposit;
    }

    public void setWagentposit(String wagentposit)
    {
        this.wagentposit = wagentposit;
    }

    public String getFilldt()
    {
        return filldt;
    }

    public void setFilldt(String filldt)
    {
        this.filldt = filldt;
    }

    public String getCurdoid()
    {
        return curdoid;
    }

    public void setCurdoid(String curdoid)
    {
        this.curdoid = curdoid;
    }

    public String getUseroid()
    {
        return useroid;
    }

    public void setUseroid(String useroid)
    {
        this.useroid = useroid;
    }

    public String getWagentphon()
    {
        return wagentphon;
    }

    public void setWagentphon(String wagentphon)
    {
        this.wagentphon = wagentphon;
    }

    public String getMemname()
    {
        return memname;
    }

    public void setMemname(String memname)
    {
        this.memname = memname;
    }

    public String getUserimageurl()
    {
        return userimageurl;
    }

    public void setUserimageurl(String userimageurl)
    {
        this.userimageurl = userimageurl;
    }

    public ArrayList<Approvers> getApprovers()
    {
        return approvers;
    }

    public void setApprovers(ArrayList<Approvers> approvers)
    {
        this.approvers = approvers;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public ArrayList<String> getNote()
    {
        return note;
    }

    public void setNote(ArrayList<String> note)
    {
        this.note = note;
    }

    /**
     * Serializable so that a Qingjia holding approvers can be serialized; otherwise writing it
     * would throw NotSerializableException.
     */
    public static class Approvers implements Serializable
    {
        //审批人oid
        private String appruserid;
        //假单oid
        private String offworkdoid;
        //审批人
        private String apprname;
        //顺序
        private String rseq;
        //审批时间
        private String apprtime;
        //意见
        private String opinion;
        //意见图片
        private String appropin;

        public String getAppruserid()
        {
            return appruserid;
        }

        public void setAppruserid(String appruserid)
        {
            this.appruserid = appruserid;
        }

        public String getOffworkdoid()
        {
            return offworkdoid;
        }

        public void setOffworkdoid(String offworkdoid)
        {
            this.offworkdoid = offworkdoid;
        }

        public String getApprname()
        {
            return apprname;
        }

        public void setApprname(String apprname)
        {
            this.apprname = apprname;
        }

        /**
         * rseq is text, so sorting approvers by it as strings puts "10" before "2". Convert it to
         * an integer first when order matters.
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

        public String getAppropin()
        {
            return appropin;
        }

        public void setAppropin(String appropin)
        {
            this.appropin = appropin;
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

    /**
     * Holds only a url. It is a distinct type from TongYong.Img, so a list of one cannot be
     * assigned to the other.
     */
    public static class Img implements Serializable
    {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
