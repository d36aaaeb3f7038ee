// Server stand-in: work logs (daily D, weekly W, monthly M) with their reviewers, log drafts (in the
// draft box's table "drafts", listed by ApprovalApi), and the time off records.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LogApi {
    /** rows of a list's page (1-based, 15 a page) */
    static <T> List<T> page(List<T> rows, int page) {
        int size = 15;
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static String kind(Object logtype) {
        return "W".equals(logtype) ? "周报" : "M".equals(logtype) ? "月报" : "日报";
    }

    /** The log's reviewers in level order. */
    static List<Map<String, Object>> reviews(Store store, Object loghoid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : store.table("logreviews")) if (d.get("loghoid").equals(loghoid)) rows.add(d);
        rows.sort((a, b) -> Integer.parseInt((String) a.get("rseq")) - Integer.parseInt((String) b.get("rseq")));
        return rows;
    }

    /** The reviewer whose turn it is: the first without a review time, or null. */
    static Map<String, Object> current(Store store, Object loghoid) {
        for (Map<String, Object> d : reviews(store, loghoid)) if ("".equals(d.get("apprtime"))) return d;
        return null;
    }

    /** Sends a log: approverlist "1!useroid@2!useroid", notelist "useroid,useroid", photos file0..file3. */
    static Map<String, Object> addLog(Store store, StubServer.Request r, Store.User u, String logtype) {
        if (!logtype.matches("[DWM]")) throw new StubServer.Fail("日志类型错误");
        String compwork = r.need("compwork", "请填写工作内容");
        String approvers = r.need("approverlist", "请选择审批人");
        Map<String, Object> log = new LinkedHashMap<>();
        String id = store.nextId("log");
        log.put("loghoid", id);
        log.put("useroid", u.useroid);
        log.put("logtype", logtype);
        log.put("logdate", Store.now().substring(0, 10));
        log.put("compwork", compwork);
        for (String k : new String[]{"unfinish", "coordwork", "memo"}) log.put(k, r.get(k));
        log.put("filldate", Store.now());
        log.put("memname", u.memname);
        log.put("userimageurl", u.iconimageurl);
        List<String> noteNames = new ArrayList<>();
        List<String> noteIds = new ArrayList<>();
        for (String oid : r.get("notelist").split(",")) {
            Store.User n = store.userById(oid.trim());
            if (n != null) {
                noteIds.add(n.useroid);
                noteNames.add(n.memname);
            }
        }
        log.put("note", noteNames);
        log.put("noteids", noteIds);
        List<Object> img = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            byte[] f = r.files.get("file" + i);
            if (f != null) {
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("url", store.keepFile(r, f));
                img.add(pic);
            }
        }
        log.put("img", img);
        for (String pair : approvers.split("@")) {
            String[] lv = pair.split("!");
            Store.User a = lv.length == 2 ? store.userById(lv[1]) : null;
            if (a == null) throw new StubServer.Fail("审批人不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("logdoid", store.nextId("ld"));
            d.put("loghoid", id);
            d.put("rseq", lv[0]);
            d.put("appruserid", a.useroid);
            d.put("apprname", a.memname);
            d.put("apprtime", "");
            d.put("opinion", "");
            store.table("logreviews").add(d);
        }
        store.table("logs").add(0, log);
        String kind = kind(logtype);
        MessageApi.tell(store, (String) current(store, id).get("appruserid"), "RZTZ", kind + "审阅", u.memname + "提交了" + kind + ",请审阅", id, "RZTZ");
        for (String n : noteIds) MessageApi.tell(store, n, "RZTZ", kind + "通知", u.memname + "抄送给您一份" + kind, id, "RZTZ");
        return log;
    }

    /** A log a user received: copied to them, or theirs to review once the levels before have. */
    static boolean received(Store store, Map<String, Object> log, String me) {
        if (((List<?>) log.get("noteids")).contains(me)) return true;
        for (Map<String, Object> d : reviews(store, log.get("loghoid"))) {
            if (me.equals(d.get("appruserid"))) return true;
            if ("".equals(d.get("apprtime"))) return false;
        }
        return false;
    }

    static Map<String, Object> draft(Store store, Store.User u, String hoid) {
        for (Map<String, Object> d : store.table("drafts")) {
            if (d.get("hoid").equals(hoid) && u.useroid.equals(d.get("useroid"))) return d;
        }
        throw new StubServer.Fail("草稿不存在");
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("newWork/addlog", r -> {
            addLog(store, r, r.user(), r.get("logtype"));
            return "";
        });
        s.route("WorkService?sendloglist", r -> {
            String me = r.user().useroid, type = r.get("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> log : store.table("logs")) {
                if (me.equals(log.get("useroid")) && (type.isEmpty() || type.equals(log.get("logtype")))) rows.add(log);
            }
            return page(rows, r.page());
        });
        s.route("WorkService?giveloglist", r -> {
            String me = r.user().useroid, type = r.get("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> log : store.table("logs")) {
                if (received(store, log, me) && (type.isEmpty() || type.equals(log.get("logtype")))) rows.add(log);
            }
            return page(rows, r.page());
        });
        // a log's reviewers (data) and the log (data1); a draft box editor asks for its draft here too
        s.route("WorkService?logdetail", r -> {
            Store.User u = r.user();
            String id = r.get("loghoid");
            for (Map<String, Object> log : store.table("logs")) {
                if (log.get("loghoid").equals(id)) {
                    StubServer.Reply reply = StubServer.ok(reviews(store, id));
                    reply.put("data1", log);
                    return reply;
                }
            }
            StubServer.Reply reply = StubServer.ok(new ArrayList<>());
            reply.put("data1", draft(store, u, id));
            return reply;
        });
        // offworkdoid: the reviewer row (logdoid) being answered
        s.route("WorkService?modlog", r -> {
            Store.User u = r.user();
            Map<String, Object> d = store.row("logreviews", "logdoid", r.get("offworkdoid"), "日志不存在");
            if (!u.useroid.equals(d.get("appruserid")) || !"".equals(d.get("apprtime"))) throw new StubServer.Fail("您不是当前审阅人");
            if (current(store, d.get("loghoid")) != d) throw new StubServer.Fail("请等待上一级审阅");
            d.put("apprtime", Store.now());
            d.put("opinion", r.get("opinion"));
            Map<String, Object> log = store.row("logs", "loghoid", d.get("loghoid"), "日志不存在");
            String kind = kind(log.get("logtype"));
            MessageApi.tell(store, (String) log.get("useroid"), "MYRZTZ", kind + "审阅反馈", u.memname + "已审阅您的" + kind + ": " + r.get("opinion"), (String) log.get("loghoid"), "MYRZTZ");
            Map<String, Object> next = current(store, d.get("loghoid"));
            if (next != null) {
                MessageApi.tell(store, (String) next.get("appruserid"), "RZTZ", kind + "审阅", log.get("memname") + "提交了" + kind + ",请审阅", (String) log.get("loghoid"), "RZTZ");
            }
            return "";
        });

        // log drafts: typeId d/w/m, content the finished work, plus the submitted fields
        s.route("SystemService/logDraft", r -> {
            Store.User u = r.user();
            String logtype = r.get("logtype");
            if (!logtype.matches("[DWM]")) throw new StubServer.Fail("日志类型错误");
            Map<String, Object> d = new LinkedHashMap<>(r.params);
            d.remove("guid");
            d.put("hoid", store.nextId("dr"));
            d.put("typeId", logtype.toLowerCase());
            d.put("useroid", u.useroid);
            d.put("content", r.get("compwork"));
            d.put("filldt", Store.now());
            store.table("drafts").add(0, d);
            return "";
        });
        s.route("SystemService/logDraftXg", r -> {
            Map<String, Object> d = draft(store, r.user(), r.get("hoid"));
            for (String k : new String[]{"compwork", "unfinish", "coordwork", "memo"}) d.put(k, r.get(k));
            d.put("content", r.get("compwork"));
            d.put("filldt", Store.now());
            return "";
        });
        s.route("SystemService/logDraftTj", r -> {
            Store.User u = r.user();
            Map<String, Object> d = draft(store, u, r.get("hoid"));
            addLog(store, r, u, r.get("logtype"));
            store.table("drafts").remove(d);
            return "";
        });

        // time off: type 1 年假, 2 调休, 3 事假; dates yyyy-MM-dd; data2 the user's totals
        s.route("apiGoodRestManage/goodRestList", r -> {
            String me = r.user().useroid;
            String type = r.get("type"), start = r.get("timeStart"), end = r.get("timeEnd");
            String name = type.isEmpty() ? "" : new String[]{"年假", "调休", "事假"}[Integer.parseInt(type) - 1];
            List<Map<String, Object>> rows = new ArrayList<>();
            double used = 0;
            for (Map<String, Object> rest : store.table("rests")) {
                if (!me.equals(rest.get("useroid"))) continue;
                used += Double.parseDouble((String) rest.get("day"));
                String day = (String) rest.get("rest_time");
                if ((name.isEmpty() || name.equals(rest.get("type"))) && (start.isEmpty() || day.compareTo(start) >= 0)
                        && (end.isEmpty() || day.substring(0, 10).compareTo(end) <= 0)) rows.add(rest);
            }
            double allowed = 0;
            for (Map<String, Object> q : store.table("restquota")) if (me.equals(q.get("useroid"))) allowed = Double.parseDouble((String) q.get("days"));
            Map<String, Object> totals = new LinkedHashMap<>();
            totals.put("num", days(used));
            totals.put("remainder", days(allowed - used));
            List<Object> data2 = new ArrayList<>();
            data2.add(totals);
            StubServer.Reply reply = StubServer.ok(page(rows, r.page()));
            reply.put("data2", data2);
            return reply;
        });
    }

    static String days(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
