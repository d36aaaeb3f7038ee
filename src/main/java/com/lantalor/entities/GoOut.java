/*
 * Holds one trip request as Java-serializable data: start and end times, day count, budget and
 * cost details, itinerary, transport, lodging, a place with coordinates, a companion contact and a
 * visited customer, plus an approval chain, image links and notes. Every non-list field is a
 * String, and accessors store and return references without copying or checking them. The fields
 * from memname through vistcust have no access modifier, so other classes in this package can read
 * and write them directly and bypass the setters. Img and Approvers are static nested Serializable
 * types, so the lists serialize with the object.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class GoOut implements Serializable {
    String memname;
    String stdt;//开始时间
    String enddt;//结束时间
    String tripadv;
    /**
     * Not derived from stdt and enddt, so setting the dates leaves this count unchanged and the
     * three can disagree, e.g. dates two days apart while tripdays is still "5".
     */
    String tripdays;//出行天数
    /**
     * The budget is text: "800" + "200" concatenates to "800200", so parse before adding.
     */
    String budcost;//预算费用
    String expappl;//费用明细
    String scheduling;//行程安排
    String vehicle;//交通工具
    String accmplace;//住宿地点
    String detladdr;//详细地址
    String tripplace;//地点名称
    /**
     * Latitude and longitude are separate text values. A map point needs both parsed, e.g. "31.2"
     * and "121.5" through Double.parseDouble, and that call throws if either is null.
     */
    String tripplacelat;//当前纬度
    String tripplacelong;//当前经度
    String tripmission;//出行事宜
    String peername;//同行联系人
    String peerphno;//同行联系人电话
    String peermail;//同行联系人邮箱
    String peerposit;//同行联系人职务
    String vistcust;//拜访客户
    /**
     * Private from here on, so these are reachable only through the accessors.
     */
    private String busitriphoid;
    private String filldt;
    private String url;
    /**
     * Shares its name with the reimbursement form's revoke, but its comments give 0 and 1 a
     * different meaning, so the two values don't mean the same thing.
     */
    private String revoke;//0-不是负责人撤回 1-负责人撤回
    /**
     * The three lists are null until their setters run, since no initializer creates them.
     */
    private ArrayList<Img> img;
    private ArrayList<Approvers> approvers;
    private ArrayList<String> note;
    private String userimageurl;
    /**
     * Returns the stored list itself, so edits made through it change this request.
     */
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

    /**
     * Static and Serializable so a GoOut with images serializes without an outer reference. It is
     * a separate type from the other Img classes despite having the same shape.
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

    public String getBusitriphoid() {
        return busitriphoid;
    }

    public void setBusitriphoid(String busitriphoid) {
        this.busitriphoid = busitriphoid;
    }

    public String getMemname() {
        return memname;
    }

    public void setMemname(String memname) {
        this.memname = memname;
    }

    public String getTripmission() {
        return tripmission;
    }

    public void setTripmission(String tripmission) {
        this.tripmission = tripmission;
    }

    public String getStdt() {
        return stdt;
    }

    public void setStdt(String stdt) {
        this.stdt = stdt;
    }

    public String getEnddt() {
        return enddt;
    }

    public void setEnddt(String enddt) {
        this.enddt = enddt;
    }

    public String getTripdays() {
        return tripdays;
    }

    public void setTripdays(String tripdays) {
        this.tripdays = tripdays;
    }

    public String getPeername() {
        return peername;
    }

    public void setPeername(String peername) {
        this.peername = peername;
    }

    public String getPeerphno() {
        return peerphno;
    }

    public void setPeerphno(String peerphno) {
        this.peerphno = peerphno;
    }

    public String getPeermail() {
        return peermail;
    }

    public void setPeermail(String peermail) {
        this.peermail = peermail;
    }

    public String getPeerposit() {
        return peerposit;
    }

    public void setPeerposit(String peerposit) {
        this.peerposit = peerposit;
    }

    public String getTripplacelong() {
        return tripplacelong;
    }

    public void setTripplacelong(String tripplacelong) {
        this.tripplacelong = tripplacelong;
    }

    public String getTripplacelat() {
        return tripplacelat;
    }

    public void setTripplacelat(String tripplacelat) {
        this.tripplacelat = tripplacelat;
    }

    public String getTripplace() {
        return tripplace;
    }

    public void setTripplace(String tripplace) {
        this.tripplace = tripplace;
    }

    public String getDetladdr() {
        return detladdr;
    }

    public void setDetladdr(String detladdr) {
        this.detladdr = detladdr;
    }

    public String getAccmplace() {
        return accmplace;
    }

    public void setAccmplace(String accmplace) {
        this.accmplace = accmplace;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getScheduling() {
        return scheduling;
    }

    public void setScheduling(String scheduling) {
        this.scheduling = scheduling;
    }

    public String getBudcost() {
        return budcost;
    }

    public void setBudcost(String budcost) {
        this.budcost = budcost;
    }

    public String getExpappl() {
        return expappl;
    }

    public void setExpappl(String expappl) {
        this.expappl = expappl;
    }

    public String getTripadv() {
        return tripadv;
    }

    public void setTripadv(String tripadv) {
        this.tripadv = tripadv;
    }

    public String getVistcust() {
        return vistcust;
    }

    public void setVistcust(String vistcust) {
        this.vistcust = vistcust;
    }


    public ArrayList<Approvers> getApprovers() {
        return approvers;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setApprovers(ArrayList<Approvers> approvers) {
        this.approvers = approvers;
    }

    /**
     * Has the same fields as the reimbursement form's Approvers except busitripdoid in place of
     * expdoid. Because it is a distinct type, a list of one cannot be assigned to a list of the
     * other.
     */
    public static class Approvers implements Serializable{
        private String busitripdoid;
        /**
         * The sequence is text: as strings, "10" sorts before "2", so parse it before ordering.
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

        public String getBusitripdoid() {
            return busitripdoid;
        }

        public void setBusitripdoid(String busitripdoid) {
            this.busitripdoid = busitripdoid;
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

    public String getUserimageurl() {
        return userimageurl;
    }

    public void setUserimageurl(String userimageurl) {
        this.userimageurl = userimageurl;
    }
}
