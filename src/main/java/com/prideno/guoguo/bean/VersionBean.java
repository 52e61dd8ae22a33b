/*
 * Plain holder of the version reply: the version number, its name, its text and the download
 * address.
 */
package com.prideno.guoguo.bean;

/**
 * agent/check_version: the newest app version.
 */
public class VersionBean {
    /**
     * An int, so it can be compared numerically with the installed version code.
     */
    private int versioncode;
    private String versionname;
    private String content;
    /**
     * Address of the new package, as received.
     */
    private String download;

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
