/*
 * Holds one page of packages: a page string and a list of PackageBean records. The JSON key for
 * the list is "package", a Java keyword, so the field is named packageX and fastjson's @JSONField
 * maps it back to "package". PackageBean carries sixteen string fields with no defaults and no
 * normalization, the same names as PacketInfoBean.InfoBean. The two types are still not
 * interchangeable.
 */
package com.prideno.guoguo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PutawayPackageBean implements Serializable {

    /**
     * page is a string, so comparing or incrementing page numbers needs parsing by the caller.
     */
    public String page;
    /**
     * Without this name mapping, fastjson would use the property name packageX, so the list from a
     * "package" key would not be filled and would stay null.
     */
    @JSONField(name = "package")
    public List<PackageBean> packageX;

    /**
     * Accessors keep the packageX name; only the field annotation carries the JSON name "package".
     */
    public List<PackageBean> getPackageX() {
        return packageX;
    }

    public String getPage() {
        return page;
    }

    public void setPackageX(List<PackageBean> packageX) {
        this.packageX = packageX;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Implements Serializable, so it can go through Java serialization, for example as an Intent
     * extra.
     */
    public static class PackageBean implements Serializable{

        /**
         * All sixteen fields are strings and start null. A missing key in a reply leaves its field
         * null, and callers must check before use.
         */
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
         * recipt_time and save_time stay as raw strings; the bean does no date parsing.
         */
        public String recipt_time;
        public String save_time;
        /**
         * state and statecn are independent fields; nothing here keeps them consistent.
         */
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
}
