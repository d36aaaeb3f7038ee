/*
 * Turns JSON text from the server into app objects using one shared Gson instance. Each list
 * method passes an anonymous TypeToken subclass, so Gson knows the element type and builds typed
 * entities rather than generic maps. parse2Obj takes a plain class instead. parse2String is the
 * only method that uses org.json, and it reads a single field. Gson returns null for empty input,
 * so callers get null rather than an empty list.
 */
package com.tellelin.framework.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantalor.entities.Client;
import com.lantalor.entities.Daily;
import com.lantalor.entities.Draft;
import com.lantalor.entities.Level;
import com.lantalor.entities.MyBusiness;
import com.lantalor.entities.Notice;
import com.lantalor.entities.Rest;
import com.lantalor.entities.Searchdate;
import com.lantalor.entities.Shenpi;
import com.lantalor.entities.Shenyue;
import com.lantalor.entities.Show;
import com.lantalor.entities.Sign;
import com.lantalor.entities.Sign2;
import com.lantalor.entities.SystemMessage;
import com.lantalor.entities.User;
import com.lantalor.entities.Welfare;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用Json解析数据类
 */
public class JsonUtils {
    /**
     * Shared by every parse method below. getGson creates it on first use.
     */
    private static Gson gson;

    /**
     * The class only holds static helpers, so the constructor is private.
     */
    private JsonUtils() {

    }

    /**
     * Creates the Gson on the first call and returns that same instance on every later call.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Reads a JSON object whose values are strings into a map; for example {"a":"1"} gives a map
     * of a to 1.
     */
    public static HashMap<String, String> parse2HashMap(String str) {
        // The empty braces create an anonymous subclass, which lets TypeToken capture
        // HashMap<String, String> at runtime despite type erasure.
        return getGson().fromJson(str, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Maps a JSON object onto the given class; this works only for non-generic targets, because a
     * Class object carries no type arguments.
     */
    public static <T> T parse2Obj(String str, Class<T> clazz) {
        return getGson().fromJson(str, clazz);
    }

    /**
     * Returns the value under key "o" of a JSON object. If the text is not valid JSON or has no
     * "o", the JSONException is printed and the preset "0" is returned. So {"o":"5"} gives "5" and
     * {} gives "0".
     */
    public static String parse2String(String jsonStr) {
        String text = "0";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            text = jsonObject.getString("o");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * Parses a JSON array into a list of User. The list methods below follow the same pattern for
     * their own entity types, and each method must name its type in the TypeToken.
     */
    public static ArrayList<User> getUserList(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<User>>() {
        }.getType());
    }

    // 福利
    public static ArrayList<Welfare> getWelfareList(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Welfare>>() {
        }.getType());
    }


    // 签到
    public static ArrayList<Sign> mySign(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Sign>>() {
        }.getType());
    }

    //签到
    public static ArrayList<Sign2> mySign2(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Sign2>>() {
        }.getType());
    }

    public static ArrayList<Notice> getNotice(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Notice>>() {
        }.getType());
    }


    // 休假
    public static ArrayList<Rest> getRest(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Rest>>() {
        }.getType());
    }

    // 外出
    public static ArrayList<Show> show(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Show>>() {
        }.getType());
    }

    // 审批
    public static ArrayList<Shenpi> getShenpi(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Shenpi>>() {
        }.getType());
    }

    public static ArrayList<Daily> getDaily(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Daily>>() {
        }.getType());
    }

    // 审阅
    public static ArrayList<Shenyue> getShenyue(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Shenyue>>() {
        }.getType());
    }

    // 客户
    public static ArrayList<Client> getClient(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Client>>() {
        }.getType());
    }


    public static ArrayList<MyBusiness> getBusiness(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<MyBusiness>>() {
        }.getType());
    }

    public static ArrayList<Level> getLev(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Level>>() {
        }.getType());
    }

    public static ArrayList<Searchdate> getDate(String str) {
        return getGson().fromJson(str, new TypeToken<ArrayList<Searchdate>>() {
        }.getType());
    }


    /**
     * Same pattern as the lists above, split across lines; it yields SystemMessage elements.
     */
    public static ArrayList<SystemMessage> parse2SysMsgList(String str) {
        return getGson().fromJson(
                str,
                new TypeToken<ArrayList<SystemMessage>>() {
                }.getType());
    }

    public static ArrayList<Draft> getDraftList(String str) {
        return getGson().fromJson(
                str,
                new TypeToken<ArrayList<Draft>>() {
                }.getType());
    }
}
