// Server stand-in: approval requests of the six kinds (leave, expense, business trip, going out,
// requisition, general), the optional rows their forms show, and the drafts saved from the forms.
//
// Table "requests", one row a request, kept as the detail screens (SPDetailActivity1..6) read it, so
// a detail reply is the row itself: every submitted param under the name the detail reads
// (offreason->reason, offdays->days, cardno->candno, purdetall->purdetail, sdata/sdate->stdt and
// edate->enddt for trip and going out, wagentposit->wagntposit, email->emal, resdscr->resdecr,
// reqdept->peqdept), approverlist and notelist as submitted ("1!U1@2!U2", "U3,U4"), plus
// docno (also under <kind>hoid), type (OFFWORK EXP BUSITRIP GOUT REQUIST COMMON), status (NA),
// revoke ("1": the submitter may still revoke), useroid and memname (the submitter), userimageurl,
// filldt/filldate, contdesc (the lists' line: submitter and main field), curdoid (the approver step
// now due), approvers [{rseq, appruserid, apprname, <kind>doid, apprtime, appropin, opinion}] one a
// level (appropin "NA" once the level is due, "" before; apprtime "" until answered), note (the
// copied people's names), notes (their useroids) and img [{url}] (the photos). ApprovalApi moves it on.
// Table "drafts", one row a draft as the draft box's Draft reads it (hoid, typeId qj bx cc wc wp ty,
// content, filldt) plus useroid and every submitted param under its own name.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WorkApi {
    /** kind (route and field prefix), type, draft typeId, the title's word, the field a draft box shows */
    static final String[][] KINDS = {
            {"offwork", "OFFWORK", "qj", "请假", "offreason"},
            {"exp", "EXP", "bx", "报销", "expitems"},
            {"busitrip", "BUSITRIP", "cc", "出差", "tripmission"},
            {"gout", "GOUT", "wc", "外出", "goutreson"},
            {"requist", "REQUIST", "wp", "物品领用", "resdscr"},
            {"common", "COMMON", "ty", "通用", "apprcontent"}};

    /** submitted name -> the name the detail screens read, per kind */
    static final Map<String, String[]> RENAMES = Map.of(
            "offwork", new String[]{"offreason", "reason", "offdays", "days"},
            "exp", new String[]{"cardno", "candno", "purdetall", "purdetail"},
            "busitrip", new String[]{"sdata", "stdt", "edate", "enddt"},
            "gout", new String[]{"sdate", "stdt", "edate", "enddt", "wagentposit", "wagntposit", "email", "emal"},
            "requist", new String[]{"resdscr", "resdecr", "reqdept", "peqdept"},
            "common", new String[]{});

    /** A request's fields as the detail screens read them, from the submitted params. */
    static Map<String, Object> detailFields(String kind, Map<String, String> params) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().matches("guid|command|file[0-3]")) row.put(e.getKey(), e.getValue());
        }
        String[] names = RENAMES.get(kind);
        for (int i = 0; i < names.length; i += 2) row.put(names[i + 1], row.remove(names[i]) == null ? "" : params.get(names[i]));
        // numeric columns: age a whole number, money with two decimals (an empty one is 0)
        if (row.containsKey("memage")) row.put("memage", number(row.get("memage"), "%.0f"));
        for (String k : new String[]{"budcost", "tripadv"}) if (row.containsKey(k)) row.put(k, number(row.get(k), "%.2f"));
        return row;
    }

    private static String number(Object v, String format) {
        try {
            return String.format(format, Double.parseDouble(String.valueOf(v)));
        } catch (NumberFormatException e) {
            return String.format(format, 0.0);
        }
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("WorkService?showappricon", r -> {
            r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> row : store.table("appricons")) {
                if (r.get("tablename").equals(row.get("tablename"))) rows.add(row);
            }
            return rows;
        });
        for (String[] k : KINDS) {
            String kind = k[0];
            s.route("newWork/add" + (kind.equals("exp") ? "rexp" : kind), r -> submit(store, r, k));
            s.route("newWork/" + kind + "List", r -> recent(store, r.user(), k[1], "approvers"));
            s.route("newWork/" + kind + "Notelist", r -> recent(store, r.user(), k[1], "notes"));
            s.route("SystemService/" + kind + "Draft", r -> {
                Store.User u = r.user();
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("hoid", store.nextId("DR"));
                d.put("typeId", k[2]);
                d.put("content", k[3] + ": " + r.get(k[4]));
                d.put("filldt", Store.now());
                d.put("useroid", u.useroid);
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!e.getKey().matches("guid|useroid|command")) d.put(e.getKey(), e.getValue());
                }
                store.table("drafts").add(0, d);
                return "";
            });
        }
    }

    /** Stores a submitted request and tells its first approver and the copied people. */
    static Object submit(Store store, StubServer.Request r, String[] k) {
        Store.User me = r.user();
        String kind = k[0];
        String docno = store.nextId(k[1]);
        Map<String, Object> row = detailFields(kind, r.params);
        row.put("docno", docno);
        row.put(kind + "hoid", docno);
        row.put("type", k[1]);
        row.put("status", "NA");
        row.put("revoke", "1");
        row.put("useroid", me.useroid);
        row.put("memname", me.memname);
        row.put("userimageurl", me.iconimageurl);
        row.put("filldt", Store.now());
        row.put("filldate", row.get("filldt"));
        row.put("contdesc", me.memname + "：" + r.get(k[4]));
        List<Map<String, Object>> approvers = new ArrayList<>();
        for (String step : r.need("approverlist", "请选择审批人").split("@")) {
            String[] seqUser = step.split("!");
            Store.User a = store.userById(seqUser[1]);
            if (a == null) throw new StubServer.Fail("审批人不存在");
            Map<String, Object> ap = new LinkedHashMap<>();
            ap.put("rseq", seqUser[0]);
            ap.put("appruserid", a.useroid);
            ap.put("apprname", a.memname);
            ap.put(kind + "doid", store.nextId("AP"));
            ap.put("apprtime", "");
            ap.put("appropin", "");
            ap.put("opinion", "");
            approvers.add(ap);
        }
        approvers.get(0).put("appropin", "NA");
        row.put("approvers", approvers);
        row.put("curdoid", approvers.get(0).get(kind + "doid"));
        List<String> note = new ArrayList<>(), notes = new ArrayList<>();
        for (String id : r.get("notelist").split(",")) {
            Store.User c = store.userById(id.trim());
            if (c != null && !notes.contains(c.useroid)) {
                notes.add(c.useroid);
                note.add(c.memname);
            }
        }
        row.put("note", note);
        row.put("notes", notes);
        List<Map<String, Object>> img = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            byte[] file = r.files.get("file" + i);
            if (file != null) img.add(new LinkedHashMap<>(Map.of("url", store.keepFile(r, file))));
        }
        row.put("img", img);
        store.table("requests").add(0, row);
        String first = (String) approvers.get(0).get("appruserid");
        MessageApi.tell(store, first, "SPTZ", k[3] + "审批", me.memname + "提交了" + k[3] + "申请,请您审批", docno, k[1]);
        for (String c : notes) {
            MessageApi.tell(store, c, "SPTZ", k[3] + "通知", me.memname + "的" + k[3] + "申请抄送给您", docno, k[1]);
        }
        return "";
    }

    /** The people (approvers or copied) of the user's requests of a type, the latest first. */
    private static List<Object> recent(Store store, Store.User me, String type, String field) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> row : store.table("requests")) {
            if (!me.useroid.equals(row.get("useroid")) || !type.equals(row.get("type")) || !(row.get(field) instanceof List)) continue;
            for (Object o : (List<?>) row.get(field)) {
                String id = o instanceof Map ? (String) ((Map<?, ?>) o).get("appruserid") : (String) o;
                if (!ids.contains(id)) ids.add(id);
            }
        }
        List<Object> users = new ArrayList<>();
        for (String id : ids) users.add(store.view(store.userById(id)));
        return users;
    }
}
