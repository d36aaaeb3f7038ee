package com.lantalor.entities;

import java.io.Serializable;

/**
 * One sign-in record as the detail screen shows it. type "1" records carry a photo (imgurl) and
 * remark; attendance records carry status ("1" in, "2" out), succyn ("0" failed) and failreason.
 */
public class SignDetail implements Serializable {
    private String memname;
    private String userimg;
    private String remark;
    private String imgurl;
    private String succyn;
    private String failreason;
    private String status;
    private String addtime;
    private String address;

    public String getMemname() {
        return memname;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSuccyn() {
        return succyn;
    }

    public String getFailreason() {
        return failreason;
    }

    public String getStatus() {
        return status;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAddress() {
        return address;
    }
}
