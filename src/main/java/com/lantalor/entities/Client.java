/*
 * Holds one contact and its customer as Java-serializable data: contact details, customer address
 * and zone, monthly target and forecast, and a list of Custorder records. Every non-list field is
 * a String, including the amounts, dates and codes. Accessors store and return references without
 * copying or checking them. Custorder is a static nested Serializable type, so a Client and its
 * order list serialize together.
 */
package com.lantalor.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Client implements Serializable {
    /**
     *      获取最近联系人的相关属性
     */
    private String createdate;//最后更新时间
    private String useroid;//联系人的ID
    private String phone;//电话
    private String custname;
    /**
     * A text code; the setter does no range check, so a value such as "4" is stored as given.
     * Compare it with equals.
     */
    private String ischarge;//1-负责人 2-默认联系人 3-普通联系人
    private String lvdscr;//联系人的等级
    private String memo;//备注
    private String custoid;//客户的ID
    private String entname;//联系人的名称

    private String custaddr;//客户的地址
    private String custzone;//客户的地址区域
    private String custdynamic;//最新动态
    private String closeingdt;
    /**
     * Target and forecast are text: "1200" + "300" concatenates to "1200300", so parse both before
     * any arithmetic.
     */
    private String mtarget;//月目标
    private String mforecast;//月预测
    /**
     * Null until setCustorder runs; no initializer creates the list.
     */
    private ArrayList<Custorder> custorder;//客户的日志记录
    private String custlvoid;//客户等级ID
    public String getUseroid() {
        return useroid;
    }

    public void setUseroid(String useroid) {
        this.useroid = useroid;
    }

    public String getCustoid() {
        return custoid;
    }

    public void setCustoid(String custoid) {
        this.custoid = custoid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getIscharge() {
        return ischarge;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    public String getCustaddr() {
        return custaddr;
    }

    public void setCustaddr(String custaddr) {
        this.custaddr = custaddr;
    }

    public String getCustzone() {
        return custzone;
    }

    public void setCustzone(String custzone) {
        this.custzone = custzone;
    }

    public String getLvdscr() {
        return lvdscr;
    }

    public String getCustlvoid() {
        return custlvoid;
    }

    public void setCustlvoid(String custlvoid) {
        this.custlvoid = custlvoid;
    }

    public void setLvdscr(String lvdscr) {
        this.lvdscr = lvdscr;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCustdynamic() {
        return custdynamic;
    }

    public void setCustdynamic(String custdynamic) {
        this.custdynamic = custdynamic;
    }

    public String getCloseingdt() {
        return closeingdt;
    }

    public void setCloseingdt(String closeingdt) {
        this.closeingdt = closeingdt;
    }

    public String getMtarget() {
        return mtarget;
    }

    public void setMtarget(String mtarget) {
        this.mtarget = mtarget;
    }

    public String getMforecast() {
        return mforecast;
    }

    public void setMforecast(String mforecast) {
        this.mforecast = mforecast;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Client.
     */
    public ArrayList<Custorder> getCustorder() {
        return custorder;
    }

    public void setCustorder(ArrayList<Custorder> custorder) {
        this.custorder = custorder;
    }

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    /**
     * Static, so it holds no outer Client reference. It must be Serializable, or writing a Client
     * with a non-empty custorder list throws NotSerializableException.
     */
    public static class Custorder implements Serializable{
        private String orderoid;
        private String memo;
        private String dilldt;
        /**
         * Amounts are text, so a difference needs parsing first: ordamount "5000" and recamount
         * "2000" give 3000 only after conversion.
         */
        private String ordamount;//签约金额
        private String recamount;//回款金额
        /**
         * Compare with equals on the text, since == on Strings checks identity, not content.
         */
        private String rstatus;//回款状态 已完成-Completed 未完成-Not completed
        private String orddscr;//产品描述

        public String getOrddscr() {
            return orddscr;
        }

        public void setOrddscr(String orddscr) {
            this.orddscr = orddscr;
        }

        public String getRstatus() {
            return rstatus;
        }

        public void setRstatus(String rstatus) {
            this.rstatus = rstatus;
        }

        public String getRecamount() {
            return recamount;
        }

        public void setRecamount(String recamount) {
            this.recamount = recamount;
        }

        public String getOrdamount() {
            return ordamount;
        }

        public void setOrdamount(String ordamount) {
            this.ordamount = ordamount;
        }

        public String getOrderoid() {
            return orderoid;
        }

        public void setOrderoid(String orderoid) {
            this.orderoid = orderoid;
        }

        public String getDilldt() {
            return dilldt;
        }

        public void setDilldt(String dilldt) {
            this.dilldt = dilldt;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
