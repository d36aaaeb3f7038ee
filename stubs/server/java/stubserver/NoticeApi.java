// Server stand-in: the company's notices, who read and liked each, and the replies.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NoticeApi {
    static final String[] LISTED = {"noticeid", "title", "content", "fillurname", "filluroid", "filldate", "detailimageurl"};

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> notice, String name) {
        return (List<Object>) notice.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A member as the detail's lists show them. */
    static Map<String, Object> person(Store.User u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userid", u.useroid);
        p.put("memnane", u.memname);
        p.put("positiondscr", u.positiondscr);
        p.put("imgurl", u.iconimageurl);
        return p;
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("NoticeService?GetNoticeList", r -> {
            r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> n : store.table("notices")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : LISTED) row.put(k, n.get(k));
                rows.add(row);
            }
            return rows;
        });
        // a new notice goes to the top of the list, and every other member is told of it
        s.route("NoticeService?SubmitNotice", r -> {
            Store.User me = r.user();
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("noticeid", store.nextId("N"));
            n.put("title", r.need("title", "请输入公告标题"));
            n.put("content", r.need("content", "请输入公告正文"));
            n.put("fillurname", me.memname);
            n.put("filluroid", me.useroid);
            n.put("filldate", Store.now());
            n.put("detailimageurl", "");
            n.put("images", r.get("images"));
            store.table("notices").add(0, n);
            for (Store.User u : store.users) {
                if (u != me) MessageApi.tell(store, u.useroid, "TZGG", "通知公告", n.get("title").toString(), n.get("noticeid").toString(), "TZGG");
            }
            return "";
        });
        // opening a notice marks it read by the caller
        s.route("NoticeService?GetNoticeInfo", r -> {
            Store.User me = r.user();
            Map<String, Object> n = store.row("notices", "noticeid", r.get("noticeid"), "公告不存在");
            Map<String, Object> readTimes = new LinkedHashMap<>();
            for (Object o : list(n, "readers")) {
                Map<?, ?> read = (Map<?, ?>) o;
                readTimes.put(read.get("userid").toString(), read.get("readtime"));
            }
            if (!readTimes.containsKey(me.useroid)) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("userid", me.useroid);
                read.put("readtime", Store.now());
                list(n, "readers").add(read);
                readTimes.put(me.useroid, read.get("readtime"));
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : LISTED) info.put(k, n.get(k));
            List<Object> ulist = new ArrayList<>();
            for (Map.Entry<String, Object> read : readTimes.entrySet()) {
                Map<String, Object> p = person(store.userById(read.getKey()));
                p.put("readtime", read.getValue());
                ulist.add(p);
            }
            for (Store.User u : store.users) {
                if (readTimes.containsKey(u.useroid)) continue;
                Map<String, Object> p = person(u);
                p.put("readtime", "");
                ulist.add(p);
            }
            List<Object> clist = new ArrayList<>();
            for (Object liker : list(n, "likers")) clist.add(person(store.userById(liker.toString())));
            info.put("ownclick", list(n, "likers").contains(me.useroid) ? "1" : "0");
            info.put("rnote", readTimes.size() + "");
            info.put("allnote", store.users.size() + "");
            info.put("ulist", ulist);
            info.put("clicksize", clist.size() + "");
            info.put("clist", clist);
            info.put("revsize", list(n, "reviews").size() + "");
            info.put("nreview", list(n, "reviews"));
            return info;
        });
        // click "1" likes, "0" takes the like back
        s.route("NoticeService?addnoticeclick", r -> {
            String me = r.user().useroid;
            List<Object> likers = list(store.row("notices", "noticeid", r.get("noticeid"), "公告不存在"), "likers");
            likers.remove(me);
            if ("1".equals(r.get("click"))) likers.add(me);
            return "";
        });
        s.route("NoticeService?addNoteReviewid", r -> {
            Store.User me = r.user();
            Map<String, Object> n = store.row("notices", "noticeid", r.get("noticeid"), "公告不存在");
            Map<String, Object> review = person(me);
            review.put("revieweid", store.nextId("R"));
            review.put("notice_review", r.need("review", "请输入回复内容"));
            review.put("stardate", Store.now());
            list(n, "reviews").add(review);
            return "";
        });
    }
}
