/*
 * Read-only holder of five text values. It has getters but no setters or constructor, so outside
 * this class its fields can only be filled by deserialization or reflection, and new Rest() stays
 * all null.
 */
package com.lantalor.entities;

import java.io.Serializable;

public class Rest implements Serializable
{
    //类型
    private String type;
    //天数
    private String day;
    //总假期
    private String rest_time;
    //累计已使用
    private String num;
    //剩余
    private String remainder;
    public String getRest_time()
    {
        return rest_time;
    }

    public String getType()
    {
        return type;
    }

    public String getDay()
    {
        return day;
    }

    public String getNum()
    {
        return num;
    }

    public String getRemainder()
    {
        return remainder;
    }
}
