/*
 * Holds an auid and token pair plus an AgentBean with fifteen profile fields. AgentBean's strings
 * all start as "" and popup starts at 0, so a new AgentBean has no null fields until a setter or
 * direct assignment puts one there. Only intro and sms_amount are normalized, by both getter and
 * setter. Other setters store null as given. Both classes implement Serializable, so the whole
 * object can go through Java serialization.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * agent has no initializer and is null until set, even though its own fields default to "".
     */
    public AgentBean agent;

    /**
     * auid and token start as "", so an unset bean reads "" rather than null, but setAuid(null) or
     * setToken(null) stores null.
     */
    public String auid="";
    public String token="";

    public AgentBean getAgent() {
        return agent;
    }

    public String getAuid() {
        return auid;
    }

    public String getToken() {
        return token;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class AgentBean implements Serializable{

        public String auditing="";
        public String statecn="";
        public String area="";
        public String address_detail="";
        public String intro="";
        public String name="";
        public String tel="";
        /**
         * popup defaults to 0, and setPopup accepts any int without a range check.
         */
        public int popup=0;
        public String building_name="";
        public String link_man="";
        public String link_idcard="";
        public String service_intro="";
        public String recharge_info="";
        /**
         * balance is a string here, while RechargeBean keeps balance as a double. Callers must
         * parse this one before doing arithmetic.
         */
        public String balance="";
        public String sms_amount="";

        public String getArea() {
            return area;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getAuditing() {
            return auditing;
        }

        public String getBalance() {
            return balance;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getIntro() {
            // The getter checks for null as well as the setter, because the public field can be
            // assigned null directly.
            return intro==null?"":intro;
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

        public int getPopup() {
            return popup;
        }

        public String getRecharge_info() {
            return recharge_info;
        }

        public String getService_intro() {
            return service_intro;
        }

        public String getSms_amount() {
            // Same two-sided check as intro, so sms_amount always reads as a string, "" at least.
            return sms_amount==null?"":sms_amount;
        }

        public String getStatecn() {
            return statecn;
        }

        public String getTel() {
            return tel;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAuditing(String auditing) {
            this.auditing = auditing;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public void setIntro(String intro) {
            this.intro = intro==null?"":intro;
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

        public void setPopup(int popup) {
            this.popup = popup;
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

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
