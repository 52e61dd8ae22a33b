/*
 * Either a shelf or a floor, as a name with its sid. It is Serializable, so it can travel as an
 * Intent or Bundle extra.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;

/**
 * A shelf or a floor of agent/get_shelves.
 */
public class VclassBean implements Serializable {
    /**
     * Public and with accessors; both reach the same field.
     */
    public String name;
    public String sid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
