/*
 * Holds a loosely grouped record: three booleans, two ints, a dozen strings, a string array of
 * urls and a Bitmap. It implements Serializable, but the bitmap is transient and is left out. Four
 * strings, name, tel, comcode and comname, are normalized: their setters store "" for null and
 * their getters return "" for null. Every other field passes through unchanged, null included.
 */
package com.prideno.guoguo.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AllBean implements Serializable{
    public boolean status;
    public boolean jinri;
    public boolean qiandao;
    public int position;
    public String name;
    public String tel;
    public String id;
    public String yuefen;
    public String price;
    public String comcode;
    public String comname;
    public String title;
    public int type;
    public String image;
    /**
     * setUrls stores the caller's array reference and getUrls hands the same array back, so a
     * change made to the array through either side shows in the bean.
     */
    public String[]urls;
    public String videourl;

    /**
     * Transient keeps the Bitmap out of Java serialization, so after a round trip, for example
     * through an Intent extra, bitmap is null and callers must handle that.
     */
    public transient Bitmap bitmap;

    public boolean isJinri() {
        return jinri;
    }

    public void setJinri(boolean jinri) {
        this.jinri = jinri;
    }

    public boolean isQiandao() {
        return qiandao;
    }

    public void setQiandao(boolean qiandao) {
        this.qiandao = qiandao;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getYuefen() {
        return yuefen;
    }

    public void setYuefen(String yuefen) {
        this.yuefen = yuefen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        // The null check sits in both getter and setter because the public field can be assigned
        // null directly; with name left null, getName() still returns "".
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name==null?"":name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTel() {
        // Same as name: tel is "" whether it was never set, set to null, or assigned null
        // directly.
        return tel==null?"":tel;
    }

    public void setTel(String tel) {
        this.tel = tel==null?"":tel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getComcode() {
        return comcode==null?"":comcode;
    }

    public void setComcode(String comcode) {
        this.comcode = comcode==null?"":comcode;
    }

    public String getComname() {
        return comname==null?"":comname;
    }

    public void setComname(String comname) {
        this.comname = comname==null?"":comname;
    }
}
