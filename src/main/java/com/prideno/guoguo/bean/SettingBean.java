/*
 * Holds the settings links as public fields with matching accessors, so either form reads the same
 * value.
 */
package com.prideno.guoguo.bean;

import java.util.List;

/**
 * agent/center_info: the links the settings screen lists.
 */
public class SettingBean {

    /**
     * Null when no links were set; SettingAdapter takes this list as its backing data.
     */
    public List<UrlBean> url;

    public List<UrlBean> getUrl() {
        return url;
    }

    public void setUrl(List<UrlBean> url) {
        this.url = url;
    }

    /** One link: its title and web address. */
    public static class UrlBean {
        /**
         * Shown both as the row text and as the heading of the opened page.
         */
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
