/*
 * Holds one notice record and three kinds of attached people lists as plain serializable state.
 * Every field starts null and changes only through its setter, and no method reads or derives one
 * field from another. The outer object keeps three lists of nested records, Ulist, Clicklist and
 * Nreview, and each of those types is Serializable, so the whole graph can be written with Java
 * serialization. List getters hand back the stored ArrayList itself, and list setters keep the
 * caller's list, so edits on either side show through the other. Counts and dates are all text,
 * and callers parse them.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and copies serialized earlier then fail to read
 * with InvalidClassException.
 */
public class Notice implements Serializable
{
    private String title;

    private String detailimageurl;

    private String fillurname;

    private String noticeid;

    /**
     * This text count is kept apart from clist. setClicksize and setClist are independent, so
     * nothing here keeps this equal to clist.size(), and the caller must parse a value like "3".
     */
    private String clicksize;

    /**
     * Like clicksize, this is independent of nreview. A caller that adds a review to the list must
     * also update this text itself if the two are to match.
     */
    private String revsize;

    private String content;

    private String filluroid;

    /**
     * Null until setClist is called, so callers iterating it must check for null rather than
     * assume an empty list.
     */
    private ArrayList<Clicklist> clist;

    private String ownclick;

    private ArrayList<Nreview> nreview;

    private String filldate;

    private String rnote;

    private String allnote;

    private ArrayList<Ulist> ulist;

    public String getClicksize()
    {
        return clicksize;
    }

    public void setClicksize(String clicksize)
    {
        this.clicksize = clicksize;
    }

    public String getRevsize()
    {
        return revsize;
    }

    public void setRevsize(String revsize)
    {
        this.revsize = revsize;
    }

    public String getNoticeid()
    {
        return noticeid;
    }

    public void setNoticeid(String noticeid)
    {
        this.noticeid = noticeid;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getFillurname()
    {
        return fillurname;
    }

    public void setFillurname(String fillurname)
    {
        this.fillurname = fillurname;
    }

    public String getFilluroid()
    {
        return filluroid;
    }

    public void setFilluroid(String filluroid)
    {
        this.filluroid = filluroid;
    }

    public String getFilldate()
    {
        return filldate;
    }

    public void setFilldate(String filldate)
    {
        this.filldate = filldate;
    }

    public String getDetailimageurl()
    {
        return detailimageurl;
    }

    public void setDetailimageurl(String detailimageurl)
    {
        this.detailimageurl = detailimageurl;
    }

    public String getOwnclick()
    {
        return ownclick;
    }

    public void setOwnclick(String ownclick)
    {
        this.ownclick = ownclick;
    }

    public String getRnote()
    {
        return rnote;
    }

    public void setRnote(String rnote)
    {
        this.rnote = rnote;
    }

    public String getAllnote()
    {
        return allnote;
    }

    public void setAllnote(String allnote)
    {
        this.allnote = allnote;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this Notice and anything
     * serialized from it afterward.
     */
    public ArrayList<Ulist> getUlist()
    {
        return ulist;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list appear
     * here too.
     */
    public void setUlist(ArrayList<Ulist> ulist)
    {
        this.ulist = ulist;
    }

    public ArrayList<Clicklist> getClist()
    {
        return clist;
    }

    public void setClist(ArrayList<Clicklist> clist)
    {
        this.clist = clist;
    }

    public ArrayList<Nreview> getNreview()
    {
        return nreview;
    }

    public void setNreview(ArrayList<Nreview> nreview)
    {
        this.nreview = nreview;
    }

    /**
     * Must stay Serializable, because otherwise serializing a Notice with a non-empty ulist would
     * throw NotSerializableException.
     */
    public static class Ulist implements Serializable
    {
        private String memnane;

        private String positiondscr;

        private String imgurl;

        /**
         * readtime is stored exactly as set, and no format is checked here.
         */
        private String readtime;

        private String userid;

        public String getUserid()
        {
            return userid;
        }

        public void setUserid(String userid)
        {
            this.userid = userid;
        }

        public String getMemnane()
        {
            return memnane;
        }

        public void setMemnane(String memnane)
        {
            this.memnane = memnane;
        }

        public String getPositiondscr()
        {
            return positiondscr;
        }

        public void setPositiondscr(String positiondscr)
        {
            this.positiondscr = positiondscr;
        }

        public String getImgurl()
        {
            return imgurl;
        }

        public void setImgurl(String imgurl)
        {
            this.imgurl = imgurl;
        }

        public String getReadtime()
        {
            return readtime;
        }

        public void setReadtime(String readtime)
        {
            this.readtime = readtime;
        }
    }

    /**
     * Same shape as Ulist but without readtime. It is a separate class, so a Ulist cannot be put
     * in clist, or the reverse.
     */
    public static class Clicklist implements Serializable
    {
        private String memnane;

        private String positiondscr;

        private String imgurl;

        private String userid;

        public String getUserid()
        {
            return userid;
        }

        public void setUserid(String userid)
        {
            this.userid = userid;
        }

        public String getMemnane()
        {
            return memnane;
        }

        public void setMemnane(String memnane)
        {
            this.memnane = memnane;
        }

        public String getPositiondscr()
        {
            return positiondscr;
        }

        public void setPositiondscr(String positiondscr)
        {
            this.positiondscr = positiondscr;
        }

        public String getImgurl()
        {
            return imgurl;
        }

        public void setImgurl(String imgurl)
        {
            this.imgurl = imgurl;
        }
    }

    /**
     * Adds revieweid, notice_review and stardate to the user fields shared with Ulist and
     * Clicklist. It is Serializable for the same reason as those classes.
     */
    public static class Nreview implements Serializable
    {
        private String userid;

        private String memnane;

        private String positiondscr;

        private String imgurl;

        private String revieweid;

        private String notice_review;

        private String stardate;

        public String getUserid()
        {
            return userid;
        }

        public void setUserid(String userid)
        {
            this.userid = userid;
        }

        public String getMemnane()
        {
            return memnane;
        }

        public void setMemnane(String memnane)
        {
            this.memnane = memnane;
        }

        public String getPositiondscr()
        {
            return positiondscr;
        }

        public void setPositiondscr(String positiondscr)
        {
            this.positiondscr = positiondscr;
        }

        public String getImgurl()
        {
            return imgurl;
        }

        public void setImgurl(String imgurl)
        {
            this.imgurl = imgurl;
        }

        public String getRevieweid()
        {
            return revieweid;
        }

        public void setRevieweid(String revieweid)
        {
            this.revieweid = revieweid;
        }

        public String getNotice_review()
        {
            return notice_review;
        }

        public void setNotice_review(String notice_review)
        {
            this.notice_review = notice_review;
        }

        public String getStardate()
        {
            return stardate;
        }

        public void setStardate(String stardate)
        {
            this.stardate = stardate;
        }
    }
}
