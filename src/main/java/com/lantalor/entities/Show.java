package com.lantalor.entities;

import java.io.Serializable;

/**
 * One optional column of a request form: the row for colid is shown when visyn is "1".
 */
public class Show implements Serializable {
    private String colid;
    private String visyn;

    public String getColid() {
        return colid;
    }

    public String getVisyn() {
        return visyn;
    }
}
