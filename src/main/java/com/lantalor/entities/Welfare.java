package com.lantalor.entities;

import java.io.Serializable;

/**
 * One banner entry of the work tab; caimageurl is its picture.
 */
public class Welfare implements Serializable {
    private String caimageurl;

    public String getCaimageurl() {
        return caimageurl;
    }
}
