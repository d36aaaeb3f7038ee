package com.lantalor.entities;

import java.io.Serializable;

/**
 * One draft in the draft box. typeId says which editor opens it (qj bx cc wc wp ty for the six
 * request types, d w m for logs); hoid is the draft's id.
 */
public class Draft implements Serializable {
    private String hoid;
    private String typeId;
    private String content;
    private String filldt;

    public String getHoid() {
        return hoid;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getContent() {
        return content;
    }

    public String getFilldt() {
        return filldt;
    }
}
