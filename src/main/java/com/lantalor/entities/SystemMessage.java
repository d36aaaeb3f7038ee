package com.lantalor.entities;

import java.io.Serializable;

/**
 * One system message. bl_read is "Y" once read; entrytype names what the message leads to, docno
 * the document it is about.
 */
public class SystemMessage implements Serializable {
    private String msgid;
    private String title;
    private String content;
    private String msgdate;
    private String docno;
    private String entrytype;
    private String bl_read;

    public String getMsgid() {
        return msgid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMsgdate() {
        return msgdate;
    }

    public String getDocno() {
        return docno;
    }

    public String getEntrytype() {
        return entrytype;
    }

    public String getBl_read() {
        return bl_read;
    }

    public void setBl_read(String bl_read) {
        this.bl_read = bl_read;
    }
}
