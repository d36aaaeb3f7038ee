/*
 * Holds one reimbursement form, going by the status codes, as Java-serializable data: member and
 * expense fields, a list of Approvers entries, a list of Img links and a list of note strings.
 * Every non-list field is a String, so amounts, dates and codes stay as text, and any parsing or
 * checking happens in the callers. Getters and setters pass the stored references straight
 * through, lists included, with no copying or validation. Img and Approvers are static nested
 * Serializable types, so Java serialization can write a whole Baoxiao with its lists.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Baoxiao implements Serializable{
    private String useroid;
    private String memid;
    private String memname;
    /**
     * Read this as a text code: compare with equals("3"), not ==. The setter accepts any string,
     * so values outside 0 to 6 are kept unchanged.
     */
    private String status;//0-该用户填单未提交，1-填单已提交等待审核，2-该用户的报销单草稿
    //3-该用户报销单正在通过审批，4-该用户报销审批被驳回 5-该用户报销单已通过审核,6-本月还未填写报销单
    private String revoke;//0-不可撤回 1-可撤回
    private String xephoid;
    private String curdoid;
    /**
     * The amount is text and nothing here parses it; adding two amounts as strings concatenates
     * them, e.g. "120" + "30" gives "12030", not 150.
     */
    private String expamount;
    private String expitems;
    private String exppurp;
    private String billinfo;
    private String candno;
    private String payee;
    private String purdetail;
    private String paymethod;
    private String expdate;
    private String equipnumb;
    /**
     * Null until setApprovers runs, since no field initializer creates the list; iterating it
     * before then throws NullPointerException.
     */
    private ArrayList<Approvers> approvers;
    private String filldt;
    private ArrayList<String> note;
    private String url;
    private String userimageurl;
    /**
     * Image links wrapped in Img objects, unlike note, which holds bare strings; also null until
     * set.
     */
    private ArrayList<Img> img;

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this form.
     */
    public ArrayList<Img> getImg() {
        return img;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here and in
     * serialized output.
     */
    public void setImg(ArrayList<Img> img) {
        this.img = img;
    }

    public String getRevoke() {
        return revoke;
    }

    public void setRevoke(String revoke) {
        this.revoke = revoke;
    }

    /**
     * Static, so it carries no hidden outer Baoxiao reference. It must be Serializable, or writing
     * a Baoxiao whose img list has entries throws NotSerializableException.
     */
    public static class Img implements Serializable{
        private String url;//img of url
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserimageurl() {
        return userimageurl;
    }

    public void setUserimageurl(String userimageurl) {
        this.userimageurl = userimageurl;
    }

    public String getXephoid() {
        return xephoid;
    }

    public void setXephoid(String xephoid) {
        this.xephoid = xephoid;
    }

    public String getExpamount() {
        return expamount;
    }

    public void setExpamount(String expamount) {
        this.expamount = expamount;
    }

    public String getUseroid() {
        return useroid;
    }

    public void setUseroid(String useroid) {
        this.useroid = useroid;
    }

    public String getMemname() {
        return memname;
    }

    public void setMemname(String memname) {
        this.memname = memname;
    }

    public String getExpitems() {
        return expitems;
    }

    public void setExpitems(String expitems) {
        this.expitems = expitems;
    }

    public String getExppurp() {
        return exppurp;
    }

    public void setExppurp(String exppurp) {
        this.exppurp = exppurp;
    }

    public String getBillinfo() {
        return billinfo;
    }

    public void setBillinfo(String billinfo) {
        this.billinfo = billinfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCandno() {
        return candno;
    }

    public void setCandno(String candno) {
        this.candno = candno;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getPurdetail() {
        return purdetail;
    }

    public void setPurdetail(String purdetail) {
        this.purdetail = purdetail;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getCurdoid() {
        return curdoid;
    }

    public void setCurdoid(String curdoid) {
        this.curdoid = curdoid;
    }

    public String getEquipnumb() {
        return equipnumb;
    }

    public void setEquipnumb(String equipnumb) {
        this.equipnumb = equipnumb;
    }


    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public ArrayList<Approvers> getApprovers() {
        return approvers;
    }

    public void setApprovers(ArrayList<Approvers> approvers) {
        this.approvers = approvers;
    }

    /**
     * One entry of the approval chain, static and Serializable for the same reason as Img; the
     * list keeps whatever order the setter received, since nothing here sorts it.
     */
    public static class Approvers implements Serializable{
        private String expdoid;
        /**
         * The sequence is kept as text: compared as strings, "10" sorts before "2", so parse it
         * before ordering entries.
         */
        private String rseq;
        private String apprname;
        private String apprtime;
        private String appropin;
        private String opinion;
        private String appruserid;

        public String getAppruserid() {
            return appruserid;
        }

        public void setAppruserid(String appruserid) {
            this.appruserid = appruserid;
        }

        public String getExpdoid() {
            return expdoid;
        }

        public void setExpdoid(String expdoid) {
            this.expdoid = expdoid;
        }

        public String getApprname() {
            return apprname;
        }

        public void setApprname(String apprname) {
            this.apprname = apprname;
        }

        public String getRseq() {
            return rseq;
        }

        public void setRseq(String rseq) {
            this.rseq = rseq;
        }

        public String getApprtime() {
            return apprtime;
        }

        public void setApprtime(String apprtime) {
            this.apprtime = apprtime;
        }

        public String getAppropin() {
            return appropin;
        }

        public void setAppropin(String appropin) {
            this.appropin = appropin;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }
    }
}
