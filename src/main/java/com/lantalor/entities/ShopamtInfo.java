/*
 * Carries five monetary values as text with plain accessors. Nothing here adds them up, so
 * totalamt is stored as given and need not equal any sum of the other fields.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class ShopamtInfo implements Serializable
{
    //订货
    private String orderamt;
    //成交
    private String curtamt;
    //回款
    private String disfeeamt;

    /**
     * Unlike its neighbours, this field has no label; getTotalamt returns only what setTotalamt
     * stored, or null.
     */
    private String totalamt;
    //预估金额
    private String money;

    public String getTotalamt()
    {
        return totalamt;
    }

    public void setTotalamt(String totalamt)
    {
        this.totalamt = totalamt;
    }

    public String getOrderamt()
    {
        return orderamt;
    }

    public void setOrderamt(String orderamt)
    {
        this.orderamt = orderamt;
    }

    public String getDisfeeamt()
    {
        return disfeeamt;
    }

    public void setDisfeeamt(String disfeeamt)
    {
        this.disfeeamt = disfeeamt;
    }

    public String getCurtamt()
    {
        return curtamt;
    }

    public void setCurtamt(String curtamt)
    {
        this.curtamt = curtamt;
    }

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }
}
