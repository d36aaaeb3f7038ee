/*
 * Holds one log entry as Java-serializable data: identifiers, type, date, several text sections,
 * memname and userimageurl, a list of note strings and a list of Img image links. All non-list
 * fields are Strings, and accessors store and return references without copying or validating
 * them.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Daily implements Serializable {
    private String loghoid;
    private String useroid;
    private String logtype;
    /**
     * The date is kept as text in whatever format the setter received; nothing here parses or
     * checks it.
     */
    private String logdate;
    private String compwork;
    private String unfinish;
    private String coordwork;
    private String memo;
    private String filldate;
    private String memname;
    private String userimageurl;
    /**
     * Null until setNote runs; no initializer creates it.
     */
    private ArrayList<String> note;
    private String url;
    private ArrayList<Img> img;

    /**
     * Returns the stored list itself, so edits made through it change this entry.
     */
    public ArrayList<Img> getImg() {
        return img;
    }

    /**
     * Keeps the caller's reference rather than a copy.
     */
    public void setImg(ArrayList<Img> img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getNote() {
        return note;
    }

    public void setNote(ArrayList<String> note) {
        this.note = note;
    }

    /**
     * A nested type of its own, distinct from the other entities' Img classes, so lists of them
     * are not interchangeable. It is static and Serializable so a Daily with images can be written
     * by Java serialization.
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
    public String getLoghoid() {
        return loghoid;
    }

    public void setLoghoid(String loghoid) {
        this.loghoid = loghoid;
    }

    public String getUseroid() {
        return useroid;
    }

    public void setUseroid(String useroid) {
        this.useroid = useroid;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    public String getCompwork() {
        return compwork;
    }

    public void setCompwork(String compwork) {
        this.compwork = compwork;
    }

    public String getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(String unfinish) {
        this.unfinish = unfinish;
    }

    public String getCoordwork() {
        return coordwork;
    }

    public void setCoordwork(String coordwork) {
        this.coordwork = coordwork;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFilldate() {
        return filldate;
    }

    public void setFilldate(String filldate) {
        this.filldate = filldate;
    }

    public String getUserimageurl() {
        return userimageurl;
    }

    public void setUserimageurl(String userimageurl) {
        this.userimageurl = userimageurl;
    }

    public String getMemname() {
        return memname;
    }

    public void setMemname(String memname) {
        this.memname = memname;
    }
}
