package com.lantalor.entities;

import java.io.Serializable;

/**
 * The newest version the server offers; versionCode is compared with the installed one as an
 * integer.
 */
public class VersionInfo implements Serializable {
    private String versionCode;
    private String versionName;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
