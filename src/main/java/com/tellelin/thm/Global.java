/*
 * Android Application subclass that starts the HTTP, push and chat libraries when the process
 * starts, then serves as a static hub for the rest of the app. It keeps the process-wide Context,
 * the Application instance, the logged-in User and a member list in static fields. The user and
 * the member list are backed by serialized files in the cache folder, read lazily on first use and
 * written on background threads. Nearly every other method builds a HashMap of string parameters
 * and passes it to one of the MAQuery request helpers, together with a URL made from the
 * configurable base plus a service path; the helper answers through the caller's callback. Helpers
 * that call getInstance or getContext only work after onCreate has run.
 */
package com.tellelin.thm;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.tellelin.framework.MAQuery;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.MToast;
import com.tellelin.framework.utils.FileUtils;
import com.tellelin.framework.utils.MD5Util;
import com.tellelin.framework.utils.SharedPreferencesUtils;
import com.tellelin.framework.utils.SystemUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.lantalor.easeutil.DemoHelper;
import com.lantalor.easeutil.DemoModel;
import com.lantalor.entities.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Global extends Application {
    /**
     * Base address, read once from the system property oa.server.url when the class loads, with
     * the built-in default as fallback. Every request URL in this class starts with it. The
     * default ends with a slash, which is why path constants such as APPUSER are appended without
     * adding one.
     */
    public static final String URL = System.getProperty("oa.server.url", "http://oa-server.example/");//正式
    /**
     * Service names without a trailing slash are used in two ways below: posted to as they are,
     * with a command parameter choosing the action, or followed by a slash and an action name.
     * Names that end in a slash are followed directly by an action name, so a caller has to follow
     * the slash rule of the constant it picks.
     */
    public static final String NOTICE_SERVICE = "NoticeService";
    public static final String APPHCSHOP = "appHcShop/";//蔬菜商城
    public static final String ACT_SERVICE = "ActivityService";//活动推广
    public static final String CHATROOMSERVICE_SERVICE = "ChatRoomService";//创建房间号
    public static final String OUT_WORK_SERVICE = "OutWorkService";//外勤签到
    public static final String WORK_SERVICE = "WorkService";//企业审批
    public static final String SYSTEM_SERVICE = "SystemService";
    public static final String SHOP_SERVICE = "ShopService";//商城
    public static final String USER_SERVICE = "UserService";//用户
    public static final String MSG_SERVICE = "MsgService";//系统消息
    public static final String CUSTOMER_SERVICE = "CustomerService";//销售
    public static final String PASSWORDGS = "PasswordGS/";//密码管理
    public static final String NEWWORK = "newWork";//审批申请
    public static final String APPUSER = "appUser/";
    public static final String NYSETINFO = "nySetInfo/";
    public static final String GOODSHOP = "goodshop/";//买菜新商城
    public static final String TRAVE = "trave/";
    /**
     * Built once at class load from URL, so a later change to the system property does not reach
     * TERM_URL, HELP or NOTICE.
     */
    public static final String TERM_URL = URL + "SystemService/service";//正式
    public static final String HELP = URL + "z_html_page/help_file/read.html";//帮助
    /**
     * Ends with docno=, so a caller forms the full address by appending a document number to it.
     */
    public static final String NOTICE = URL + "SystemService/uShopNote?docno=";//商城公告
    /**
     * Filled lazily by getMemberlist from the on-disk cache and replaced by setMemberList; null
     * means nothing has been loaded yet or nothing was cached.
     */
    private static ArrayList<User> memberlist;
    /**
     * Not final, but onCreate reads it only once, so changing it later does not change the OkHttp
     * debug setting.
     */
    public static boolean DEBUG = true;
    /**
     * Public and writable, so other code can replace it directly; getUserInstance refills it from
     * the cache file whenever it is null.
     */
    public static User user;
    /**
     * Application context assigned in onCreate; getContext returns null before that.
     */
    private static Context context;
    /**
     * Set to this object in onCreate. The static helpers pass it to SharedPreferencesUtils,
     * SystemUtils and JPushInterface, so they depend on onCreate having run.
     */
    private static Global instance;
    /**
     * Hashtable, so each single get or put is synchronized; string keys map to EaseUser entries.
     */
    public static Map<String, EaseUser> contactList = new Hashtable<String, EaseUser>();// 环信
    /**
     * Chat settings model taken from DemoHelper after DemoHelper is initialised; onCreate turns
     * off message sound and vibration on it.
     */
    private DemoModel settingsModel;//环信


    /**
     * Returns the application context captured in onCreate. readMembers and the red packet, chat
     * room and follow helpers use it because they take no Context argument.
     */
    public static Context getContext() {
        return context;
    }

    public static Global getInstance() {
        return instance;
    }

    /**
     * Lazy load: when no user is held, reads the cached User file keyed by the member id saved in
     * SharedPreferences. If that file is missing or unreadable the result is null and the field
     * stays null, so the next call reads the file again. Helpers below such as custlist call
     * getGuid or getUseroid on the result, which throws NullPointerException when no user is
     * found.
     */
    public static User getUserInstance() {
        if (user == null) {
            user = readCachedUserInfo(SharedPreferencesUtils.readMemId(getInstance()));
        }
        return user;
    }

    /**
     * Replaces only the in-memory user; nothing goes to the cache file here, which is the job of
     * writeCachedUserInfo.
     */
    public static void setUserInstance(User userinstance) {
        user = userinstance;
    }

    /**
     * Drops only the in-memory user, so the next getUserInstance call reads the cache file again.
     */
    public static void clearUser() {
        user = null;
    }

    /**
     * Runs once per process before any activity. The order matters: context and instance are
     * assigned before DemoHelper is initialised with instance and before EaseUI is initialised
     * with context.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        //okhttp
        OkHttpUtils.getInstance().getOkHttpClient();
        // 100000 milliseconds, a connect timeout of 100 seconds on the shared OkHttp client.
        OkHttpUtils.getInstance().setConnectTimeout(100000, TimeUnit.MILLISECONDS);
        // OkHttp request logging under the tag framework is turned on only while DEBUG is true at
        // this moment.
        if (DEBUG) {
            OkHttpUtils.getInstance().debug("framework");
        }
        // JPush goes into debug mode and starts here, before context and instance have been
        // assigned.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        context = getApplicationContext();

        instance = this;
        // The hidden-API warning is suppressed by reflection only on Android P and later; older
        // releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        //环信
        DemoHelper.getInstance().init(instance);
        settingsModel = DemoHelper.getInstance().getModel();
        //Set Call,Message notification
        settingsModel.setSettingMsgSound(false);
        settingsModel.setSettingMsgVibrate(false);
        // EaseUI init receives the application context and a null options argument; EMClient debug
        // logging is switched on only when init returns true.
        if (EaseUI.getInstance().init(context, null)) {
            //在做打包混淆时，要关闭debug模式，避免消耗不必要的资源
            EMClient.getInstance().setDebugMode(true);
        }

        // The push error listener is attached only in the main process, so no other process of the
        // app registers it.
        if (EaseUI.getInstance().isMainProcess(this)) {
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    // 这里添加接口，当第三方推送出现错误时，返回给应用层
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }
    }

    /**
     * 退出登录
     *
     * @param isClearUsername 是否需要将用户名清空。true：清空。false：不清空。
     */
    public static void logout(boolean isClearUsername) {
        // Logs out of the chat client first, passing true, then resets the stored unread cart
        // count to 0.
        EMClient.getInstance().logout(true);
        SharedPreferencesUtils.keepCartUnread(getInstance(), 0);
        // A null username keeps the saved one, while an empty string overwrites it; password and
        // member id are always blanked. Since the member id is cleared first, a getUserInstance
        // call on the next line that finds no user in memory looks up the cache under an empty
        // member id.
        keepLoginInfo(isClearUsername ? "" : null, "", "");
        User user = getUserInstance();
        // When a user is known, its cache file, named from its useroid, is overwritten with a
        // serialized null on a background thread, and the in-memory user is dropped. That write
        // may finish after logout returns.
        if (user != null) {
            writeCachedUserInfo(user.getUseroid(), null);
            clearUser();
        }
        // Stops JPush only while it is running; any exception from the push library is printed and
        // ignored, so logout still completes.
        try {
            if (!JPushInterface.isPushStopped(getInstance())) {
                JPushInterface.stopPush(getInstance().getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the login fields to SharedPreferences. A null username leaves the stored one as it
     * was; password and member id are written whatever their value, empty strings included.
     */
    public static void keepLoginInfo(String username, String password, String memid) {
        if (username != null) {
            SharedPreferencesUtils.keepUser(getInstance(), username);
        }
        SharedPreferencesUtils.keepPwd(getInstance(), password);
        SharedPreferencesUtils.keepMemId(getInstance(), memid);
    }

    /**
     * 读本地USER信息
     *
     * @param userCode
     * @return
     */
    public static User readCachedUserInfo(String userCode) {
        // Reads one serialized User from the cache folder. The file name is the Base64 form of u
        // followed by the code, so code 42 uses the encoded text of u42. Any exception while
        // opening or reading, such as a missing file or a class mismatch, is swallowed and leaves
        // user null.
        User user = null;
        File file = new File(FileUtils.getCaches(), Global.getBase64("u" + userCode));
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            user = (User) ois.readObject();
        } catch (Exception e) {

        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    // A failure while closing also discards the object already read, so the caller
                    // only gets a user whose stream closed without error.
                    user = null;
                }
            }
        }
        return user;
    }

    /**
     * 写user到本地
     *
     * @param userCode
     * @param user
     */
    public static void writeCachedUserInfo(final String userCode, final User user) {
        // Each call starts its own thread, so the method returns before the file is written, and
        // two calls for the same code run independently and may finish in either order. The name
        // scheme matches readCachedUserInfo. A null user writes a serialized null, which reads
        // back as null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtils.getCaches(), Global.getBase64("u" + userCode));
                ObjectOutputStream oos = null;
                try {
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    // Write errors are ignored. A failed write can leave a missing or partial
                    // file, and readCachedUserInfo then treats it as no user.
                    oos.writeObject(user);
                } catch (Exception e) {

                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 读本地MEMBERS信息
     */
    public static ArrayList<User> readMembers() {
        // The file name joins the saved login username with the Base64 form of member, so each
        // username on the device has its own member cache. A missing or unreadable file yields
        // null.
        ArrayList<User> members = null;
        File file = new File(FileUtils.getCaches(), SharedPreferencesUtils.readUser(getContext()) + Global.getBase64("member"));
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // Unchecked cast: whatever list was serialized is returned as ArrayList<User>, and the
            // element types are not checked here.
            members = (ArrayList<User>) ois.readObject();
        } catch (Exception e) {

        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    members = null;
                }
            }
        }
        return members;
    }

    /**
     * 写members到本地
     */
    public static void writeMembers(final ArrayList<User> members) {
        // Runs on a new thread and uses the same file name as readMembers. The username is read
        // when the thread runs, not when writeMembers was called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtils.getCaches(), SharedPreferencesUtils.readUser(getContext()) + Global.getBase64("member"));
                ObjectOutputStream oos = null;
                try {
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    oos.writeObject(members);
                } catch (Exception e) {

                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * base64
     */
    public static String getBase64(String str) {
        // Encodes the UTF-8 bytes of str with BASE64Encoder; the cache file names above are built
        // this way. It returns null only if UTF-8 is reported unsupported, and a null str throws
        // NullPointerException at getBytes.
        byte[] b = null;
        String s = null;
        try {
            b = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (b != null) {
            s = new BASE64Encoder().encode(b);
        }
        return s;
    }

    /**
     * 解码
     *
     * @param s
     * @return
     */
    public static String getFromBase64(String s) {
        // Reverse of getBase64: decodes the text and reads the bytes as UTF-8. Null input gives
        // null, and a decoding exception also gives null after its stack trace is printed.
        byte[] b;
        String result = null;
        if (s != null) {
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                b = decoder.decodeBuffer(s);
                result = new String(b, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Registration: both password entries are hashed twice with MD5 before they are put in the
     * parameters, and device details go with them (system version, device UUID, local IP, app
     * version). It is sent to UserService with command regist through ajax0; the true argument is
     * the flag other helpers here call isNeedLoading.
     */
    public static void reg(Context context, String password1, String password2, String tel, MStringCallback callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "regist");
        params.put("psw1", MD5Util.MD5(MD5Util.MD5(password1)));
        params.put("psw2", MD5Util.MD5(MD5Util.MD5(password2)));
        params.put("mobilephone", tel);
        params.put("sysverson", "Android" + SystemUtils.getSystemVersion());
        params.put("devid", SystemUtils.getUUID(getInstance()));
        params.put("ipaddress", SystemUtils.getLocalIpAddress());
        params.put("appversion", SystemUtils.getAppVersion(getInstance()));
        params.put("version", "2.0");
        MAQuery.ajax0(context, true, URL + USER_SERVICE, params, callBack);
    }

    //登陆
    public static void login(Context context, String mobilephone, String passward, MStringCallback callBack) {
        // Sends the phone number and the password hashed twice with MD5, the same form reg uses,
        // so the two must keep matching hashing. The password key is spelled passward as written;
        // device details and app 1 go with it to appUser/login.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobilephone", mobilephone);
        params.put("passward", MD5Util.MD5(MD5Util.MD5(passward)));
        params.put("sysverson", "Android" + SystemUtils.getSystemVersion());
        params.put("devid", SystemUtils.getUUID(getInstance()));
        params.put("ipaddress", SystemUtils.getLocalIpAddress());
        params.put("appversion", SystemUtils.getAppVersion(getInstance()));
        params.put("app", "1");
        MAQuery.ajax0(context, true, URL + APPUSER + "login", params, callBack);
    }

    /**
     * 忘记密码
     *
     * @param phone
     * @param password1
     * @param password2
     * @param callBack
     */
    public static void forgetpwd(Context context, String phone, String password1, String password2, String phoneCode, MStringCallback callBack) {
        // Password reset with the SMS code: both new passwords get the same double MD5 as reg and
        // are posted to appUser/forgetpassword with fixed version and app values.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("psw1", MD5Util.MD5(MD5Util.MD5(password1)));
        params.put("psw2", MD5Util.MD5(MD5Util.MD5(password2)));
        params.put("phoneCode", phoneCode);
        params.put("version", "2.0");
        params.put("app", "1");
        MAQuery.ajax0(context, true, URL + APPUSER + "forgetpassword", params, callBack);
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param mobilephone
     * @param type
     * @param yzmId
     * @param yzm
     * @param callBack
     */
    public static void sendSmsCode(Context context, String mobilephone, String type, String yzmId, String yzm, MStringCallback callBack) {
        // Requests an SMS code for the phone number. type, yzmId and yzm are passed through
        // unchanged, together with the device UUID, local IP and app version.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobilephone", mobilephone);
        params.put("type", type);
        params.put("devid", SystemUtils.getUUID(getInstance()));
        params.put("ipaddress", SystemUtils.getLocalIpAddress());
        params.put("appversion", SystemUtils.getAppVersion(getInstance()));
        params.put("yzmId", yzmId);
        params.put("yzm", yzm);
        params.put("version", "2.0");
        params.put("app", "1");
        MAQuery.ajax0(context, true, URL + APPUSER + "sMSCode", params, callBack);
    }

    /**
     * 图形验证码
     *
     * @param context
     * @param callBack
     */
    public static void getImageCode(Context context, MStringCallback callBack) {
        // Asks appUser/gainCode for an image code; it sends only fixed version and app values.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.1");
        params.put("app", "1");
        MAQuery.ajax0(context, true, URL + APPUSER + "gainCode", params, callBack);
    }

    /**
     * 验证客户注册
     *
     * @param context
     * @param phone
     * @param callBack
     */
    public static void checkClientNum(Context context, String phone, String phoneCode, MStringCallback callBack) {
        // Unlike the login-stage calls above, this one goes through MAQuery.ajax rather than
        // ajax0, sending the phone and its SMS code.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        params.put("version", "2.0");
        MAQuery.ajax(context, true, URL + APPUSER + "ckCustRegist", params, callBack);
    }

    /**
     * APP实名认证
     *
     * @param context
     * @param realname
     * @param idcard
     * @param callBack
     */
    public static void setCertification(Context context, String realname, String idcard, MStringCallback callBack) {
        // Real-name certification: name and ID number are sent as given to
        // nySetInfo/certification.
        HashMap<String, String> params = new HashMap<>();
        params.put("realname", realname);
        params.put("idcard", idcard);
        params.put("version", "2.0");
        MAQuery.ajax(context, true, URL + NYSETINFO + "certification", params, callBack);
    }

    /**
     * 设置支付密码
     *
     * @param context
     * @param callBack
     */
    public static void setPassword(Context context, MStringCallback callBack) {
        // Sends only a fixed version value to PasswordGS/setPassword; no password field is added
        // in this method.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        MAQuery.ajax(context, true, URL + PASSWORDGS + "setPassword", params, callBack);
    }

    /**
     * 修改支付密码
     *
     * @param context
     * @param callBack
     */
    public static void updatePassword(Context context, MStringCallback callBack) {
        // Same shape as setPassword, aimed at PasswordGS/updatePassword.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        MAQuery.ajax(context, true, URL + PASSWORDGS + "updatePassword", params, callBack);
    }

    /**
     * 重置支付密码
     *
     * @param context
     * @param callBack
     */
    public static void reSetPassword(Context context, MStringCallback callBack) {
        // Same shape as setPassword, aimed at PasswordGS/reSetPassword.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        MAQuery.ajax(context, true, URL + PASSWORDGS + "reSetPassword", params, callBack);
    }

    /**
     * 判断用户是否设置过支付密码
     *
     * @param context
     * @param callBack
     */
    public static void ifSetPwd(Context context, MStringCallback callBack) {
        // Same shape as setPassword, aimed at PasswordGS/ifSetPwd; whether a pay password exists
        // comes back in the callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        MAQuery.ajax(context, true, URL + PASSWORDGS + "ifSetPwd", params, callBack);
    }

    /**
     * 用户头像上传
     *
     * @param context
     * @param file
     * @param callBack
     */
    public static void uploadPortrait(Context context, File file, String filename, StringCallback callBack) {
        // The command, size limit, request type and filename travel in the URL query string, and
        // params is null. The file and its name go to ajax0withFile4Portrait along with a plain
        // StringCallback, unlike the MStringCallback the other helpers take.
        MAQuery.ajax0withFile4Portrait(context, true, URL + "UserService/head?command=upload&maxfilesize=1&reqtype=usericon&filename=" + filename, null, filename, file, callBack);
    }

    public static void uploadPic(Context context, File file, MStringCallback callBack) {
        // Posts one file, wrapped in a one-element array, to the bare base URL with no parameters.
        MAQuery.ajax0withFiles(context, true, URL, null, new File[]{file}, callBack);
    }

    /**
     * 注册企业
     *
     * @param context
     * @param mobilephone
     * @param username
     * @param company
     * @param numcard
     * @param place
     * @param filename1
     * @param filename2
     * @param file1
     * @param file2
     * @param callBack
     */
    public static void regcompnay(Context context, String mobilephone, String username,
                                  String company, String numcard, String place,
                                  String filename1, String filename2, File file1, File file2, MStringCallback callBack) {
        // Company registration: filename1 and filename2 are sent under the keys file and file1,
        // while file1 and file2 go into the upload array in that order, so names and files have to
        // be passed in matching order.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "companyRegist");
        params.put("mobilephone", mobilephone);
        params.put("username", username);
        params.put("company", company);
        params.put("numcard", numcard);
        params.put("place", place);
        params.put("file", filename1);
        params.put("file1", filename2);
        MAQuery.ajax0withFiles(context, true, URL + USER_SERVICE + "/picture", params, new File[]{file1, file2}, callBack);
    }

    public static void changePortrait(Context context, String filename, MStringCallback callBack) {
        // Sends only an image name, not file data, under command changeusericon to UserService.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "changeusericon");
        params.put("imagename", filename);
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void changeUserinfo(Context context, String memname, String posdscr, MStringCallback callBack) {
        // Updates the display name and position text through command changeuserinfo with app 1.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "changeuserinfo");
        params.put("memname", memname);
        params.put("posdscr", posdscr);
        params.put("app", "1");
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void deleteMessage(Context context, String msgid, MStringCallback callBack) {
        // Deletes one message by id; the false flag runs it without the loading indicator the
        // other helpers request.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "msgdelete");
        params.put("msgid", msgid);
        MAQuery.ajax(context, false, URL + MSG_SERVICE, params, callBack);
    }

    public static void readMessage(Context context, String msgid, MStringCallback callBack) {
        // Marks one message as read by id, also without the loading flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "readmsg");
        params.put("msgid", msgid);
        MAQuery.ajax(context, false, URL + MSG_SERVICE, params, callBack);
    }

    public static void getMessageNumber(Context context, MStringCallback callBack) {
        // Sends an empty parameter map; the unread count comes only from the endpoint path.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, false, URL + MSG_SERVICE + "/unreadmsgnum", params, callBack);
    }

    public static void getSystemMessageList(Context context, boolean isNeelLoading, String msgType, int page, MStringCallback callBack) {
        // page is sent as text, so page 3 goes out as the string 3; the caller decides whether the
        // loading flag is shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", msgType);
        params.put("page", page + "");
        MAQuery.ajax(context, isNeelLoading, URL + MSG_SERVICE + "/unreadmsgnumlist", params, callBack);
    }

    public static void deleteMsg(Context context, boolean isNeelLoading, String type, MStringCallback callBack) {
        // Deletes messages by type rather than by id.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        MAQuery.ajax(context, isNeelLoading, URL + MSG_SERVICE + "/deleteMsg", params, callBack);
    }

    public static void getSystemMessageDetail(Context context, String msgid, MStringCallback callBack) {
        // Loads one message detail through command msgdetail.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "msgdetail");
        params.put("msgid", msgid);
        MAQuery.ajax(context, true, URL + MSG_SERVICE, params, callBack);
    }

    public static void getShoplist(Context context, MStringCallback callBack) {
        // Lists shops without the loading flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shoplist");
        MAQuery.ajax(context, false, URL + SHOP_SERVICE, params, callBack);
    }

    public static void shopgoods(Context context, String sHop, MStringCallback callBack) {
        // Lists the goods of one shop; the argument sHop goes under the key shop.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopgoods");
        params.put("shop", sHop);
        MAQuery.ajax(context, false, URL + SHOP_SERVICE, params, callBack);
    }

    public static void getparttype(Context context, String shop, MStringCallback callBack) {
        // Loads the part types of one shop through command parttype; getShop below sends the same
        // command with extra type and sid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "parttype");
        params.put("shop", shop);
        MAQuery.ajax(context, false, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 商品列表
     *
     * @param context
     * @param shop
     * @param callBack
     */
    public static void getPartlist(Context context, String shop, MStringCallback callBack) {
        // Same command and key as shopgoods; the only difference is that the loading flag is true.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopgoods");
        params.put("shop", shop);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 搜索列表
     *
     * @param context
     * @param shop
     * @param type
     * @param typename
     * @param callBack
     */
    public static void getSearchPartlist(Context context, String shop, String type, String typename, String sid, MStringCallback callBack) {
        // type is used as the parameter key and typename as its value, so the caller names the
        // search field; for example type parentname with typename tea sends parentname=tea along
        // with shop and sid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "partlist");
        params.put("shop", shop);
        params.put(type, typename);
        params.put("sid", sid);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 商城详细信息
     *
     * @param context
     * @param shop
     * @param callBack
     */
    public static void getShopInfo(Context context, String shop, MStringCallback callBack) {
        // Loads one shop's details through command shopinfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopinfo");
        params.put("shop", shop);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 大单接龙
     *
     * @param context
     * @param callBack
     */
    public static void getBigOrderList(Context context, int page, boolean isNeelLoading, MStringCallback callBack) {
        // Pages through the big-order list at ShopService/BigOrderStation.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE + "/BigOrderStation", params, callBack);
    }

    public static void getBigOrderList2(Context context, int page, boolean isNeelLoading, MStringCallback callBack) {
        // Same endpoint as getBigOrderList with an extra fixed memtype value.
        HashMap<String, String> params = new HashMap<>();
        params.put("memtype", "6");
        params.put("page", page + "");
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE + "/BigOrderStation", params, callBack);
    }

    public static void getBigOrderDetail(Context context, boolean isNeelLoading, String docno, MStringCallback callBack) {
        // The document number goes under the key bigOrder, posted to BigOrderStationDeail as
        // spelled.
        HashMap<String, String> params = new HashMap<>();
        params.put("bigOrder", docno);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE + "/BigOrderStationDeail", params, callBack);
    }

    public static void confirmationOrder(Context context, boolean isNeelLoading, String docno, MStringCallback callBack) {
        // Confirms a big order identified under bigOrder.
        HashMap<String, String> params = new HashMap<>();
        params.put("bigOrder", docno);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE + "/confirmationOrder", params, callBack);
    }

    public static void executeOrderCommand(Context context, boolean isNeelLoading, String command, String docno, MStringCallback callBack) {
        // The caller supplies the command itself, so this one helper can issue any ShopService
        // order action keyed by bigOrder.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", command);
        params.put("bigOrder", docno);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void shopamtinfo(Context context, String goods, String shipmet, MStringCallback callBack) {
        // Asks for amount information for the given goods and shipping method.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopamtinfo");
        params.put("goods", goods);
        params.put("shipmet", shipmet);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    public static void getTime(Context context, MStringCallback callBack) {
        // Sends an empty map to ShopService/timeList.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, true, URL + SHOP_SERVICE + "/timeList", params, callBack);
    }

    public static void confirmOrderInfo(Context context, String addseq, String bz, String money,
                                        String goods, String shipmet, String payment, String disfeeamt, String disfeeamttime, MStringCallback callBack) {
        // Places an order through command makesureord; every value, amounts included, is forwarded
        // as the caller's string without conversion.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "makesureord");
        params.put("addseq", addseq);
        params.put("bz", bz);
        params.put("money", money);
        params.put("goods", goods);
        params.put("shipmet", shipmet);
        params.put("payment", payment);
        params.put("disfeeamt", disfeeamt);
        params.put("disfeeamttime", disfeeamttime);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 商城订单支付
     *
     * @param context
     * @param bigOrder
     * @param money
     * @param payment
     * @param ifbalance
     * @param callBack
     */
    public static void paycheck(Context context, String bigOrder, String money, String payment, String ifbalance, MStringCallback callBack) {
        // Order payment through command paycheck; ifbalance is forwarded as given next to the
        // amount and payment choice.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "paycheck");
        params.put("bigOrder", bigOrder);
        params.put("money", money);
        params.put("payment", payment);
        params.put("ifbalance", ifbalance);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    public static void getPayWay(Context context, MStringCallback callBack) {
        // Fetches payment options using the dotted command name shop.charges.payment, without the
        // loading flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shop.charges.payment");
        MAQuery.ajax(context, false, URL + SHOP_SERVICE, params, callBack);
    }

    public static void myaddress(Context context, String sid, boolean isNeelLoading, MStringCallback callBack) {
        // Lists the user's addresses through command addresslist, filtered by sid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addresslist");
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + USER_SERVICE, params, callBack);
    }

    public static void addaddress(Context context, String contact, String telno, String address, String addressno, String slong, String slat, MStringCallback callBack) {
        // Region fields are always sent empty and sex is fixed to 1; only contact, phone,
        // free-text address, address number and the coordinates slong and slat vary.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addressadd");
        params.put("contact", contact);
        params.put("telno", telno);
        params.put("address", address);
        params.put("province", "");
        params.put("city", "");
        params.put("districtq", "");
        params.put("town", "");
        params.put("mark", "");
        params.put("addressno", addressno);
        params.put("sex", "1");
        params.put("slong", slong);
        params.put("slat", slat);
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void addressDel(Context context, String addseq, MStringCallback callBack) {
        // Deletes one address by its addseq sequence key.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addressdel");
        params.put("addseq", addseq);
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void addressmod(Context context, String contact, String telno, String address, String addressno, String addseq, String slong, String slat, MStringCallback callBack) {
        // Same fields as addaddress plus addseq to pick the address to change; region fields stay
        // empty here too.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addressmod");
        params.put("contact", contact);
        params.put("telno", telno);
        params.put("address", address);
        params.put("addseq", addseq);
        params.put("province", "");
        params.put("city", "");
        params.put("districtq", "");
        params.put("town", "");
        params.put("mark", "");
        params.put("addressno", addressno);
        params.put("sex", "1");
        params.put("slong", slong);
        params.put("slat", slat);
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void getMember(Context context, String id, MStringCallback callBack) {
        // Lists the members of one enterprise, id going under entoid with a fixed version string.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "entmemberlist");
        params.put("entoid", id);
        params.put("version", "3.1.0");
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void getCommonMember(Context context, String type, MStringCallback callBack) {
        // type becomes the last path segment under newWork, so the caller chooses the endpoint;
        // getCopyCommonMember builds the identical request.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, true, URL + NEWWORK + "/" + type, params, callBack);
    }

    public static void getCopyCommonMember(Context context, String type, MStringCallback callBack) {
        // Identical to getCommonMember: same empty map and same URL rule.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, true, URL + NEWWORK + "/" + type, params, callBack);
    }

    /**
     * 获取全部成员
     *
     * @param context
     * @param callBack
     */
    public static void getAllMember(Context context, MStringCallback callBack) {
        // Fetches all enterprise members through command entMemberAllList.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "entMemberAllList");
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void getNb(Context context, boolean isNeelLoading, MStringCallback callBack) {
        // Same command as getNbList plus balance=balance.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "consumedetail");
        params.put("balance", "balance");
        MAQuery.ajax(context, isNeelLoading, URL + USER_SERVICE, params, callBack);
    }

    public static void getNbList(Context context, boolean isNeelLoading, MStringCallback callBack) {
        // consumedetail without the balance entry.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "consumedetail");
        MAQuery.ajax(context, isNeelLoading, URL + USER_SERVICE, params, callBack);
    }

    public static void getVipCardList(Context context, boolean isNeelLoading, int page, MStringCallback callBack) {
        // Pages through the user's cards at apiuserCard/userCardList.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        MAQuery.ajax(context, isNeelLoading, URL + "apiuserCard/userCardList", params, callBack);
    }

    public static void getVipCardDetail(Context context, boolean isNeelLoading, String id, int page, String start, String end, MStringCallback callBack) {
        // Card detail for one card over a time range; start and end are passed as given under
        // starttime and endtime.
        HashMap<String, String> params = new HashMap<>();
        params.put("card_id", id);
        params.put("page", page + "");
        params.put("starttime", start);
        params.put("endtime", end);
        MAQuery.ajax(context, isNeelLoading, URL + "apiuserCard/userCardDetail", params, callBack);
    }

    public static void toVipCard(Context context, String id, String money, MStringCallback callBack) {
        // The amount goes under the key moeny, spelled as written, next to card_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("card_id", id);
        params.put("moeny", money);
        MAQuery.ajax(context, true, URL + "apiuserCard/overToCard", params, callBack);
    }

    public static void tobalance(Context context, String id, String money, MStringCallback callBack) {
        // Same keys as toVipCard, moeny included, posted to apiuserCard/overToBalance.
        HashMap<String, String> params = new HashMap<>();
        params.put("card_id", id);
        params.put("moeny", money);
        MAQuery.ajax(context, true, URL + "apiuserCard/overToBalance", params, callBack);
    }

    public static void changeCardPwd(Context context, String id, String pwd1, String pwd2, MStringCallback callBack) {
        // Both card password entries are sent as given, without the double MD5 the account and pay
        // passwords get.
        HashMap<String, String> params = new HashMap<>();
        params.put("card_id", id);
        params.put("password", pwd1);
        params.put("password1", pwd2);
        MAQuery.ajax(context, true, URL + "apiuserCard/updateCardPassword", params, callBack);
    }

    public static void getWelfare(Context context, boolean isNeelLoading, String type, MStringCallback callBack) {
        // Lists welfare items of one type through command welfarelist.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "welfarelist");
        params.put("type", type);
        MAQuery.ajax(context, isNeelLoading, URL + USER_SERVICE, params, callBack);
    }

    public static void feedback(Context context, String content, MStringCallback callBack) {
        // Sends feedback text without the loading flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "suggestion");
        params.put("content", content);
        MAQuery.ajax(context, false, URL + MSG_SERVICE, params, callBack);
    }

    public static void getSinginfo(Context context, MStringCallback callBack) {
        // Fetches sign-in reminder data through command signinremind.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "signinremind");
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void saveSinginfo(Context context, String status, String slong, String slat, String splace, String succyn
            , String reason, MStringCallback callBack) {
        // Records a sign-in with status, coordinates, place, success flag and reason, and adds the
        // device UUID so each record names the device.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addsignmsg");
        params.put("status", status);
        params.put("slong", slong);
        params.put("slat", slat);
        params.put("splace", splace);
        params.put("succyn", succyn);
        params.put("reason", reason);
        params.put("devid", SystemUtils.getUUID(getInstance()));
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void checkSign(Context context, String slong, String slat, String splace, String succyn
            , String reason, MStringCallback callBack) {
        // Same fields as saveSinginfo without command or status, posted to WorkService/checkSign
        // with the device UUID.
        HashMap<String, String> params = new HashMap<>();
        params.put("slong", slong);
        params.put("slat", slat);
        params.put("splace", splace);
        params.put("succyn", succyn);
        params.put("reason", reason);
        params.put("devid", SystemUtils.getUUID(getInstance()));
        MAQuery.ajax(context, true, URL + WORK_SERVICE + "/checkSign", params, callBack);
    }

    public static void getSignlist(Context context, int page, boolean isNeellLoading, MStringCallback callBack) {
        // Pages through sign records through command signlist.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "signlist");
        params.put("page", page + "");
        MAQuery.ajax(context, isNeellLoading, URL + WORK_SERVICE, params, callBack);
    }

    public static void getOutSignlist(Context context, boolean isNeellLoading, MStringCallback callBack) {
        // Sends an empty map to OutWorkService/OutWorkList.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeellLoading, URL + OUT_WORK_SERVICE + "/OutWorkList", params, callBack);
    }

    public static void saveSign2(Context context, String address, String remark, File file, String filename, MStringCallback callBack) {
        // filename is sent both as the file0 parameter and as the upload name handed to
        // ajaxwithFile4Portrait with the single file.
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("remark", remark);
        params.put("file0", filename);
        MAQuery.ajaxwithFile4Portrait(context, true, URL + OUT_WORK_SERVICE + "/saveOutWork", params, filename, file, callBack);
    }

    public static void signInDetail(Context context, String type, String docno, MStringCallback callBack) {
        // Loads one work detail by type and document number.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("docno", docno);
        MAQuery.ajax(context, true, URL + OUT_WORK_SERVICE + "/WorkDetails", params, callBack);

    }

    public static void submitNotice(Context context, String title, String content, String path, MStringCallback callBack) {
        // path is a single string under images; no file is uploaded here.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "SubmitNotice");
        params.put("title", title);
        params.put("content", content);
        params.put("images", path);
        MAQuery.ajax(context, true, URL + NOTICE_SERVICE, params, callBack);
    }

    public static void getNoticeList(Context context, MStringCallback callBack) {
        // Lists notices through command GetNoticeList.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "GetNoticeList");
        MAQuery.ajax(context, true, URL + NOTICE_SERVICE, params, callBack);
    }

    public static void getRestList(Context context, String start, String end, String type, int page, MStringCallback callBack) {
        // Lists rest records between the given start and end times for one type and page.
        HashMap<String, String> params = new HashMap<>();
        params.put("timeStart", start);
        params.put("timeEnd", end);
        params.put("type", type);
        params.put("page", page + "");
        MAQuery.ajax(context, true, URL + "apiGoodRestManage/goodRestList", params, callBack);
    }

    public static void getNoticeInfo(Context context, String id, MStringCallback callBack) {
        // Loads one notice by id under noticeid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "GetNoticeInfo");
        params.put("noticeid", id);
        MAQuery.ajax(context, true, URL + NOTICE_SERVICE, params, callBack);
    }

    public static void addnoticeclick(Context context, String id, String type, MStringCallback callBack) {
        // Records a click of the given type on a notice.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addnoticeclick");
        params.put("noticeid", id);
        params.put("click", type);
        MAQuery.ajax(context, true, URL + NOTICE_SERVICE, params, callBack);
    }

    public static void addNoteReviewid(Context context, String id, String review, MStringCallback callBack) {
        // Adds a review text to a notice.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addNoteReviewid");
        params.put("noticeid", id);
        params.put("review", review);
        MAQuery.ajax(context, true, URL + NOTICE_SERVICE, params, callBack);
    }

    public static void deleteNotice(Context context, String id, MStringCallback callBack) {
        // Deletes a notice by id.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "DeleteNotice");
        params.put("noticeid", id);
        MAQuery.ajax(context, true, URL + NOTICE_SERVICE, params, callBack);
    }

    public static void showappricon(Context context, String tablename, MStringCallback callBack) {
        // Sends a table name through command showappricon.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "showappricon");
        params.put("tablename", tablename);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void accraditation(Context context, int page, String type, String status, boolean isNeedLoading, MStringCallback callBack) {
        // Lists approvals by type and status through command accraditationlist.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("command", "accraditationlist");
        params.put("type", type);
        params.put("status", status);
        MAQuery.ajax(context, isNeedLoading, URL + WORK_SERVICE, params, callBack);
    }

    public static void accoperation(Context context, int page, String type, String status, String memname, boolean isNeedLoading, MStringCallback callBack) {
        // Lists approval operations by type, status and member name at approval/accoperationlist.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", type);
        params.put("status", status);
        params.put("memname", memname);
        MAQuery.ajax(context, isNeedLoading, URL + "approval/accoperationlist", params, callBack);
    }

    /*
     * 请假*/
    public static void addapproffwork(Context context, String offreason, String sdate, String edate, String offdays, String memname, String sex, String memage,
                                      String wagent, String wagentphon, String offplace, String offprove, String wagentposit, String approverlist
            , String notelist, File[] file, MStringCallback callBack) {
        // Submits a leave request with attachments. The four entries file0 to file3 carry fixed
        // names as plain parameters whatever the array holds, and the File[] itself goes to
        // ajaxwithFiles. Every add and DraftTj method below repeats these four entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("offreason", offreason);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("offdays", offdays);
        params.put("memname", memname);
        params.put("sex", sex);
        params.put("memage", memage);
        params.put("wagent", wagent);
        params.put("wagentphon", wagentphon);
        params.put("offplace", offplace);
        params.put("offprove", offprove);
        params.put("wagentposit", wagentposit);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addoffwork", params, file, callBack);
    }

    public static void offworkDraftTj(Context context, String docno, String offreason, String sdate, String edate, String offdays, String memname, String sex, String memage,
                                      String wagent, String wagentphon, String offplace, String offprove, String wagentposit, String approverlist
            , String notelist, File[] file, MStringCallback callBack) {
        // Submits a saved leave draft: the fields of addapproffwork plus hoid holding docno,
        // posted to SystemService/offworkDraftTj.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("offreason", offreason);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("offdays", offdays);
        params.put("memname", memname);
        params.put("sex", sex);
        params.put("memage", memage);
        params.put("wagent", wagent);
        params.put("wagentphon", wagentphon);
        params.put("offplace", offplace);
        params.put("offprove", offprove);
        params.put("wagentposit", wagentposit);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL
                + SYSTEM_SERVICE + "/offworkDraftTj", params, file, callBack);
    }

    public static void offworkDraft(Context context, String offreason, String sdate, String edate, String offdays, String memname, String sex
            , String memage, String wagent, String wagentphon, String offplace, String offprove, String wagentposit, MStringCallback callBack) {
        // Saves a leave draft with the form fields only; there is no approverlist, notelist or
        // file, so plain ajax is used.
        HashMap<String, String> params = new HashMap<>();
        params.put("offreason", offreason);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("offdays", offdays);
        params.put("memname", memname);
        params.put("sex", sex);
        params.put("memage", memage);
        params.put("wagent", wagent);
        params.put("wagentphon", wagentphon);
        params.put("offplace", offplace);
        params.put("offprove", offprove);
        params.put("wagentposit", wagentposit);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/offworkDraft", params, callBack);
    }

    public static void offworkDraftXg(Context context, String docno, String offreason, String sdate, String edate, String offdays, String memname, String sex
            , String memage, String wagent, String wagentphon, String offplace, String offprove, String wagentposit, MStringCallback callBack) {
        // Updates a saved leave draft, named by hoid, with the same fields as offworkDraft.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("offreason", offreason);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("offdays", offdays);
        params.put("memname", memname);
        params.put("sex", sex);
        params.put("memage", memage);
        params.put("wagent", wagent);
        params.put("wagentphon", wagentphon);
        params.put("offplace", offplace);
        params.put("offprove", offprove);
        params.put("wagentposit", wagentposit);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/offworkDraftXg", params, callBack);
    }

    public static void approffwork(Context context, String id, MStringCallback callBack) {
        // Loads a leave request for approval, its id under offworkhoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "approffwork");
        params.put("offworkhoid", id);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modapproffwork(Context context, String id, String rseq, String appropin, String opinion, MStringCallback callBack) {
        // Records one approval step: the detail id goes under offworkdoid, and rseq, appropin and
        // opinion are passed through as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modapproffwork");
        params.put("offworkdoid", id);
        params.put("rseq", rseq);
        params.put("appropin", appropin);
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    /**
     * 报销
     *
     * @param context
     * @param expitems
     * @param expamount
     * @param exppurp
     * @param billinfo
     * @param memname
     * @param cardno
     * @param payee
     * @param purdetall
     * @param paymethod
     * @param equipnumb
     * @param memid
     * @param approverlist
     * @param notelist
     * @param file
     * @param callBack
     */
    public static void addapprexp(Context context, String expitems, String expamount, String exppurp, String billinfo, String memname, String cardno, String payee,
                                  String purdetall, String paymethod, String equipnumb, String memid, String approverlist, String notelist
            , File[] file, MStringCallback callBack) {
        // Expense request with attachments; same pattern as addapproffwork, posted to
        // newWork/addrexp.
        HashMap<String, String> params = new HashMap<>();
        params.put("expitems", expitems);
        params.put("expamount", expamount);
        params.put("exppurp", exppurp);
        params.put("billinfo", billinfo);
        params.put("memname", memname);
        params.put("cardno", cardno);
        params.put("payee", payee);
        params.put("purdetall", purdetall);
        params.put("paymethod", paymethod);
        params.put("equipnumb", equipnumb);
        params.put("memid", memid);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addrexp", params, file, callBack);
    }

    public static void expDraftTj(Context context, String docno, String expitems, String expamount, String exppurp, String billinfo, String memname, String cardno, String payee,
                                  String purdetall, String paymethod, String equipnumb, String memid, String approverlist, String notelist
            , File[] file, MStringCallback callBack) {
        // Submits a saved expense draft named by hoid to SystemService/expDraftTj with files.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("expitems", expitems);
        params.put("expamount", expamount);
        params.put("exppurp", exppurp);
        params.put("billinfo", billinfo);
        params.put("memname", memname);
        params.put("cardno", cardno);
        params.put("payee", payee);
        params.put("purdetall", purdetall);
        params.put("paymethod", paymethod);
        params.put("equipnumb", equipnumb);
        params.put("memid", memid);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL
                + SYSTEM_SERVICE + "/expDraftTj", params, file, callBack);
    }

    public static void expDraft(Context context, String expitems, String expamount, String exppurp, String billinfo, String memname, String cardno, String payee,
                                String purdetall, String paymethod, String equipnumb, String memid, MStringCallback callBack) {
        // Saves an expense draft without approvers, notes or files.
        HashMap<String, String> params = new HashMap<>();
        params.put("expitems", expitems);
        params.put("expamount", expamount);
        params.put("exppurp", exppurp);
        params.put("billinfo", billinfo);
        params.put("memname", memname);
        params.put("cardno", cardno);
        params.put("payee", payee);
        params.put("purdetall", purdetall);
        params.put("paymethod", paymethod);
        params.put("equipnumb", equipnumb);
        params.put("memid", memid);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/expDraft", params, callBack);
    }

    public static void expDraftXg(Context context, String docno, String expitems, String expamount, String exppurp, String billinfo, String memname, String cardno, String payee,
                                  String purdetall, String paymethod, String equipnumb, String memid, MStringCallback callBack) {
        // Updates the expense draft named by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("expitems", expitems);
        params.put("expamount", expamount);
        params.put("exppurp", exppurp);
        params.put("billinfo", billinfo);
        params.put("memname", memname);
        params.put("cardno", cardno);
        params.put("payee", payee);
        params.put("purdetall", purdetall);
        params.put("paymethod", paymethod);
        params.put("equipnumb", equipnumb);
        params.put("memid", memid);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/expDraftXg", params, callBack);
    }

    public static void apprexp(Context context, String id, MStringCallback callBack) {
        // Loads an expense for approval, its id under exphoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "apprexp");
        params.put("exphoid", id);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modapprexp(Context context, String id, String rseq, String appropin, String opinion, MStringCallback callBack) {
        // Records one expense approval step, the detail id under expdoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modapprexp");
        params.put("expdoid", id);
        params.put("rseq", rseq);
        params.put("appropin", appropin);
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    /**
     * 出差申请
     *
     * @param context
     * @param memname
     * @param tripmission
     * @param sdata
     * @param edate
     * @param tripdays
     * @param peername
     * @param peerphno
     * @param peermail
     * @param peerposit
     * @param tripplacelong
     * @param tripplacelat
     * @param tripplace
     * @param detladdr
     * @param accmplace
     * @param vehicle
     * @param scheduling
     * @param budcost
     * @param expappl
     * @param tripadv
     * @param vistcust
     * @param approverlist
     * @param notelist
     * @param file
     * @param callBack
     */
    public static void addbusitrip(Context context, String memname, String tripmission, String sdata, String edate, String tripdays, String peername, String peerphno,
                                   String peermail, String peerposit, String tripplacelong, String tripplacelat, String tripplace, String detladdr
            , String accmplace, String vehicle, String scheduling, String budcost, String expappl, String tripadv
            , String vistcust, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Trip request with attachments; the start date goes under sdata as written, and the
        // destination coordinates under tripplacelong and tripplacelat.
        HashMap<String, String> params = new HashMap<>();
        params.put("memname", memname);
        params.put("tripmission", tripmission);
        params.put("sdata", sdata);
        params.put("edate", edate);
        params.put("tripdays", tripdays);
        params.put("peername", peername);
        params.put("peerphno", peerphno);
        params.put("peermail", peermail);
        params.put("peerposit", peerposit);
        params.put("tripplacelong", tripplacelong);
        params.put("tripplacelat", tripplacelat);
        params.put("tripplace", tripplace);
        params.put("detladdr", detladdr);
        params.put("accmplace", accmplace);
        params.put("vehicle", vehicle);
        params.put("scheduling", scheduling);
        params.put("budcost", budcost);
        params.put("expappl", expappl);
        params.put("tripadv", tripadv);
        params.put("vistcust", vistcust);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addbusitrip", params, file, callBack);
    }

    public static void busitripDraftTj(Context context, String docno, String memname, String tripmission, String sdata, String edate, String tripdays, String peername, String peerphno,
                                       String peermail, String peerposit, String tripplacelong, String tripplacelat, String tripplace, String detladdr
            , String accmplace, String vehicle, String scheduling, String budcost, String expappl
            , String tripadv, String vistcust, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Submits a saved trip draft named by hoid, with files, to SystemService/busitripDraftTj.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("memname", memname);
        params.put("tripmission", tripmission);
        params.put("sdata", sdata);
        params.put("edate", edate);
        params.put("tripdays", tripdays);
        params.put("peername", peername);
        params.put("peerphno", peerphno);
        params.put("peermail", peermail);
        params.put("peerposit", peerposit);
        params.put("tripplacelong", tripplacelong);
        params.put("tripplacelat", tripplacelat);
        params.put("tripplace", tripplace);
        params.put("detladdr", detladdr);
        params.put("accmplace", accmplace);
        params.put("vehicle", vehicle);
        params.put("scheduling", scheduling);
        params.put("budcost", budcost);
        params.put("expappl", expappl);
        params.put("tripadv", tripadv);
        params.put("vistcust", vistcust);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL
                + SYSTEM_SERVICE + "/busitripDraftTj", params, file, callBack);
    }

    public static void busitripDraft(Context context, String memname, String tripmission, String sdata, String edate, String tripdays, String peername, String peerphno,
                                     String peermail, String peerposit, String tripplacelong, String tripplacelat, String tripplace, String detladdr
            , String accmplace, String vehicle, String scheduling, String budcost, String expappl, String tripadv, String vistcust, MStringCallback callBack) {
        // Saves a trip draft; unlike the other draft savers it also sends command addapprbusitrip
        // with the fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addapprbusitrip");
        params.put("memname", memname);
        params.put("tripmission", tripmission);
        params.put("sdata", sdata);
        params.put("edate", edate);
        params.put("tripdays", tripdays);
        params.put("peername", peername);
        params.put("peerphno", peerphno);
        params.put("peermail", peermail);
        params.put("peerposit", peerposit);
        params.put("tripplacelong", tripplacelong);
        params.put("tripplacelat", tripplacelat);
        params.put("tripplace", tripplace);
        params.put("detladdr", detladdr);
        params.put("accmplace", accmplace);
        params.put("vehicle", vehicle);
        params.put("scheduling", scheduling);
        params.put("budcost", budcost);
        params.put("expappl", expappl);
        params.put("tripadv", tripadv);
        params.put("vistcust", vistcust);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/busitripDraft", params, callBack);
    }

    public static void busitripDraftXg(Context context, String docno, String memname, String tripmission, String sdata, String edate, String tripdays, String peername, String peerphno
            , String peermail, String peerposit, String tripplacelong, String tripplacelat, String tripplace, String detladdr
            , String accmplace, String vehicle, String scheduling, String budcost, String expappl, String tripadv, String vistcust, MStringCallback callBack) {
        // Updates the trip draft named by hoid with the trip fields, without approvers or files.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("memname", memname);
        params.put("tripmission", tripmission);
        params.put("sdata", sdata);
        params.put("edate", edate);
        params.put("tripdays", tripdays);
        params.put("peername", peername);
        params.put("peerphno", peerphno);
        params.put("peermail", peermail);
        params.put("peerposit", peerposit);
        params.put("tripplacelong", tripplacelong);
        params.put("tripplacelat", tripplacelat);
        params.put("tripplace", tripplace);
        params.put("detladdr", detladdr);
        params.put("accmplace", accmplace);
        params.put("vehicle", vehicle);
        params.put("scheduling", scheduling);
        params.put("budcost", budcost);
        params.put("expappl", expappl);
        params.put("tripadv", tripadv);
        params.put("vistcust", vistcust);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/busitripDraftXg", params, callBack);
    }

    public static void apprbusitrip(Context context, String id, MStringCallback callBack) {
        // Loads a trip for approval, its id under busitriphoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "apprbusitrip");
        params.put("busitriphoid", id);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modapprbusitrip(Context context, String id, String rseq, String appropin, String opinion, MStringCallback callBack) {
        // Records one trip approval step, the detail id under busitripdoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modapprbusitrip");
        params.put("busitripdoid", id);
        params.put("rseq", rseq);
        params.put("appropin", appropin);
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void addapprcommon(Context context, String apprcontent, String memo, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Generic approval with content, memo, approvers, notes and the four fixed file entries,
        // posted to newWork/addcommon.
        HashMap<String, String> params = new HashMap<>();
        params.put("apprcontent", apprcontent);
        params.put("memo", memo);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addcommon", params, file, callBack);
    }

    public static void commonDraftTj(Context context, String docno, String apprcontent, String memo, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Submits a saved generic draft named by hoid with files.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("apprcontent", apprcontent);
        params.put("memo", memo);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + SYSTEM_SERVICE + "/commonDraftTj", params, file, callBack);
    }

    public static void commonDraft(Context context, String apprcontent, String memo, MStringCallback callBack) {
        // Saves a generic draft with only content and memo.
        HashMap<String, String> params = new HashMap<>();
        params.put("apprcontent", apprcontent);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/commonDraft", params, callBack);
    }

    public static void commonDraftXg(Context context, String docno, String apprcontent, String memo, MStringCallback callBack) {
        // Updates the generic draft named by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("apprcontent", apprcontent);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/commonDraftXg", params, callBack);
    }

    public static void apprcommon(Context context, String id, MStringCallback callBack) {
        // Loads a generic approval, its id under commonhoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "apprcommon");
        params.put("commonhoid", id);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modapprcommon(Context context, String id, String rseq, String appropin, String opinion, MStringCallback callBack) {
        // Records one generic approval step, the detail id under commondoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modapprcommon");
        params.put("commondoid", id);
        params.put("rseq", rseq);
        params.put("appropin", appropin);
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void addapprgout(Context context, String goutreson, String goutplace, String sdate, String edate, String goutdays, String memname, String wagent,
                                   String wagentphno, String wagntposit, String email, String memid, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Going-out request with attachments; the parameter wagntposit is sent under the key
        // wagentposit.
        HashMap<String, String> params = new HashMap<>();
        params.put("goutreson", goutreson);
        params.put("goutplace", goutplace);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("goutdays", goutdays);
        params.put("memname", memname);
        params.put("wagent", wagent);
        params.put("wagentphno", wagentphno);
        params.put("wagentposit", wagntposit);
        params.put("email", email);
        params.put("memid", memid);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addgout", params, file, callBack);
    }


    public static void goutDraftTj(Context context, String docno, String goutreson, String goutplace, String sdate, String edate, String goutdays, String memname,
                                   String wagent, String wagentphno, String wagntposit, String email, String memid, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Submits a saved going-out draft named by hoid with files; wagntposit again maps to
        // wagentposit.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("goutreson", goutreson);
        params.put("goutplace", goutplace);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("goutdays", goutdays);
        params.put("memname", memname);
        params.put("wagent", wagent);
        params.put("wagentphno", wagentphno);
        params.put("wagentposit", wagntposit);
        params.put("email", email);
        params.put("memid", memid);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + SYSTEM_SERVICE + "/goutDraftTj", params, file, callBack);
    }


    public static void goutDraft(Context context, String goutreson, String goutplace, String sdate, String edate, String goutdays, String memname
            , String wagent, String wagentphno, String wagntposit, String email, String memid, MStringCallback callBack) {
        // Saves a going-out draft without approvers, notes or files.
        HashMap<String, String> params = new HashMap<>();
        params.put("goutreson", goutreson);
        params.put("goutplace", goutplace);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("goutdays", goutdays);
        params.put("memname", memname);
        params.put("wagent", wagent);
        params.put("wagentphno", wagentphno);
        params.put("wagentposit", wagntposit);
        params.put("email", email);
        params.put("memid", memid);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/goutDraft", params, callBack);
    }

    public static void goutDraftXg(Context context, String docno, String goutreson, String goutplace, String sdate, String edate, String goutdays, String memname, String wagent, String wagentphno, String wagntposit
            , String email, String memid, MStringCallback callBack) {
        // Updates the going-out draft named by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("goutreson", goutreson);
        params.put("goutplace", goutplace);
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("goutdays", goutdays);
        params.put("memname", memname);
        params.put("wagent", wagent);
        params.put("wagentphno", wagentphno);
        params.put("wagentposit", wagntposit);
        params.put("email", email);
        params.put("memid", memid);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/goutDraftXg", params, callBack);
    }


    public static void apprgout(Context context, String id, MStringCallback callBack) {
        // Loads a going-out request for approval, its id under gouthoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "apprgout");
        params.put("gouthoid", id);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modapprgout(Context context, String id, String rseq, String appropin, String opinion, MStringCallback callBack) {
        // Records one going-out approval step, the detail id under goutdoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modapprgout");
        params.put("goutdoid", id);
        params.put("rseq", rseq);
        params.put("appropin", appropin);
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void addapprrequist(Context context, String resdscr, String reqquant, String purpose, String memname, String reqdept, String spec, String reqdt
            , String retdt, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Item requisition with attachments, posted to newWork/addrequist.
        HashMap<String, String> params = new HashMap<>();
        params.put("resdscr", resdscr);
        params.put("reqquant", reqquant);
        params.put("purpose", purpose);
        params.put("memname", memname);
        params.put("reqdept", reqdept);
        params.put("spec", spec);
        params.put("reqdt", reqdt);
        params.put("retdt", retdt);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addrequist", params, file, callBack);
    }

    public static void requistDraftTj(Context context, String docno, String resdscr, String reqquant, String purpose, String memname, String reqdept, String spec, String reqdt, String retdt, String approverlist
            , String notelist, File[] file, MStringCallback callBack) {
        // Submits a saved requisition draft named by hoid with files.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("resdscr", resdscr);
        params.put("reqquant", reqquant);
        params.put("purpose", purpose);
        params.put("memname", memname);
        params.put("reqdept", reqdept);
        params.put("spec", spec);
        params.put("reqdt", reqdt);
        params.put("retdt", retdt);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + SYSTEM_SERVICE + "/requistDraftTj", params, file, callBack);
    }

    public static void requistDraft(Context context, String resdscr, String reqquant, String purpose, String memname, String reqdept, String spec, String reqdt
            , String retdt, MStringCallback callBack) {
        // Saves a requisition draft without approvers, notes or files.
        HashMap<String, String> params = new HashMap<>();
        params.put("resdscr", resdscr);
        params.put("reqquant", reqquant);
        params.put("purpose", purpose);
        params.put("memname", memname);
        params.put("reqdept", reqdept);
        params.put("spec", spec);
        params.put("reqdt", reqdt);
        params.put("retdt", retdt);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/requistDraft", params, callBack);
    }

    public static void requistDraftXg(Context context, String docno, String resdscr, String reqquant, String purpose, String memname, String reqdept, String spec
            , String reqdt, String retdt, MStringCallback callBack) {
        // Updates the requisition draft named by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("resdscr", resdscr);
        params.put("reqquant", reqquant);
        params.put("purpose", purpose);
        params.put("memname", memname);
        params.put("reqdept", reqdept);
        params.put("spec", spec);
        params.put("reqdt", reqdt);
        params.put("retdt", retdt);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/requistDraftXg", params, callBack);
    }

    public static void apprrequist(Context context, String id, MStringCallback callBack) {
        // Loads a requisition for approval, its id under requisthoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "apprrequist");
        params.put("requisthoid", id);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modapprrequist(Context context, String id, String rseq, String appropin, String opinion, MStringCallback callBack) {
        // Records one requisition approval step, the detail id under requistdoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modapprrequist");
        params.put("requistdoid", id);
        params.put("rseq", rseq);
        params.put("appropin", appropin);
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void reVoke1(Context context, String id, MStringCallback callBack) {
        // Revokes a leave request by hoid; reVoke1 to reVoke6 differ only in the path: leave,
        // expense, trip, going-out, requisition, generic.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", id);
        MAQuery.ajax(context, true, URL + NEWWORK + "/workRevokeOffwork", params, callBack);
    }

    public static void reVoke2(Context context, String id, MStringCallback callBack) {
        // Revokes an expense request by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", id);
        MAQuery.ajax(context, true, URL + NEWWORK + "/workRevokeExp", params, callBack);
    }

    public static void reVoke3(Context context, String id, MStringCallback callBack) {
        // Revokes a trip request by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", id);
        MAQuery.ajax(context, true, URL + NEWWORK + "/workRevokeBusitrip", params, callBack);
    }

    public static void reVoke4(Context context, String id, MStringCallback callBack) {
        // Revokes a going-out request by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", id);
        MAQuery.ajax(context, true, URL + NEWWORK + "/workRevokeGoOut", params, callBack);
    }

    public static void reVoke5(Context context, String id, MStringCallback callBack) {
        // Revokes a requisition by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", id);
        MAQuery.ajax(context, true, URL + NEWWORK + "/workRevokeRequist", params, callBack);
    }

    public static void reVoke6(Context context, String id, MStringCallback callBack) {
        // Revokes a generic approval by hoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", id);
        MAQuery.ajax(context, true, URL + NEWWORK + "/workRevokeCommon", params, callBack);
    }

    public static void sendloglist(Context context, boolean isNeedLoading, int page, String type, MStringCallback callBack) {
        // Lists the logs the user sent; giveloglist below sends the same fields with command
        // giveloglist.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("command", "sendloglist");
        params.put("type", type);
        MAQuery.ajax(context, isNeedLoading, URL + WORK_SERVICE, params, callBack);
    }

    public static void giveloglist(Context context, boolean isNeedLoading, int page, String type, MStringCallback callBack) {
        // Lists the logs given to the user, paged and filtered by type.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("command", "giveloglist");
        params.put("type", type);
        MAQuery.ajax(context, isNeedLoading, URL + WORK_SERVICE, params, callBack);
    }

    public static void logdetail(Context context, String id, String type, MStringCallback callBack) {
        // Loads one log by id under loghoid and its type.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "logdetail");
        params.put("loghoid", id);
        params.put("type", type);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void modlog(Context context, String logoid, String rseq, String opinion, MStringCallback callBack) {
        // Always sends appropin AGR, so this call records no other approval code; the log detail
        // id goes under the key offworkdoid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "modlog");
        params.put("offworkdoid", logoid);
        params.put("rseq", rseq);
        params.put("appropin", "AGR");
        params.put("opinion", opinion);
        MAQuery.ajax(context, true, URL + WORK_SERVICE, params, callBack);
    }

    public static void addlog(Context context, String logtype, String compwork, String unfinish, String coordwork, String memo, String approverlist, String notelist, File[] file, MStringCallback callBack) {
        // Work log with attachments; logdt is a fixed value rather than a caller-supplied date,
        // and the four fixed file entries follow.
        HashMap<String, String> params = new HashMap<>();
        params.put("logtype", logtype);
        params.put("logdt", "1970-1-1");
        params.put("compwork", compwork);
        params.put("unfinish", unfinish);
        params.put("coordwork", coordwork);
        params.put("memo", memo);
        params.put("approverlist", approverlist);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL + NEWWORK + "/addlog", params, file, callBack);
    }

    public static void logDraftTj(Context context, String docno, String compwork, String unfinish,
                                  String coordwork, String memo, String approverlist, String logtype, String notelist, File[] file, MStringCallback callBack) {
        // In this signature logtype comes after approverlist, not first as in addlog, so callers
        // must pass arguments in this order.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("logdt", "1970-1-1");
        params.put("compwork", compwork);
        params.put("unfinish", unfinish);
        params.put("coordwork", coordwork);
        params.put("memo", memo);
        params.put("approverlist", approverlist);
        params.put("logtype", logtype);
        params.put("notelist", notelist);
        params.put("file0", "file0");
        params.put("file1", "file1");
        params.put("file2", "file2");
        params.put("file3", "file3");
        MAQuery.ajaxwithFiles(context, true, URL
                + SYSTEM_SERVICE + "/logDraftTj", params, file, callBack);
    }

    /**
     * 草稿箱列表
     *
     * @param context
     * @param page
     * @param callBack
     */
    public static void getDraftList(Context context, boolean isNeelload, int page, MStringCallback callBack) {
        // Pages through drafts at SystemService/logDraftList, with the loading flag chosen by the
        // caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        MAQuery.ajax(context, isNeelload, URL + SYSTEM_SERVICE + "/logDraftList", params, callBack);
    }

    public static void logDraftDelete(Context context, boolean isNeelload, String id, String type, MStringCallback callBack) {
        // Deletes one draft; the id goes under msgId and its kind under msgType.
        HashMap<String, String> params = new HashMap<>();
        params.put("msgId", id);
        params.put("msgType", type);
        MAQuery.ajax(context, isNeelload, URL + SYSTEM_SERVICE + "/logDraftDelete", params, callBack);
    }

    public static void logDraftClear(Context context, boolean isNeelload, MStringCallback callBack) {
        // Clears drafts through an empty map to SystemService/logDraftClear.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeelload, URL + SYSTEM_SERVICE + "/logDraftClear", params, callBack);
    }


    public static void addlogDraft(Context context, String logtype, String compwork, String unfinish, String coordwork, String memo, MStringCallback callBack) {
        // Saves a log draft with type and the three work texts plus memo.
        HashMap<String, String> params = new HashMap<>();
        params.put("logtype", logtype);
        params.put("compwork", compwork);
        params.put("unfinish", unfinish);
        params.put("coordwork", coordwork);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/logDraft", params, callBack);
    }

    public static void logDraftXg(Context context, String docno, String compwork, String unfinish, String coordwork, String memo, MStringCallback callBack) {
        // Updates the log draft named by hoid; logtype is not sent on update.
        HashMap<String, String> params = new HashMap<>();
        params.put("hoid", docno);
        params.put("compwork", compwork);
        params.put("unfinish", unfinish);
        params.put("coordwork", coordwork);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + SYSTEM_SERVICE + "/logDraftXg", params, callBack);
    }

    public static void custlist(Context context, boolean isNeedLoading, String id, MStringCallback callBack) {
        // Customer list through ajax0. guid comes from the current user, so a user must be loaded,
        // and the given id goes under useroid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "custlist");
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("useroid", id);
        params.put("version", "1.0");
        MAQuery.ajax0(context, isNeedLoading, URL + CUSTOMER_SERVICE, params, callBack);
    }

    /**
     * 三级分类
     *
     * @param context
     * @param isNeedLoading
     * @param useroid
     * @param lvoid
     * @param page
     * @param callBack
     */
    public static void custLevelList(Context context, boolean isNeedLoading, String useroid, String lvoid, int page, MStringCallback callBack) {
        // page becomes text through String.valueOf, so page 2 sends 2, posted with useroid and
        // lvoid to CustomerService/custStyleList.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", useroid);
        params.put("lvoid", lvoid);
        params.put("page", String.valueOf(page));
        MAQuery.ajax0(context, isNeedLoading, URL + "/" + CUSTOMER_SERVICE + "/" + "custStyleList", params, callBack);
    }

    /**
     * 客户搜索
     *
     * @param context
     * @param username
     * @param callBack
     */
    public static void queryBycust(Context context, String username, MStringCallback callBack) {
        // entoid comes from the current user, so getUserInstance must return a user; username is
        // the search text.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "queryBycust");
        params.put("entoid", Global.getUserInstance().getEntoid());
        params.put("username", username);
        MAQuery.ajax(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    /**
     * 客户下级列表
     *
     * @param context
     * @param id
     * @param callBack
     */
    public static void custNextlist(Context context, String id, String value, MStringCallback callBack) {
        // Lists customers under one customer: id goes under useroid, value under entoid and guid
        // from the current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "custNextlist");
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("useroid", id);
        params.put("entoid", value);
        MAQuery.ajax0(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    public static void custlvlist(Context context, MStringCallback callBack) {
        // Fetches customer levels without the loading flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "custlvlist");
        MAQuery.ajax(context, false, URL + CUSTOMER_SERVICE, params, callBack);
    }

    /**
     * 添加客户
     *
     * @param context
     * @param custname
     * @param custlv
     * @param custzone
     * @param custaddr
     * @param incharge
     * @param phone
     * @param memo
     * @param custdynamic
     * @param callBack
     */
    public static void addcust(Context context, String custname, String custlv, String custzone, String custaddr, String incharge, String phone, String memo, String custdynamic, MStringCallback callBack) {
        // Adds a customer by posting to appUser/addcust with no command, while updatecust below
        // uses CustomerService with command updatecust.
        HashMap<String, String> params = new HashMap<>();
        params.put("custname", custname);
        params.put("custlv", custlv);
        params.put("custzone", custzone);
        params.put("custaddr", custaddr);
        params.put("incharge", incharge);
        params.put("phone", phone);
        params.put("memo", memo);
        params.put("custdynamic", custdynamic);
        MAQuery.ajax(context, true, URL + APPUSER + "addcust", params, callBack);
    }

    /**
     * 修改客户
     *
     * @param context
     * @param custoid
     * @param custname
     * @param custlv
     * @param custzone
     * @param custaddr
     * @param incharge
     * @param phone
     * @param memo
     * @param custdynamic
     * @param callBack
     */
    public static void updatecust(Context context, String custoid, String custname, String custlv, String custzone, String custaddr, String incharge, String phone, String memo, String custdynamic, MStringCallback callBack) {
        // Updates the customer named by custoid with the same fields addcust sends.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "updatecust");
        params.put("custoid", custoid);
        params.put("custname", custname);
        params.put("custlv", custlv);
        params.put("custzone", custzone);
        params.put("custaddr", custaddr);
        params.put("incharge", incharge);
        params.put("phone", phone);
        params.put("memo", memo);
        params.put("custdynamic", custdynamic);
        MAQuery.ajax(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    public static void addmodmonth(Context context, String custoid, String mtarget, String mforecast, String closeingdate, String memo, MStringCallback callBack) {
        // Saves a monthly target and forecast with a memo through command addmodmonth.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addmodmonth");
        params.put("custoid", custoid);
        params.put("mtarget", mtarget);
        params.put("mforecast", mforecast);
        params.put("closeingdate", closeingdate);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    public static void addorder(Context context, String custoid, String orddscr, String ordamount, String rstatus, String recamount, String memo, MStringCallback callBack) {
        // Adds an order for a customer; amounts and status are forwarded as strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addorder");
        params.put("custoid", custoid);
        params.put("orddscr", orddscr);
        params.put("ordamount", ordamount);
        params.put("rstatus", rstatus);
        params.put("recamount", recamount);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    public static void updateorder(Context context, String custoid, String orderoid, String orddscr, String ordamount, String rstatus, String recamount, String memo, MStringCallback callBack) {
        // Same fields as addorder plus orderoid to pick the order.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "updateorder");
        params.put("custoid", custoid);
        params.put("orderoid", orderoid);
        params.put("orddscr", orddscr);
        params.put("ordamount", ordamount);
        params.put("rstatus", rstatus);
        params.put("recamount", recamount);
        params.put("memo", memo);
        MAQuery.ajax(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    public static void custdetail(Context context, String useroid, String id, MStringCallback callBack) {
        // Customer detail through ajax0: id goes under custoid, useroid as given, guid from the
        // current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "custdetail");
        params.put("custoid", id);
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("useroid", useroid);
        MAQuery.ajax0(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    public static void addmodmonth(Context context, String custoid, String mtarget, String mforecast, String closeingdate, MStringCallback callBack) {
        // Overload of addmodmonth without a memo argument; it always sends an empty memo.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addmodmonth");
        params.put("custoid", custoid);
        params.put("mtarget", mtarget);
        params.put("mforecast", mforecast);
        params.put("closeingdate", closeingdate);
        params.put("memo", "");
        MAQuery.ajax(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    /*签收*/
    public static void sealdetail(Context context, String useroid, String id, MStringCallback callBack) {
        // The id argument goes under searchdate, with useroid and guid from the current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "sealdetail");
        params.put("useroid", useroid);
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("searchdate", id);
        MAQuery.ajax0(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    /*销售员列表*/
    public static void sellMember(Context context, String useroid, String entoid, String datetype, String status, MStringCallback callBack) {
        // Uses the same command entmemberlist as getMember, but through ajax0 with guid, a sales
        // marker, datetype and status.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "entmemberlist");
        params.put("useroid", useroid);
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("entoid", entoid);
        params.put("sales", "sales");
        params.put("datetype", datetype);
        params.put("status", status);
        MAQuery.ajax0(context, true, URL + USER_SERVICE, params, callBack);
    }

    /*签收记录*/
    public static void sealchives(Context context, String id, MStringCallback callBack) {
        // The id argument goes under useroid, guid from the current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "sealchives");
        params.put("useroid", id);
        params.put("guid", Global.getUserInstance().getGuid());
        MAQuery.ajax0(context, true, URL + CUSTOMER_SERVICE, params, callBack);
    }

    /*我的生意*/
    public static void myBusiness(Context context, boolean isNeelLoding, String useroid, String id, int page, MStringCallback callBack) {
        // Pages the user's businesses: useroid and entoid as given, guid from the current user,
        // through ajax0.
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("useroid", useroid);
        params.put("entoid", id);
        params.put("page", page + "");
        MAQuery.ajax0(context, isNeelLoding, URL + SHOP_SERVICE + "/searchMyBusiness", params, callBack);
    }

    /**
     * 升级生意
     *
     * @param context
     * @param useroid
     * @param id
     * @param callBack
     */
    public static void searchUpBusiness(Context context, boolean isNeelLoding, String useroid, String id, MStringCallback callBack) {
        // Same parameters as myBusiness without page, posted to ShopService/searchUpBusiness.
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("useroid", useroid);
        params.put("entoid", id);
        MAQuery.ajax0(context, isNeelLoding, URL + SHOP_SERVICE + "/searchUpBusiness", params, callBack);
    }

    public static void addBusiness(Context context, String memid, String shopname, String shopaddress, String realname, String bankname, String bankno, String sid, String city, String idcard, MStringCallback callBack) {
        // Adds a shop business through command addShopBusiness; bank and ID details are forwarded
        // as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "addShopBusiness");
        params.put("memid", memid);
        params.put("shopname", shopname);
        params.put("shopaddress", shopaddress);
        params.put("realname", realname);
        params.put("bankname", bankname);
        params.put("bankno", bankno);
        params.put("sid", sid);
        params.put("city", city);
        params.put("idcard", idcard);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    public static void getStationList(Context context, boolean isNeelLoading, int page, MStringCallback callBack) {
        // Pages through stations at SystemService/stationList.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        MAQuery.ajax(context, isNeelLoading, URL + SYSTEM_SERVICE + "/stationList", params, callBack);
    }

    /**
     * 余额支付
     *
     * @param context
     * @param password
     * @param docno
     * @param callBack
     */
    public static void shopbalancepay(Context context, String password, String docno, MStringCallback callBack) {
        // The pay password gets the same double MD5 as the login password, and the order number
        // goes under bigOrder.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopbalancepay");
        params.put("password", MD5Util.MD5(MD5Util.MD5(password)));
        params.put("bigOrder", docno);//订单号
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 充值订单
     *
     * @param context
     * @param money
     * @param callBack
     */
    public static void rechargemakeorder(Context context, String money, MStringCallback callBack) {
        // Creates a recharge order for the amount through the dotted command recharge.makeorder.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "recharge.makeorder");
        params.put("money", money);//充值金额
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    /**
     * 充值获取交易号
     *
     * @param context
     * @param money
     * @param callBack
     */
    public static void rechargepayment(Context context, String money, MStringCallback callBack) {
        // Sends the amount through command recharge.payment to UserService.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "recharge.payment");
        params.put("money", money);//订单金额
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void rechargepaycheck(Context context, String docno, String payment, MStringCallback callBack) {
        // Checks a recharge by document number and payment choice through recharge.paycheck.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "recharge.paycheck");
        params.put("docno", docno);//订单号
        params.put("payment", payment);
        MAQuery.ajax(context, true, URL + USER_SERVICE, params, callBack);
    }

    public static void actDetail(Context context, String id, MStringCallback callBack) {
        // Loads an activity by id under camid, without the loading flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "activitydetail");
        params.put("camid", id);
        MAQuery.ajax(context, false, URL + ACT_SERVICE, params, callBack);
    }

    /**
     * 菜谱
     *
     * @param context
     * @param isNeelLoading
     * @param callBack
     */
    public static void goodtypelist(Context context, boolean isNeelLoading, MStringCallback callBack) {
        // Sends command shop_menu with a fixed menuid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shop_menu");
        params.put("menuid", "01");
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 商品列表
     *
     * @param context
     * @param isNeelLoading
     * @param partclass
     * @param callBack
     */
    public static void goodlist(Context context, boolean isNeelLoading, String partclass, int page, String longt, String lat, String sid, MStringCallback callBack) {
        // partclass goes under menuid, and longt and lat under slong and slat, posted to
        // ShopService/goodsTypeSearch.
        HashMap<String, String> params = new HashMap<>();
        params.put("menuid", partclass);
        params.put("page", page + "");
        params.put("slong", longt);
        params.put("slat", lat);
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE + "/goodsTypeSearch", params, callBack);
    }

    /**
     * 商品列表
     *
     * @param context
     * @param isNeelLoading
     * @param keyword
     * @param callBack
     */
    public static void searchgoodlist(Context context, boolean isNeelLoading, String keyword, MStringCallback callBack) {
        // Searches goods by keyword through command partlist; the keyword goes under parentname.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "partlist");
        params.put("parentname", keyword);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 商品详情
     *
     * @param context
     * @param isNeelLoading
     * @param parent
     * @param callBack
     */
    public static void goodDetail(Context context, boolean isNeelLoading, String parent, MStringCallback callBack) {
        // Loads one item's details by parent id through command partdetail.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "partdetail");
        params.put("parent", parent);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 加入购物车
     *
     * @param context
     * @param isNeelLoading
     * @param parent
     * @param sid
     * @param callBack
     */
    public static void cartAdd(Context context, boolean isNeelLoading, String parent, String num, String sid, MStringCallback callBack) {
        // Adds num of item parent to the cart for sid through command shopcaradd.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopcaradd");
        params.put("parent", parent);
        params.put("num", num);
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 购物车列表
     *
     * @param context
     * @param sid
     * @param isNeelLoading
     * @param callBack
     */
    public static void cartlist(Context context, String sid, boolean isNeelLoading, MStringCallback callBack) {
        // Lists the cart for sid through command shopcarlist.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopcarlist");
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void cartUpdateCartNum(Context context, boolean isNeelLoading, String parent, String num, MStringCallback callBack) {
        // Sets the cart quantity of an item to num through command shopcarupd.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopcarupd");
        params.put("parent", parent);
        params.put("num", num);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void cartDel(Context context, boolean isNeelLoading, String parent, MStringCallback callBack) {
        // Removes one item from the cart through command shopcardel.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopcardel");
        params.put("parent", parent);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void shopcarclean(Context context, boolean isNeelLoading, String sid, MStringCallback callBack) {
        // Empties the cart for sid through command shopcarclean.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "shopcarclean");
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void favList(Context context, boolean isNeelLoading, String sid, MStringCallback callBack) {
        // Lists favourites for sid through command favoritelist.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "favoritelist");
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void favAdd(Context context, boolean isNeelLoading, String parent, String sid, MStringCallback callBack) {
        // Adds an item to favourites for sid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "favoriteadd");
        params.put("parent", parent);
        params.put("sid", sid);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void favDel(Context context, boolean isNeelLoading, String parent, MStringCallback callBack) {
        // Removes an item from favourites by parent id.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "favoritedel");
        params.put("parent", parent);
        MAQuery.ajax(context, isNeelLoading, URL + SHOP_SERVICE, params, callBack);
    }

    public static void getShop(Context context, String shopId, String type, String sid, MStringCallback callBack) {
        // Same command as getparttype, with shopId under shop plus type and sid.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "parttype");
        params.put("shop", shopId);
        params.put("type", type);
        params.put("sid", sid);
        MAQuery.ajax(context, true, URL + SHOP_SERVICE, params, callBack);
    }

    /**
     * 获取版本信息
     *
     * @param context
     * @param isNeelLoding
     * @param callBack
     */
    public static void getVersionInfo(Context context, boolean isNeelLoding, MStringCallback callBack) {
        // Version check through ajax0 with a fixed app value, different from the app value login
        // sends.
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "0");
        MAQuery.ajax0(context, isNeelLoding, URL + SYSTEM_SERVICE + "/verson", params, callBack);
    }

    public static void getShopMenu(Context context, String menuId, MStringCallback callBack) {
        // Fetches the menu for menuId from goodshop/shop_menu.
        HashMap<String, String> params = new HashMap<>();
        params.put("menuid", menuId);
        MAQuery.ajax(context, true, URL + GOODSHOP + "shop_menu", params, callBack);
    }

    public static void getShopList(Context context, boolean isNeelLoding, int page, String menuid,
                                   String city, MStringCallback callBack) {
        // Pages shops of one menu in one city at goodshop/shopList.
        HashMap<String, String> params = new HashMap<>();
        params.put("menuid", menuid);
        params.put("page", page + "");
        params.put("city", city);
        MAQuery.ajax(context, isNeelLoding, URL + GOODSHOP + "shopList", params, callBack);
    }

    public static void shopDetail(Context context, String sHop, MStringCallback callBack) {
        // Loads one shop's detail from goodshop/shopDetail.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", sHop);
        MAQuery.ajax(context, true, URL + GOODSHOP + "shopDetail", params, callBack);
    }

    public static void getGoodsList(Context context, boolean isNeedloading, String sHop, String menuid,
                                    int page, MStringCallback callBack) {
        // Pages goods of one shop and menu at goodshop/goodsList.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", sHop);
        params.put("menuid", menuid);
        params.put("page", page + "");
        MAQuery.ajax(context, isNeedloading, URL + GOODSHOP + "goodsList", params, callBack);
    }

    public static void goodsDetail(Context context, boolean isNeedloading, String shop, String id, MStringCallback callBack) {
        // Loads one item of a shop; id goes under parent.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", shop);
        params.put("parent", id);
        MAQuery.ajax(context, isNeedloading, URL + GOODSHOP + "goodsDetail", params, callBack);
    }

    public static void addCard(Context context, boolean isNeelLoading, String id, MStringCallback callBack) {
        // Adds an item to the goodshop cart; id goes under parent.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", id);
        MAQuery.ajax(context, isNeelLoading, URL + GOODSHOP + "addGoodsCar", params, callBack);
    }

    public static void deleteGoodsCar(Context context, boolean isNeedload, String parent, MStringCallback callBack) {
        // Removes one item from the goodshop cart.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", parent);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "deleteGoodsCar", params, callBack);
    }

    public static void cleanGoodsCar(Context context, boolean isNeedload, String id, MStringCallback callBack) {
        // Empties the goodshop cart of the shop given by id.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", id);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "cleanGoodsCar", params, callBack);
    }

    public static void goodsCarList(Context context, boolean isNeedload, String id, int page, MStringCallback callBack) {
        // Pages the goodshop cart of one shop; the path begins with an upper-case G as written.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", id);
        params.put("page", page + "");
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "GoodsCarList", params, callBack);
    }

    public static void sumGoodsCar(Context context, boolean isNeedload, String id, MStringCallback callBack) {
        // Sums the goodshop cart of one shop.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", id);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "sumGoodsCar", params, callBack);
    }

    public static void updateGoodsCar(Context context, boolean isNeedload, String id, String num, MStringCallback callBack) {
        // Sets the quantity of one cart item to num.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", id);
        params.put("num", num);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "updateGoodsCar", params, callBack);
    }

    public static void addGoodsCollect(Context context, boolean isNeedload, String id, MStringCallback callBack) {
        // Adds an item to the collection list.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", id);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "addGoodsCollect", params, callBack);
    }

    public static void deleteGoodsCollect(Context context, boolean isNeedload, String id, MStringCallback callBack) {
        // Removes an item from the collection list.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", id);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "deleteGoodsCollect", params, callBack);

    }

    public static void goodsCollectList(Context context, boolean isNeedload, int page, MStringCallback callBack) {
        // Pages the collection list.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "goodsCollectList", params, callBack);
    }


    /**
     * 搜索框
     *
     * @param context
     * @param isNeedload
     * @param menuid
     * @param type       为name时按商品搜索，否则按商铺搜索
     * @param typename
     * @param callBack
     */
    public static void getSearchlist(Context context, boolean isNeedload, String menuid, String type, String typename, String city, int page, MStringCallback callBack) {
        // type serves both as the parameter key and as the route choice: name searches goods,
        // anything else searches shops. For example type name with typename tea sends name=tea to
        // goodshop/goodsSearch, while type shopname goes to goodshop/shopSearch. A null type
        // throws at equals.
        HashMap<String, String> params = new HashMap<>();
        params.put("menuid", menuid);
        params.put(type, typename);
        params.put("page", page + "");
        params.put("city", city);
        String seatype;
        if (type.equals("name")) {
            seatype = "goodsSearch";
        } else {
            seatype = "shopSearch";
        }
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + seatype, params, callBack);
    }

    public static void addresslist(Context context, boolean isNeedload, MStringCallback callBack) {
        // Sends an empty map to goodshop/addresslist.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "addresslist", params, callBack);
    }

    public static void shopamtinfo2(Context context, String sHop, String goods, String id, MStringCallback callBack) {
        // Writes the goodshop path as a literal equal to GOODSHOP, sending shop, goods, id and a
        // fixed shipmet.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", sHop);
        params.put("goods", goods);
        params.put("id", id);
        params.put("shipmet", "S1");//送货方式
        MAQuery.ajax(context, true, URL + "goodshop/shopamtinfo", params, callBack);
    }

    public static void ssCollection(Context context, boolean isNeedLoad, String status, String money, int page, MStringCallback callBack) {
        // Pages ticket records filtered by status and amount at ticket/ticketList.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("status", status);
        params.put("money", money);
        MAQuery.ajax(context, isNeedLoad, URL + "ticket/ticketList", params, callBack);
    }

    public static void makesureord(Context context, boolean isNeedload, String addseq, String bz, String money, String goods, String shipmet
            , String payment, String disfeeamt, String disfeeamttime, String id, String bill, MStringCallback callBack) {
        // Goodshop order placement; like confirmOrderInfo, plus id and bill, posted to
        // goodshop/makesureord.
        HashMap<String, String> params = new HashMap<>();
        params.put("addseq", addseq);
        params.put("bz", bz);
        params.put("money", money);
        params.put("goods", goods);
        params.put("shipmet", shipmet);
        params.put("payment", payment);
        params.put("disfeeamt", disfeeamt);
        params.put("disfeeamttime", disfeeamttime);
        params.put("id", id);
        params.put("bill", bill);
        MAQuery.ajax(context, isNeedload, URL + "goodshop/makesureord", params, callBack);
    }

    public static void myOrderList(Context context, boolean isNeedload, int page, MStringCallback callBack) {
        // Pages the user's goodshop orders.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "myOrderList", params, callBack);
    }

    /**
     * 订单功能
     *
     * @param context
     * @param isNeedload
     * @param doWhat     接口名
     * @param docno      订单号
     * @param callBack
     */
    public static void doOrder(Context context, boolean isNeedload, String doWhat, String docno, MStringCallback callBack) {
        // doWhat is appended as the last path segment, so the caller chooses the order action;
        // only docno is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("docno", docno);
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + doWhat, params, callBack);
    }

    /**
     * 确认支付
     *
     * @param context
     * @param docno
     * @param money
     * @param payment
     * @param callBack
     */
    public static void paycheckhp(Context context, String docno, String money, String payment, MStringCallback callBack) {
        // Confirms a goodshop payment with document number, amount and payment choice.
        HashMap<String, String> params = new HashMap<>();
        params.put("docno", docno);
        params.put("money", money);
        params.put("payment", payment);
        MAQuery.ajax(context, true, URL + GOODSHOP + "paycheck", params, callBack);
    }

    /**
     * 余额支付
     *
     * @param context
     * @param password
     * @param docno
     * @param callBack
     */
    public static void shopbalancepayhp(Context context, String password, String docno, MStringCallback callBack) {
        // Goodshop balance payment: double MD5 password as in shopbalancepay, but the order number
        // goes under docno instead of bigOrder.
        HashMap<String, String> params = new HashMap<>();
        params.put("password", MD5Util.MD5(MD5Util.MD5(password)));
        params.put("docno", docno);
        MAQuery.ajax(context, true, URL + GOODSHOP + "shopbalancepay", params, callBack);
    }

    public static void myOrderListDetail(Context context, boolean isNeedload, String doCno, MStringCallback callBack) {
        // Loads one order's details with a fixed version value.
        HashMap<String, String> params = new HashMap<>();
        params.put("docno", doCno);
        params.put("version", "1");
        MAQuery.ajax(context, isNeedload, URL + GOODSHOP + "myOrderListDetail", params, callBack);
    }

    /**
     * 获取商会信息
     *
     * @param context
     * @param isNeedload
     * @param useroid
     * @param callBack
     */
    public static void checkQRCode(Context context, boolean isNeedload, String useroid, MStringCallback callBack) {
        // Looks up information for the scanned useroid through ajax0 at ShopService/checkSS.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", useroid);
        MAQuery.ajax0(context, isNeedload, URL + SHOP_SERVICE + "/checkSS", params, callBack);
    }

    /**
     * 商会支付
     *
     * @param context
     * @param isNeedload
     * @param fid
     * @param sid
     * @param money
     * @param password
     * @param callBack
     */
    public static void rQCodePay(Context context, boolean isNeedload, String fid, String sid, String money, String password, MStringCallback callBack) {
        // QR payment: fid, sid and amount as given, the password hashed twice with MD5, posted
        // through ajax0 to ShopService/ssCollection.
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", fid);
        params.put("sid", sid);
        params.put("money", money);
        params.put("password", MD5Util.MD5(MD5Util.MD5(password)));
        MAQuery.ajax0(context, isNeedload, URL + SHOP_SERVICE + "/ssCollection", params, callBack);
    }

    public static void getCorderAll(Context context, boolean isNeedLoad, MStringCallback callBack) {
        // Sends an empty map to goodshop/CorderAll.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedLoad, URL + GOODSHOP + "CorderAll", params, callBack);
    }

    /**
     * 卡转入余额
     *
     * @param context
     * @param isNeedLoad
     * @param id
     * @param callBack
     */
    public static void allOverToBalance(Context context, boolean isNeedLoad, String id, MStringCallback callBack) {
        // The id string goes under cids, posted to apiuserCard/allOverToBalance.
        HashMap<String, String> params = new HashMap<>();
        params.put("cids", id);
        MAQuery.ajax(context, isNeedLoad, URL + "apiuserCard/allOverToBalance", params, callBack);
    }

    /**
     * 获取菜谱图片
     *
     * @param context
     * @param isNeedLoad
     * @param callBack
     */
    public static void getMenuImg(Context context, boolean isNeedLoad, MStringCallback callBack) {
        // Fetches menu images with an empty map.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedLoad, URL + GOODSHOP + "MenuImg", params, callBack);
    }

    /**
     * 获取商城主页图片
     *
     * @param context
     * @param isNeedLoad
     * @param callBack
     */
    public static void getHpImg(Context context, boolean isNeedLoad, MStringCallback callBack) {
        // Fetches home page images with an empty map.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedLoad, URL + GOODSHOP + "hpImg", params, callBack);
    }

    public static void hcSlideshow(Context context, boolean isNeedLoad, MStringCallback callBack) {
        // Fetches slideshow images from appHcShop/hcSlideshow.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedLoad, URL + APPHCSHOP + "hcSlideshow", params, callBack);
    }

    public static void getVegetableImg(Context context, boolean isNeedLoad, MStringCallback callBack) {
        // Fetches classification images with a fixed classify value.
        HashMap<String, String> params = new HashMap<>();
        params.put("classify", "01");
        MAQuery.ajax(context, isNeedLoad, URL + APPHCSHOP + "hcClassify", params, callBack);
    }

    public static void getVegetableShopList(Context context, boolean isNeedLoding, String id,
                                            String slong, String slat, int page, MStringCallback callBack) {
        // Pages shops of one classification near slong and slat, with a fixed version value.
        HashMap<String, String> params = new HashMap<>();
        params.put("classify", id);
        params.put("slong", slong);
        params.put("slat", slat);
        params.put("version", "1.1");
        params.put("page", page + "");
        MAQuery.ajax(context, isNeedLoding, URL + APPHCSHOP + "hcPatList", params, callBack);
    }

    public static void getHcshopDetail(Context context, String sHop, MStringCallback callBack) {
        // Loads one shop's detail from appHcShop/shopDetail; the same action name exists under
        // goodshop, so the prefix decides which one is called.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", sHop);
        MAQuery.ajax(context, true, URL + APPHCSHOP + "shopDetail", params, callBack);
    }

    public static void getHcGoodsList(Context context, boolean isNeedloading, String sHop, String classify,
                                      int page, MStringCallback callBack) {
        // Pages goods of one shop and classification with a fixed version value.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", sHop);
        params.put("classify", classify);
        params.put("page", page + "");
        params.put("version", "1.1");
        MAQuery.ajax(context, isNeedloading, URL + APPHCSHOP + "hcShopMerchandiseList", params, callBack);
    }

    public static void addHcCard(Context context, boolean isNeelLoading, String id, MStringCallback callBack) {
        // Adds an item to the appHcShop cart; id goes under parent.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", id);
        params.put("version", "1.1");
        MAQuery.ajax(context, isNeelLoading, URL + APPHCSHOP + "hcAddShopCar", params, callBack);
    }

    public static void sumHcGoodsCar(Context context, boolean isNeedload, String id, MStringCallback callBack) {
        // Sums the appHcShop cart of one shop.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", id);
        MAQuery.ajax(context, isNeedload, URL + APPHCSHOP + "hcSumGoodsCar", params, callBack);
    }

    public static void goodsHcCarList(Context context, boolean isNeedload, String id, MStringCallback callBack) {
        // Lists the appHcShop cart of one shop; page is always sent as 0.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", id);
        params.put("page", 0 + "");
        params.put("version", "1.1");
        MAQuery.ajax(context, isNeedload, URL + APPHCSHOP + "hcShopCarList", params, callBack);
    }

    public static void updateHcGoodsCar(Context context, boolean isNeedload, String id, String num, MStringCallback callBack) {
        // Sets the quantity of one appHcShop cart item to num.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", id);
        params.put("num", num);
        params.put("version", "1.1");
        MAQuery.ajax(context, isNeedload, URL + APPHCSHOP + "hcUpdateShopcar", params, callBack);
    }

    public static void deleteHcGoodsCar(Context context, boolean isNeedload, String parent, MStringCallback callBack) {
        // Deletes an item by posting to appHcShop/hcShopCar.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", parent);
        MAQuery.ajax(context, isNeedload, URL + APPHCSHOP + "hcShopCar", params, callBack);
    }

    public static void hcShopcarclean(Context context, boolean isNeedload, MStringCallback callBack) {
        // Empties the appHcShop cart with no parameters.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedload, URL + APPHCSHOP + "hcShopcarclean", params, callBack);
    }

    public static void getHcSearchlist(Context context, boolean isNeedload, String type, String typename, String slong, String slat, int page, MStringCallback callBack) {
        // As in getSearchlist, type is both key and route: patName searches goods at
        // hcMerchandiseSearch and anything else goes to appHcShop/shopSearch, with coordinates and
        // a fixed version sent too.
        HashMap<String, String> params = new HashMap<>();
        params.put(type, typename);
        params.put("page", page + "");
        params.put("version", "1.1");
        params.put("slong", slong);
        params.put("slat", slat);
        String seatype;
        if (type.equals("patName")) {
            seatype = "hcMerchandiseSearch";
        } else {
            seatype = "shopSearch";
        }
        MAQuery.ajax(context, isNeedload, URL + APPHCSHOP + seatype, params, callBack);
    }

    public static void goodsHcDetail(Context context, boolean isNeedloading, String shop, String id, MStringCallback callBack) {
        // Loads one appHcShop item's details; id goes under parent.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", shop);
        params.put("parent", id);
        MAQuery.ajax(context, isNeedloading, URL + APPHCSHOP + "HcPatDetail", params, callBack);
    }

    //============================================红包=======================================

    public static void sendRedPacket(String tuseroid, String price, String message, MStringCallback callBack) {
        // The sender useroid and guid come from the current user, so a user must be loaded. The
        // request uses the application context from getContext instead of a caller's Context.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "sendredbag");
        params.put("suseroid", Global.getUserInstance().getUseroid());
        params.put("guseroid", tuseroid);
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("money", price);//红包金额
        params.put("remark", message);
        MAQuery.ajax0(getContext(), true, URL + USER_SERVICE, params, callBack);
    }

    public static void openRedPacket(String sdocno, MStringCallback callBack) {
        // Opens a red packet by document number through command getredbag.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "getredbag");
        params.put("docno", sdocno);
        MAQuery.ajax(getContext(), true, URL + USER_SERVICE, params, callBack);
    }

    //============================================群红包=======================================

    public static void sendTeamRedPacket(String id, String price, String message,
                                         String type, String numsize, MStringCallback callBack) {
        // Group red packet: sender and guid from the current user, with group id, total amount,
        // note, type and number of people forwarded as strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "sendgroupbag");
        params.put("suseroid", Global.getUserInstance().getUseroid());
        params.put("guid", Global.getUserInstance().getGuid());
        params.put("groupid", id);//群ID
        params.put("money", price);//总金额
        params.put("remark", message);//备注
        params.put("type", type);
        params.put("numsize", numsize);//人数
        MAQuery.ajax0(getContext(), true, URL + USER_SERVICE, params, callBack);
    }

    public static void openTeamRedPacket(String sdocno, String id, MStringCallback callBack) {
        // Opens a group red packet by document number within the given group.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "getgroupbag");
        params.put("docno", sdocno);
        params.put("groupid", id);
        MAQuery.ajax(getContext(), true, URL + USER_SERVICE, params, callBack);
    }

    /**
     * 创建房间号
     *
     * @param creator
     * @param roomName
     * @param startTime
     * @param endTime
     * @param member
     * @param callBack
     */
    public static void createRoom(String creator, String roomName, String startTime, String endTime
            , String member, MStringCallback callBack) {
        // The full parameter map is written to the debug log under the tag framework before the
        // request is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "chatroomadd");
        params.put("creator", creator);
        params.put("name", roomName);//房间名称
        params.put("sdate", startTime);
        params.put("edate", endTime);
        params.put("userlist", member);
        Log.d("framework", "createRoom: " + params.toString());
        MAQuery.ajax(getContext(), true, URL + CHATROOMSERVICE_SERVICE, params, callBack);
    }

    public static void closeRoom(String creator, String roomId, MStringCallback callBack) {
        // valid is sent as the text false produced by String.valueOf, with the creator and room
        // id.
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "chatroomswitch");
        params.put("creator", creator);
        params.put("roomid", roomId);
        params.put("valid", String.valueOf(false));
        MAQuery.ajax(getContext(), true, URL + CHATROOMSERVICE_SERVICE, params, callBack);
    }

    public static void focusAdd(String id, MStringCallback callBack) {
        // Follows the user given by id under followid.
        HashMap<String, String> params = new HashMap<>();
        params.put("followid", id);
        MAQuery.ajax(getContext(), true, URL + USER_SERVICE + "/contacts", params, callBack);
    }

    public static void focusDel(String id, MStringCallback callBack) {
        // Removes a follow entry by id at UserService/deleteContacts.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        MAQuery.ajax(getContext(), true, URL + USER_SERVICE + "/deleteContacts", params, callBack);
    }

    /**
     * 关注列表
     *
     * @param context
     * @param isNeedLoading
     * @param callBack
     */
    public static void focusList(Context context, boolean isNeedLoading, MStringCallback callBack) {
        // Lists followed contacts with an empty map.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedLoading, URL + USER_SERVICE + "/contactsList", params, callBack);
    }

    public static void payment(Context context, String mobileNo, String rechargeAmount, MStringCallback callBack) {
        // useroid comes from the current user; phone number and amount are sent as given to
        // payment/phoneInfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", Global.getUserInstance().getUseroid());
        params.put("mobileNo", mobileNo);
        params.put("rechargeAmount", rechargeAmount);
        MAQuery.ajax0(context, true, URL + "payment/phoneInfo", params, callBack);
    }

    public static void phonePay(Context context, String billId, String password, MStringCallback callBack) {
        // Pays a phone bill by billId with the password hashed twice with MD5, through ajax0.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", Global.getUserInstance().getUseroid());
        params.put("billId", billId);
        params.put("password", MD5Util.MD5(MD5Util.MD5(password)));
        MAQuery.ajax0(context, true, URL + "payment/phonepayBill", params, callBack);
    }

    /**
     * 获取费用
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param projectId
     * @param province
     * @param city
     * @param callBack
     */
    public static void payList(Context context, String pageNo, String pageSize, String projectId, String province, String city, MStringCallback callBack) {
        // Fetches fee items with page number and page size passed as strings, plus project,
        // province and city.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", Global.getUserInstance().getUseroid());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("projectId", projectId);
        params.put("province", province);
        params.put("city", city);
        MAQuery.ajax0(context, true, URL + "/payment/patList", params, callBack);
    }

    /**
     * 创建订单
     *
     * @param context
     * @param itemId
     * @param rechargeAccount
     * @param money
     * @param projectId
     * @param callBack
     */
    public static void creatLiveBill(Context context, String itemId, String rechargeAccount, String money, String projectId, MStringCallback callBack) {
        // Creates a payment bill for the item, account, amount and project, with useroid from the
        // current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", Global.getUserInstance().getUseroid());
        params.put("itemId", itemId);
        params.put("rechargeAccount", rechargeAccount);
        params.put("money", money);
        params.put("projectId", projectId);
        MAQuery.ajax0(context, true, URL + "/payment/creatLiveBill", params, callBack);
    }

    /**
     * 缴费记录
     *
     * @param context
     * @param isNeedLoading
     * @param callBack
     */
    public static void billList(Context context, boolean isNeedLoading, MStringCallback callBack) {
        // Lists the current user's bills through ajax0.
        HashMap<String, String> params = new HashMap<>();
        params.put("useroid", Global.getUserInstance().getUseroid());
        MAQuery.ajax0(context, isNeedLoading, URL + "/payment/billList", params, callBack);
    }

    /**
     * 查询订单
     *
     * @param context
     * @param billId
     * @param callBack
     */
    public static void getBillDetail(Context context, String billId, MStringCallback callBack) {
        // Loads one bill's details by billId; no user field is added here.
        HashMap<String, String> params = new HashMap<>();
        params.put("billId", billId);
        MAQuery.ajax0(context, true, URL + "/payment/orderDetails", params, callBack);
    }

    public static void getTripUrl(Context context, boolean isNeedloading, MStringCallback callBack) {
        // Sends an empty map to trave/touristPlateEntrance.
        HashMap<String, String> params = new HashMap<>();
        MAQuery.ajax(context, isNeedloading, URL + TRAVE + "touristPlateEntrance", params, callBack);
    }

    public static void travelPointList(Context context, boolean isNeedloading, int pageno, MStringCallback callBack) {
        // Pages travel points with a fixed version value.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageno + "");
        params.put("version", "3.0");
        MAQuery.ajax(context, isNeedloading, URL + TRAVE + "travelPointList", params, callBack);
    }

    public static void travelPointDetail(Context context, boolean isNeedloading, int pageno,
                                         String oid, MStringCallback callBack) {
        // Pages the details of one travel point; oid goes under pointId.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageno + "");
        params.put("pointId", oid);
        params.put("version", "3.0");
        MAQuery.ajax(context, isNeedloading, URL + TRAVE + "travelPointDetail", params, callBack);
    }

    /**
     * Loads the member list from disk on first use. A null result from readMembers leaves the
     * field null, so later calls read the file again.
     */
    public static ArrayList<User> getMemberlist() {
        if (memberlist == null) {
            memberlist = readMembers();
        }
        return memberlist;
    }

    /**
     * Updates memory at once and writes the cache on a background thread, so getMemberlist returns
     * the new list even before the file is written.
     */
    public static void setMemberList(ArrayList<User> users) {
        memberlist = users;
        writeMembers(users);
    }

    /**
     * Returns false and shows a toast only when there is no active network. An active network that
     * is not yet connected still returns true.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = mgr.getActiveNetworkInfo();
        if (networkinfo == null) {
            MToast.showToast(context, "网络连接失败，请检查网络设置。", 2000);
            return false;
        }
        return true;
    }

    // 关闭 Android P 上访问隐藏 API 时的警告弹窗
    @SuppressLint("PrivateApi")
    private void closeAndroidPDialog() {
        // Two independent reflection steps, each in its own try, so a failure in the first still
        // lets the second run. The first looks up the String constructor of PackageParser$Package
        // and makes it accessible without calling it. The second gets the current ActivityThread
        // through its static currentActivityThread method and sets its mHiddenApiWarningShown
        // field to true. Any exception, for example NoSuchFieldException if the field is absent,
        // is printed and otherwise ignored.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
