/*
 * Plain data holder for a receipt: one DataBean with the header fields and a list of parcels. It
 * is filled field by field through its setters and read back through its getters.
 */
package com.prideno.guoguo.bean;

import java.util.List;

/**
 * A pickup receipt handed to the printer service:
 * {data:{title, time, intro, amount, name, tel, list:[{num, com}]}}.
 */
public class AcceptServiceBean {
    /**
     * Null until set, so readers of getData must allow for that.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The receipt header: title, time, intro, the customer's name and phone, and the parcel count,
     * with the parcel list beside them.
     */
    public static class DataBean {
        private String title;
        private String time;
        private String intro;
        /**
         * An int here, unlike the string amount of TakeTheBean.ListBean; left unset, it is 0.
         */
        private int amount;
        private String name;
        private String tel;
        /**
         * Null until set. amount is stored separately and is not derived from this list's size.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One parcel: num = pickup code, com = "waybill number(company)". */
        public static class ListBean {
            private String num;
            private String com;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getCom() {
                return com;
            }

            public void setCom(String com) {
                this.com = com;
            }
        }
    }
}
