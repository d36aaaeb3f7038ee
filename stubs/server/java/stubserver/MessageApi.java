// Server stand-in: the system messages each user gets when things happen, each with a push that waits
// for a phone with the user's alias (the memid the app sets at login) to fetch it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageApi {
    /** message categories: type -> name */
    static final String[][] TYPES = {{"SPTZ", "审批通知"}, {"MYSPTZ", "审批回馈"}, {"RZTZ", "日志审阅"}, {"MYRZTZ", "日志反馈"}, {"TZGG", "通知公告"}, {"SPHYYQ", "视频会议"}};

    /** Tells a user of an event: title (as the app routes it), text, the document and its kind. */
    static void tell(Store store, String useroid, String type, String title, String content, String docno, String entrytype) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgid", store.nextId("m"));
        m.put("touser", useroid);
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("msgdate", Store.now());
        m.put("docno", docno);
        m.put("entrytype", entrytype);
        m.put("bl_read", "N");
        store.table("messages").add(0, m);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("alias", store.userById(useroid).memid);
        push.put("alert", title);
        push.put("extra", StubServer.GSON.toJson(Map.of("type", type, "msgid", m.get("msgid"))));
        store.table("pushes").add(push);
    }

    private static List<Map<String, Object>> mine(Store store, String useroid, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : store.table("messages")) {
            if (useroid.equals(m.get("touser")) && type.equals(m.get("type"))) rows.add(m);
        }
        return rows;
    }

    /** The caller's message named by msgid. */
    private static Map<String, Object> message(Store store, StubServer.Request r) {
        Map<String, Object> m = store.row("messages", "msgid", r.get("msgid"), "消息不存在");
        if (!r.user().useroid.equals(m.get("touser"))) throw new StubServer.Fail("消息不存在");
        return m;
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("MsgService/unreadmsgnum", r -> {
            String me = r.user().useroid;
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (String[] t : TYPES) {
                int num = 0;
                for (Map<String, Object> m : store.table("messages")) {
                    if (me.equals(m.get("touser")) && t[0].equals(m.get("type")) && "N".equals(m.get("bl_read"))) num++;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", t[0]);
                row.put("name", t[1]);
                row.put("num", num);
                rows.add(row);
                total += num;
            }
            StubServer.Reply reply = StubServer.ok(rows);
            reply.put("total", total);
            return reply;
        });
        // a category's messages, newest first, 15 a page
        s.route("MsgService/unreadmsgnumlist", r -> {
            List<Map<String, Object>> mine = mine(store, r.user().useroid, r.get("type"));
            int from = Math.min(mine.size(), (r.page() - 1) * 15);
            return new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + 15)));
        });
        s.route("MsgService?readmsg", r -> {
            message(store, r).put("bl_read", "Y");
            return "";
        });
        s.route("MsgService?msgdetail", r -> message(store, r));
        s.route("MsgService?msgdelete", r -> {
            store.table("messages").remove(message(store, r));
            return "";
        });
        // the push service: a phone fetches (and so takes) the pushes waiting for its alias, oldest first
        s.route("push/fetch", r -> {
            List<Map<String, Object>> waiting = new ArrayList<>();
            for (Map<String, Object> p : store.table("pushes")) if (r.get("alias").equals(p.get("alias"))) waiting.add(p);
            store.table("pushes").removeAll(waiting);
            return waiting;
        });
        s.route("MsgService/deleteMsg", r -> {
            store.table("messages").removeAll(mine(store, r.user().useroid, r.get("type")));
            return "";
        });
    }
}
