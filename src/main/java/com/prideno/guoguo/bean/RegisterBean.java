/*
 * Holds an agree string, an ad image and a list of titled string lists. Every field is null until
 * set, and nothing is normalized.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;
import java.util.List;

public class RegisterBean implements Serializable {

    public String agree;
    public String adimg;
    /**
     * The element type is RegisterBean.TextBean, so a List of HomeBean.TextBean cannot be passed
     * to setText without copying each item.
     */
    public List<TextBean> text;


    public String getAdimg() {
        return adimg;
    }

    public String getAgree() {
        return agree;
    }

    public List<TextBean> getText() {
        return text;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setText(List<TextBean> text) {
        this.text = text;
    }

    /**
     * Same shape as HomeBean.TextBean, but a separate type.
     */
    public static class TextBean implements Serializable {
        public String title;
        public List<String> list;

        public List<String> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
