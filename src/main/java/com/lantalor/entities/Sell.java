/*
 * Carries one set of sales figures as text fields, with a getter and setter per field and no
 * arithmetic between them. Amounts, counts and the numbered mubiao and tdmubiao values are all
 * Strings, so a figure such as "1200.50" arrives exactly as given. Any totals, ratios or
 * comparisons must be done by the caller after parsing. Nothing links related fields, so cjnum,
 * d_cjnum and cjorder, for example, can disagree without this class noticing. The object is
 * Serializable, and every field starts null.
 */
package com.lantalor.entities;

import java.io.Serializable;

//销售统计
public class Sell implements Serializable
{
    /**
     * Fields are declared in alphabetical order, not grouped by meaning, and the accessors below
     * follow a different order. Search by name rather than by position.
     */
    private String chengjiao;
    private String cjamt;
    private String cjnum;
    private String cjorder;
    /**
     * The d_ prefixed fields are independent of their unprefixed counterparts such as cjamt, so
     * setting one never updates the other.
     */
    private String d_cjamt;
    private String d_cjnum;
    private String d_skamt;
    private String d_sknum;
    private String d_unskamt;
    private String d_unsknum;
    /**
     * mubiao and mubiao1 through mubiao4 are five separate fields with no array or index behind
     * them. Adding a fifth numbered value means adding a new field plus its accessors.
     */
    private String mubiao;
    private String mubiao1;
    private String mubiao2;
    private String mubiao3;
    private String mubiao4;
    private String newcust;
    private String neworder;
    private String ordernum;
    private String skamt;
    private String sknum;
    private String skorder;
    /**
     * tdmubiao1 through tdmubiao4 pair with mubiao1 through mubiao4 only by naming, and nothing in
     * the class ties the two sets together.
     */
    private String tdmubiao1;
    private String tdmubiao2;
    private String tdmubiao3;
    private String tdmubiao4;
    private String title;
    /**
     * unskamt and unsknum are stored, not computed, so they need not equal any difference of the
     * other amounts and counts.
     */
    private String unskamt;
    private String unsknum;
    /**
     * yuce is plain text like the rest, and nothing here computes it from the other fields.
     */
    private String yuce;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getD_cjnum() {
        return d_cjnum;
    }

    /**
     * Setters accept null and empty strings, and getters return them unchanged. Callers must check
     * before parsing with Double.parseDouble or similar, which throws on both.
     */
    public void setD_cjnum(String d_cjnum) {
        this.d_cjnum = d_cjnum;
    }

    public String getD_cjamt() {
        return d_cjamt;
    }

    public void setD_cjamt(String d_cjamt) {
        this.d_cjamt = d_cjamt;
    }

    public String getD_sknum() {
        return d_sknum;
    }

    public void setD_sknum(String d_sknum) {
        this.d_sknum = d_sknum;
    }

    public String getD_skamt() {
        return d_skamt;
    }

    public void setD_skamt(String d_skamt) {
        this.d_skamt = d_skamt;
    }

    public String getD_unsknum() {
        return d_unsknum;
    }

    public void setD_unsknum(String d_unsknum) {
        this.d_unsknum = d_unsknum;
    }

    public String getD_unskamt() {
        return d_unskamt;
    }

    public void setD_unskamt(String d_unskamt) {
        this.d_unskamt = d_unskamt;
    }

    public String getMubiao1() {
        return mubiao1;
    }

    public void setMubiao1(String mubiao1) {
        this.mubiao1 = mubiao1;
    }

    public String getMubiao2() {
        return mubiao2;
    }

    public void setMubiao2(String mubiao2) {
        this.mubiao2 = mubiao2;
    }

    public String getMubiao3() {
        return mubiao3;
    }

    public void setMubiao3(String mubiao3) {
        this.mubiao3 = mubiao3;
    }

    public String getMubiao4() {
        return mubiao4;
    }

    public void setMubiao4(String mubiao4) {
        this.mubiao4 = mubiao4;
    }

    public String getTdmubiao1() {
        return tdmubiao1;
    }

    public void setTdmubiao1(String tdmubiao1) {
        this.tdmubiao1 = tdmubiao1;
    }

    public String getTdmubiao2() {
        return tdmubiao2;
    }

    public void setTdmubiao2(String tdmubiao2) {
        this.tdmubiao2 = tdmubiao2;
    }

    public String getTdmubiao3() {
        return tdmubiao3;
    }

    public void setTdmubiao3(String tdmubiao3) {
        this.tdmubiao3 = tdmubiao3;
    }

    public String getTdmubiao4() {
        return tdmubiao4;
    }

    public void setTdmubiao4(String tdmubiao4) {
        this.tdmubiao4 = tdmubiao4;
    }

    public String getMubiao() {
        return mubiao;
    }

    public void setMubiao(String mubiao) {
        this.mubiao = mubiao;
    }

    public String getYuce() {
        return yuce;
    }

    public void setYuce(String yuce) {
        this.yuce = yuce;
    }

    public String getChengjiao() {
        return chengjiao;
    }

    public void setChengjiao(String chengjiao) {
        this.chengjiao = chengjiao;
    }

    public String getNewcust() {
        return newcust;
    }

    public void setNewcust(String newcust) {
        this.newcust = newcust;
    }

    public String getNeworder() {
        return neworder;
    }

    public void setNeworder(String neworder) {
        this.neworder = neworder;
    }

    public String getCjorder() {
        return cjorder;
    }

    public void setCjorder(String cjorder) {
        this.cjorder = cjorder;
    }

    public String getSkorder() {
        return skorder;
    }

    public void setSkorder(String skorder) {
        this.skorder = skorder;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getCjnum() {
        return cjnum;
    }

    public void setCjnum(String cjnum) {
        this.cjnum = cjnum;
    }

    public String getCjamt() {
        return cjamt;
    }

    public void setCjamt(String cjamt) {
        this.cjamt = cjamt;
    }

    public String getSknum() {
        return sknum;
    }

    public void setSknum(String sknum) {
        this.sknum = sknum;
    }

    public String getSkamt() {
        return skamt;
    }

    public void setSkamt(String skamt) {
        this.skamt = skamt;
    }

    public String getUnsknum() {
        return unsknum;
    }

    public void setUnsknum(String unsknum) {
        this.unsknum = unsknum;
    }

    public String getUnskamt() {
        return unskamt;
    }

    public void setUnskamt(String unskamt) {
        this.unskamt = unskamt;
    }
}
