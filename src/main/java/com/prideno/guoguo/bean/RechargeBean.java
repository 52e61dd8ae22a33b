/*
 * Holds one option with intro, point and price strings, a numeric balance and a selection flag.
 * Fields are not normalized, and isSeclet starts false.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {
    public String intro;
    public String point;
    public String price;
    /**
     * Unlike the string price, balance is a double and reads 0.0 when never set.
     */
    public double balance;
    public boolean isSeclet;

    public double getBalance() {
        return balance;
    }

    public String getIntro() {
        return intro;
    }

    public String getPoint() {
        return point;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSeclet() {
        return isSeclet;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeclet(boolean seclet) {
        isSeclet = seclet;
    }
}
