package com.lantalor.entities;

import java.io.Serializable;

/**
 * One field sign-in record; id is the docno the detail screen asks for.
 */
public class Sign2 implements Serializable {
    private String id;
    private String address;
    private String remark;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddtime() {
        return addtime;
    }
}
