/*
 * Holds one package row: id, pcode, express company and number, client name and tel, plus a
 * selection flag. It implements Serializable and does no null normalization.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;

public class PutOffPacageBean implements Serializable {
    public String id;
    public String pcode;
    public String express_com;
    public String express_num;
    public String client_name;
    public String client_tel;
    /**
     * Starts true, so a new instance counts as selected until setSeclet(false) is called.
     * RechargeBean's flag of the same name starts false.
     */
    public boolean isSeclet=true;

    public String getClient_name() {
        return client_name;
    }

    public String getClient_tel() {
        return client_tel;
    }

    public String getExpress_com() {
        return express_com;
    }

    public String getExpress_num() {
        return express_num;
    }

    public String getId() {
        return id;
    }

    public String getPcode() {
        return pcode;
    }

    public boolean isSeclet() {
        return isSeclet;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setClient_tel(String client_tel) {
        this.client_tel = client_tel;
    }

    public void setExpress_com(String express_com) {
        this.express_com = express_com;
    }

    public void setExpress_num(String express_num) {
        this.express_num = express_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    /**
     * The parameter is named seclet, but it writes the field isSeclet.
     */
    public void setSeclet(boolean seclet) {
        isSeclet = seclet;
    }
}
