/*
 * Groups a user info block, a list of titled string lists and five string fields: ad image,
 * bottom, operate link, invite link and pad ad link. Both nested types implement Serializable, so
 * the whole object can go through Java serialization. The five top-level strings start as "", so a
 * bean whose fields are never assigned reads "" rather than null. The setters do no checking,
 * though, so passing null still stores null. In UserInfoBean, seven fields start as "" and five
 * start as null. Only sms_amount is normalized by both its getter and its setter.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    /**
     * user_info and text have no initializer, so both are null until set and must be checked
     * before use.
     */
    public UserInfoBean user_info;
    public List<TextBean> text;
    /**
     * The "" default only holds while the field is never assigned; setAdimg(null) replaces it with
     * null because the setter does not check.
     */
    public String adimg="";
    public String bottom="";
    public String operate_link="";
    public String invite_link="";
    public String pad_ad_link="";

    public String getAdimg() {
        return adimg;
    }

    public String getBottom() {
        return bottom;
    }

    public String getInvite_link() {
        return invite_link;
    }

    public String getOperate_link() {
        return operate_link;
    }

    public String getPad_ad_link() {
        return pad_ad_link;
    }

    public List<TextBean> getText() {
        return text;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public void setInvite_link(String invite_link) {
        this.invite_link = invite_link;
    }

    public void setOperate_link(String operate_link) {
        this.operate_link = operate_link;
    }

    public void setPad_ad_link(String pad_ad_link) {
        this.pad_ad_link = pad_ad_link;
    }

    public void setText(List<TextBean> text) {
        this.text = text;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Fields have mixed defaults: area, auditing, auid, name and statecn start as null, while
     * building_name through sms_amount start as "".
     */
    public static class UserInfoBean implements Serializable {

        public String area;
        public String auditing;
        public String auid;
        public String name;
        public String statecn;
        public String building_name="";
        public String link_man="";
        public String link_idcard="";
        public String service_intro="";
        public String recharge_info="";
        public String balance="";
        /**
         * sms_amount is the one field here that is normalized both ways, so getSms_amount()
         * returns "" even after a direct null assignment.
         */
        public String sms_amount="";

        public String getArea() {
            return area;
        }

        public String getAuditing() {
            return auditing;
        }

        public String getAuid() {
            return auid;
        }

        public String getBalance() {
            return balance;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getLink_idcard() {
            return link_idcard;
        }

        public String getLink_man() {
            return link_man;
        }

        public String getName() {
            return name;
        }

        public String getRecharge_info() {
            return recharge_info;
        }

        public String getService_intro() {
            return service_intro;
        }

        public String getSms_amount() {
            return sms_amount==null?"":sms_amount;
        }

        public String getStatecn() {
            return statecn;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAuditing(String auditing) {
            this.auditing = auditing;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public void setLink_idcard(String link_idcard) {
            this.link_idcard = link_idcard;
        }

        public void setLink_man(String link_man) {
            this.link_man = link_man;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecharge_info(String recharge_info) {
            this.recharge_info = recharge_info;
        }

        public void setService_intro(String service_intro) {
            this.service_intro = service_intro;
        }

        public void setSms_amount(String sms_amount) {
            this.sms_amount = sms_amount==null?"":sms_amount;
        }

        public void setStatecn(String statecn) {
            this.statecn = statecn;
        }
    }

    /**
     * A title paired with a list of strings. The list is null until set, and the bean neither
     * copies nor checks it.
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
