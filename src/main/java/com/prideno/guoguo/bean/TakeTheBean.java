/*
 * Holds one page of pickup records with every field kept as a string. Each ListBean is bound to
 * one TakeTheAdapter row.
 */
package com.prideno.guoguo.bean;

import java.util.List;

/**
 * One page of pickup records: {page, list:[{id, name, tel, amount, time}]}.
 */
public class TakeTheBean {
    /**
     * Kept as a string and never parsed here.
     */
    private String page;
    /**
     * Null until set; TakeTheAdapter shows its entries in list order.
     */
    private List<ListBean> list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A pickup: the recipient, the parcel count and the time. */
    public static class ListBean {
        /**
         * Not shown by TakeTheAdapter.
         */
        private String id;
        private String name;
        private String tel;
        /**
         * A string, inserted as is into outgoing_amount.
         */
        private String amount;
        /**
         * Shown as is, with no date parsing here.
         */
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
