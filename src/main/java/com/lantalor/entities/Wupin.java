/*
 * Carries one Wupin record as a serializable bean. It holds identity fields (requisthoid, useroid,
 * memname), text attributes such as resdecr, peqdept, purpose, reqquant, spec, reqdt, retdt and
 * status, and lists of images, notes and approval steps. Its shape mirrors Waichu, but its nested
 * Img and Approvers are distinct types, and its Approvers carries requistdoid where Waichu's
 * carries goutdoid. Accessors only read or replace fields, so lists are shared with callers and
 * every value, quantities and dates included, stays as text.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Like Waichu, it declares no serialVersionUID, so any member change alters the computed stream
 * version and breaks reading Wupin data serialized earlier.
 */
public class Wupin implements Serializable{
	private String requisthoid;
	private String useroid;
	private String memname;
	
	private String resdecr;
	private String peqdept;
	private String purpose;
	/**
	 * The quantity is kept as text, so a caller needing a number must parse it and handle null or
	 * non-numeric input; nothing here checks it.
	 */
	private String reqquant;
	private String spec;
	private String reqdt;
	private String status;
	private String retdt;
	private String curdoid;
	private String userimageurl;
	private String filldt;
	/**
	 * Elements of these lists are Wupin.Img and Wupin.Approvers objects, which must stay
	 * Serializable for a Wupin to serialize.
	 */
	private ArrayList<Img> img;
    private String revoke;
    private ArrayList<String> note;

    public ArrayList<Img> getImg(){
    	return img;
    }

    /**
     * Stores the given list itself, not a copy, so changes the caller makes afterwards are seen
     * through getImg.
     */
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
	 * This record-level url is independent of the url held by each img element.
	 */
	private String url;
	private ArrayList<Approvers> approvers;//申领审批流程
	
	public String getFilldt() {
		return filldt;
	}

	public void setFilldt(String filldt) {
		this.filldt = filldt;
	}

	public String getRequisthoid() {
		return requisthoid;
	}

	public void setRequisthoid(String requisthoid) {
		this.requisthoid = requisthoid;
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

	public String getResdecr() {
		return resdecr;
	}

	public void setResdecr(String resdecr) {
		this.resdecr = resdecr;
	}

	public String getPeqdept() {
		return peqdept;
	}

	public void setPeqdept(String peqdept) {
		this.peqdept = peqdept;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getReqquant() {
		return reqquant;
	}

	public void setReqquant(String reqquant) {
		this.reqquant = reqquant;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getReqdt() {
		return reqdt;
	}

	public void setReqdt(String reqdt) {
		this.reqdt = reqdt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRetdt() {
		return retdt;
	}

	public void setRetdt(String retdt) {
		this.retdt = retdt;
	}

	public String getCurdoid() {
		return curdoid;
	}

	public void setCurdoid(String curdoid) {
		this.curdoid = curdoid;
	}

	public String getUserimageurl() {
		return userimageurl;
	}

	public void setUserimageurl(String userimageurl) {
		this.userimageurl = userimageurl;
	}
	/**
	 * Distinct from Waichu.Img despite the identical single url field, so lists of one type cannot
	 * be passed where the other is expected.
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



	public ArrayList<Approvers> getApprovers() {
		return approvers;
	}

	public void setApprovers(ArrayList<Approvers> approvers) {
		this.approvers = approvers;
	}

	/**
	 * One step in the approvals list. Nothing here orders steps by rseq, and rseq compared as text
	 * would put 10 before 2, so list order is whatever setApprovers was given.
	 */
	public static class Approvers implements Serializable{
		private String appruserid; //申领审批人id
		private String requistdoid;  //申领requistdoid
		private String apprname;  //审批人
		private String rseq;  //流程sequence
		private String apprtime;  //审批时间
		private String appropin;  //审批结果
		private String opinion;  //审批意见

		public String getAppruserid() {
			return appruserid;
		}

		public void setAppruserid(String appruserid) {
			this.appruserid = appruserid;
		}

		public String getRequistdoid() {
			return requistdoid;
		}

		public void setRequistdoid(String requistdoid) {
			this.requistdoid = requistdoid;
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
