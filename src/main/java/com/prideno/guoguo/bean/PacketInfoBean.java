/*
 * Holds one package's details in InfoBean and a list of RunningBean entries, each with people,
 * remark and time. Every field is a string with no default, and no getter or setter changes
 * values, so any field left unset reads as null. InfoBean has the same sixteen field names as
 * PutawayPackageBean.PackageBean but is a separate type. Moving data between the two means copying
 * it field by field. Both nested classes implement Serializable, so the whole object can go
 * through Java serialization.
 */
package com.prideno.guoguo.bean;

import java.io.Serializable;
import java.util.List;

public class PacketInfoBean implements Serializable {

    /**
     * Null until set; callers must check it before reading details.
     */
    public InfoBean info;
    /**
     * Entries stay in the order they were set; the bean does no sorting by time.
     */
    public List< RunningBean> running;

    public InfoBean getInfo() {
        return info;
    }

    public List<RunningBean> getRunning() {
        return running;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setRunning(List<RunningBean> running) {
        this.running = running;
    }

    /**
     * Sixteen string fields, all passed through unchanged. The bean sets no relation between state
     * and statecn; each holds whatever it was given.
     */
    public static class InfoBean implements Serializable {

        public String agent_name;
        public String agent_num;
        public String client_name;
        public String client_tel;
        public String cname;
        public String cuid;
        public String express_company;
        public String express_num;
        public String floor_num;
        public String package_code;
        public String pid;
        public String rack_num;
        /**
         * recipt_time and save_time are plain strings, so any date parsing, comparing or
         * formatting happens in callers.
         */
        public String recipt_time;
        public String save_time;
        public String state;
        public String statecn;

        public String getAgent_name() {
            return agent_name;
        }

        public String getAgent_num() {
            return agent_num;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getClient_tel() {
            return client_tel;
        }

        public String getCname() {
            return cname;
        }

        public String getCuid() {
            return cuid;
        }

        public String getExpress_company() {
            return express_company;
        }

        public String getExpress_num() {
            return express_num;
        }

        public String getFloor_num() {
            return floor_num;
        }

        public String getPackage_code() {
            return package_code;
        }

        public String getPid() {
            return pid;
        }

        public String getRack_num() {
            return rack_num;
        }

        public String getRecipt_time() {
            return recipt_time;
        }

        public String getSave_time() {
            return save_time;
        }

        public String getState() {
            return state;
        }

        public String getStatecn() {
            return statecn;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public void setAgent_num(String agent_num) {
            this.agent_num = agent_num;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public void setClient_tel(String client_tel) {
            this.client_tel = client_tel;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setCuid(String cuid) {
            this.cuid = cuid;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public void setExpress_num(String express_num) {
            this.express_num = express_num;
        }

        public void setFloor_num(String floor_num) {
            this.floor_num = floor_num;
        }

        public void setPackage_code(String package_code) {
            this.package_code = package_code;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRack_num(String rack_num) {
            this.rack_num = rack_num;
        }

        public void setRecipt_time(String recipt_time) {
            this.recipt_time = recipt_time;
        }

        public void setSave_time(String save_time) {
            this.save_time = save_time;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatecn(String statecn) {
            this.statecn = statecn;
        }
    }

    /**
     * One entry of the running list. people, remark and time are stored as given, and the bean
     * does no ordering by time.
     */
    public static class RunningBean implements Serializable {

        public String people;
        public String remark;
        public String time;

        public String getPeople() {
            return people;
        }

        public String getRemark() {
            return remark;
        }

        public String getTime() {
            return time;
        }

        public void setPeople(String people) {
            this.people = people;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
