/*
 * Holds one record made of text fields, notes, images and a list of Approvers, with plain
 * accessors and no logic across fields. It mirrors the shape of Qingjia but is a separate class
 * with its own nested Approvers and Img types, so lists cannot be passed between the two. List
 * getters and setters share the caller's ArrayList by reference, and every field starts null.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class TongYong implements Serializable
{

    private String memname;

    private ArrayList<String> note;

    private String status;

    private ArrayList<Approvers> approvers;

    private String url;

    /**
     * Package-private, like apprcontent and memo, so code in com.lantalor.entities can read or
     * write it directly, bypassing the accessors.
     */
    String commonhoid;

    private String userimageurl;

    String apprcontent;

    private String filldt;

    /**
     * Null until setImg runs, and getImg returns this same list, so callers must handle null
     * before iterating.
     */
    private ArrayList<Img> img;
    public ArrayList<Img> getImg() {
        return img;
    }
    public void setImg(ArrayList<Img> img) {
        this.img = img;
    }
    public String getRevoke() {
        return revoke;
    }
    public void setRevoke(String revoke) {
        this.revoke = revoke;
    }
    private String revoke;
    public String getFilldt() {
        return filldt;
    }

    public void setFilldt(String filldt) {
        this.filldt = filldt;
    }

    public ArrayList<String> getNote() {
        return note;
    }

    public void setNote(ArrayList<String> note) {
        this.note = note;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getCommonhoid()
    {
        return commonhoid;
    }

    public void setCommonhoid(String commonhoid)
    {
        this.commonhoid = commonhoid;
    }

    public String getApprcontent()
    {
        return apprcontent;
    }

    public void setApprcontent(String apprcontent)
    {
        this.apprcontent = apprcontent;
    }

    public String getMemo()
    {
        return memo;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    /**
     * Declared below its accessors. Java fields are in scope across the whole class, so this
     * placement has no effect.
     */
    String memo;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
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

    public static class Approvers implements Serializable
    {
        //审批人oid
        private String appruserid;
        /**
         * Set by two methods, setCommonhoid and setCommondoid, which do the same thing, so
         * whichever runs last decides the value. It is unrelated to the outer record's commonhoid
         * field.
         */
        private String commondoid;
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

        public String getCommondoid()
        {
            return commondoid;
        }

        /**
         * Despite its name, this writes commondoid, and the outer TongYong.commonhoid is left
         * untouched.
         */
        public void setCommonhoid(String commonhoid)
        {
            this.commondoid = commonhoid;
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
         * rseq is text, so string order puts "10" before "2".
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

        public void setCommondoid(String commondoid)
        {
            this.commondoid = commondoid;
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
     * Separate from Qingjia.Img, although both hold just one url. It is Serializable so that an
     * img list can be serialized with the record.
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
