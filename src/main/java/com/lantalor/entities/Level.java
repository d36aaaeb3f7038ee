/*
 * Serializable pair of strings, lvoid and lcdscr, with plain accessors that store and return the
 * values unchanged.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class Level implements Serializable {

    private String lcdscr;
    private String lvoid;

    public String getLvoid() {
        return lvoid;
    }

    public void setLvoid(String lvoid) {
        this.lvoid = lvoid;
    }

    public String getLcdscr() {
        return lcdscr;
    }

    public void setLcdscr(String lcdscr) {
        this.lcdscr = lcdscr;
    }
}
