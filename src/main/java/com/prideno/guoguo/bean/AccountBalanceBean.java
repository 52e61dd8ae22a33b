/*
 * Holds an account balance reply: a balance, an SMS balance, an account id, intro text, a page
 * value and a list of entries, each entry with date, price and title. Every value is a string, so
 * callers must parse any numbers themselves. The outer class and its nested ListBean both
 * implement Serializable, so the whole object, list included, can go through Java serialization.
 * Only intro and sms_balance are normalized, with both setter and getter turning null into "".
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;
import java.util.List;

public class AccountBalanceBean implements Serializable {

    public String balance;
    public String sms_balance;
    public String auid;
    public String intro;
    public String page;
    public List< ListBean> list;


    public String getAuid() {
        return auid;
    }

    public String getBalance() {
        return balance;
    }

    public String getIntro() {
        // The getter repeats the null check because the field is public, so code that writes null
        // straight into it, bypassing setIntro, still gets "" back here.
        return intro==null?"" :intro;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getPage() {
        return page;
    }

    public String getSms_balance() {
        // Same double check as intro: null written directly to the public field still reads as "".
        return sms_balance==null?"":sms_balance;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIntro(String intro) {
        this.intro = intro==null?"":intro;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSms_balance(String sms_balance) {
        this.sms_balance = sms_balance==null?"":sms_balance;
    }

    /**
     * One entry of the list; it must stay Serializable because Java serialization of the outer
     * bean also writes every element of the list.
     */
    public static class ListBean implements Serializable {

        public String date;
        public String price;
        public String title;

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
