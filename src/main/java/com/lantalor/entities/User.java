/*
 * Holds one user's profile, enterprise, token and contact-list attributes as a mutable
 * serializable bean, with no logic beyond plain getters and setters. Every attribute except the
 * check flag is a String, so numbers, coordinates and statuses go in and out as text and are
 * neither parsed nor validated here. Each setter stores its argument as given, null included, and
 * each getter returns null until its setter has run. Fields are declared in several places between
 * the accessors, and where they sit has no effect on behavior.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class User implements Serializable{
	/**
	 * Java serialization compares this fixed value, so compatible field changes still let User
	 * objects serialized earlier be read back. Changing the number makes that old data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String accid;
	private String memid;
	private String memname;
	private String iconimageurl;
	private String memtypename;
	private String entname;
	private String token;
	private String useroid;
	/**
	 * Count-like values such as num and sum are kept as text, so a caller doing arithmetic must
	 * parse them and handle null or non-numeric strings.
	 */
	private String num;
	private String topentname;
	private String entaddr;
	private String topentaddr;
	private String recamount;//认证状态
	private String blCertifica;//营业执照编号
	private String memtype;//用户在个人通讯录里面的状态
	private String sum;//用户申领次数
	private String shopid;//工牌
	private String ordernum;//认证状态返回信息
	private String type;//通讯录里面条目分类标记
	/**
	 * The coordinate pair is stored as strings and never converted here, so a malformed value
	 * passes through unnoticed until some caller parses it.
	 */
	private String entlong;//经度
	private String entlat;//纬度
	private String idcard;//身份证
	private String realname;//真实姓名
	/**
	 * Because the field name starts with an upper-case letter, tools that read fields see
	 * FirstPinYin, while the bean accessors expose the property as firstPinYin.
	 */
	private String FirstPinYin;//名字首字母

	public String getTalkStatus() {
		return talkStatus;
	}

	public void setTalkStatus(String talkStatus) {
		this.talkStatus = talkStatus;
	}

	private String talkStatus;

	public String getGrouptype() {
		return grouptype;
	}

	public String getTopentname() {
		return topentname;
	}

	public String getTopentaddr() {
		return topentaddr;
	}

	public void setTopentaddr(String topentaddr) {
		this.topentaddr = topentaddr;
	}

	public void setTopentname(String topentname) {
		this.topentname = topentname;
	}

	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}

	private String grouptype;

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getRecamount() {
		return recamount;
	}

	public void setRecamount(String recamount) {
		this.recamount = recamount;
	}
	private String enterpriseoid;
	private String enttype;
	private String entcordscr;
	private String guid;
	public String getTopenterpriseoid() {
		return topenterpriseoid;
	}

	public void setTopenterpriseoid(String topenterpriseoid) {
		this.topenterpriseoid = topenterpriseoid;
	}

	private String topenterpriseoid;
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUseroid() {
		return useroid;
	}

	public void setUseroid(String useroid) {
		this.useroid = useroid;
	}

	public String getMemid() {
		return memid;
	}

	public void setMemid(String memid) {
		this.memid = memid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMemtype() {
		return memtype;
	}

	public void setMemtype(String memtype) {
		this.memtype = memtype;
	}

	public String getMemtypename() {
		return memtypename;
	}

	public void setMemtypename(String memtypename) {
		this.memtypename = memtypename;
	}

	public String getIconimageurl() {
		return iconimageurl;
	}

	public void setIconimageurl(String iconimageurl) {
		this.iconimageurl = iconimageurl;
	}

	public String getMemname() {
		return memname;
	}

	public void setMemname(String memname) {
		this.memname = memname;
	}

	public String getEntname() {
		return entname;
	}

	public void setEntname(String entname) {
		this.entname = entname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	/**
	 * Being static, this is not an instance bean property; it only returns the constant 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	/**
	 * 职称
	 */
	private String positiondscr;
	
	public String getPositiondscr() {
		return positiondscr;
	}
	public void setPositiondscr(String positiondscr) {
		this.positiondscr = positiondscr;
	}
	/**
	 * With the is-prefix, JavaBeans introspection pairs this getter with setCheck as property
	 * check, not with setIsCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	/**
	 * Writes the same field as setCheck, so whichever of the two is called last decides the value.
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	/**
	 * 企业医院id
	 */
	private String entoid;
	public String getEntoid() {
		return entoid;
	}
	public void setEntoid(String entoid) {
		this.entoid = entoid;
	}
	/**
	 * New objects start at false, while deserialization restores the stored value without running
	 * this initializer.
	 */
	private boolean isCheck = false;
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getEntaddr() {
		return entaddr;
	}
	public void setEntaddr(String entaddr) {
		this.entaddr = entaddr;
	}
	public String getEnttype() {
		return enttype;
	}
	public void setEnttype(String enttype) {
		this.enttype = enttype;
	}
	public String getEntcordscr() {
		return entcordscr;
	}
	public void setEntcordscr(String entcordscr) {
		this.entcordscr = entcordscr;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEnterpriseoid() {
		return enterpriseoid;
	}
	public void setEnterpriseoid(String enterpriseoid) {
		this.enterpriseoid = enterpriseoid;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getFirstPinYin() {
		return FirstPinYin;
	}
	/**
	 * The parameter differs from the field in case, so this plain assignment reaches the field
	 * without needing this.
	 */
	public void setFirstPinYin(String firstPinYin) {
		FirstPinYin = firstPinYin;
	}
	public String getBlCertifica() {
		return blCertifica;
	}
	public void setBlCertifica(String blCertifica) {
		this.blCertifica = blCertifica;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getEntlong() {
		return entlong;
	}
	public void setEntlong(String entlong) {
		this.entlong = entlong;
	}
	public String getEntlat() {
		return entlat;
	}
	public void setEntlat(String entlat) {
		this.entlat = entlat;
	}
}
