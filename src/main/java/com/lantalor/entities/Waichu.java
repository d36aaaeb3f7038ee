/*
 * Carries one Waichu record as a serializable bean. It holds identity fields (useroid, memid,
 * memname) and text attributes such as goutreson, goutplace, stdt, enddt, goutdays and status. It
 * also holds three lists: approval steps, images and notes. Every accessor just reads or replaces
 * a field with no checks, so values stay text and lists are shared with callers. The nested
 * Approvers and Img classes implement Serializable because Java serialization fails on any
 * non-serializable object reachable from the one being written.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the stream version is computed from the class's members.
 * Adding, removing or retyping a member changes it, and Waichu data serialized earlier then no
 * longer deserializes.
 */
public class Waichu implements Serializable{
	private String useroid;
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

	private String memname;
	private String emal;
	public String getEmal() {
		return emal;
	}

	public void setEmal(String emal) {
		this.emal = emal;
	}

	private String goutreson;
	private String goutplace;
	private String stdt;
	private String enddt;
	private String status;
	public String getGoutreson() {
		return goutreson;
	}

	public void setGoutreson(String goutreson) {
		this.goutreson = goutreson;
	}

	public String getGoutplace() {
		return goutplace;
	}

	public void setGoutplace(String goutplace) {
		this.goutplace = goutplace;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoutdays() {
		return goutdays;
	}

	public void setGoutdays(String goutdays) {
		this.goutdays = goutdays;
	}

	public String getWagent() {
		return wagent;
	}

	public void setWagent(String wagent) {
		this.wagent = wagent;
	}

	public String getFilldt() {
		return filldt;
	}

	public void setFilldt(String filldt) {
		this.filldt = filldt;
	}

	public String getCurdoid() {
		return curdoid;
	}

	public void setCurdoid(String curdoid) {
		this.curdoid = curdoid;
	}

	public String getWagntposit() {
		return wagntposit;
	}

	public void setWagntposit(String wagntposit) {
		this.wagntposit = wagntposit;
	}

	public String getWagentphno() {
		return wagentphno;
	}

	public void setWagentphno(String wagentphno) {
		this.wagentphno = wagentphno;
	}

	public String getMemid() {
		return memid;
	}

	public void setMemid(String memid) {
		this.memid = memid;
	}

	public String getUserimageurl() {
		return userimageurl;
	}

	public void setUserimageurl(String userimageurl) {
		this.userimageurl = userimageurl;
	}

	private String goutdays;
	private String wagent;
	private String filldt;
	private String curdoid;
	private String wagntposit;
	private String wagentphno;
	private String memid;
	private String userimageurl;

	private ArrayList<Approvers> approvers;//外出审批流程

	public ArrayList<Approvers> getApprovers() {
		return approvers;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list, or to the
	 * one returned by getApprovers, show up in this object. Null means no steps were set.
	 */
	public void setApprovers(ArrayList<Approvers> approvers) {
		this.approvers = approvers;
	}

	/**
	 * One approval step. Nothing here sorts steps by rseq, and rseq compared as text would place
	 * 10 before 2, so the list keeps whatever order setApprovers was given.
	 */
	public static class Approvers implements Serializable{
		private String appruserid; //审批人id
		private String goutdoid; //外出requistdoid
		private String apprname;  //审批人
		private String rseq;  //流程sequence
		private String apprtime;  //审批时间
		private String appropin;  //审批结果
		private String opinion;   //审批意见


		public String getAppruserid() {
			return appruserid;
		}

		public void setAppruserid(String appruserid) {
			this.appruserid = appruserid;
		}

		public String getGoutdoid() {
			return goutdoid;
		}

		public void setGoutdoid(String goutdoid) {
			this.goutdoid = goutdoid;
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

	/**
	 * Wraps a single url so images travel as a list of objects. It is a separate type from
	 * Wupin.Img even though both hold only a url, so a list of one cannot be assigned to the
	 * other.
	 */
	public static class Img implements Serializable{
		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		private String url;
	}

	private ArrayList<Img> img;
	private String revoke;
	/**
	 * Notes are plain strings held in the list exactly as set; null until setNote runs.
	 */
	private ArrayList<String> note;
	public ArrayList<Img>getImg(){
		return img;
	}
	public void setImg(ArrayList<Img> img){
		this.img=img;
	}
    public String getRevoke() {
		return revoke;
	}

	public void setRevoke(String revoke) {
		this.revoke = revoke;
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

	/**
	 * This record-level url is separate from the url inside each img element, and setting one
	 * never changes the other.
	 */
	private String url;
	public String getGouthoid() {
		return gouthoid;
	}

	public void setGouthoid(String gouthoid) {
		this.gouthoid = gouthoid;
	}

	private String gouthoid;
}
