// Server stand-in: the approval lists (mine, to approve), a request's detail, the approvers' answers,
// revoking, and the draft box (list, delete, clear; a request draft saved again or submitted).
// Requests and drafts are WorkApi's "requests" and "drafts" rows.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ApprovalApi {
    /** the revoke routes' names, in the order of WorkApi.KINDS */
    private static final String[] REVOKES = {"Offwork", "Exp", "Busitrip", "GoOut", "Requist", "Common"};

    static void register(StubServer s) {
        Store store = s.store;
        s.route("WorkService?accraditationlist", r -> {
            Store.User me = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : store.table("requests")) {
                if (me.useroid.equals(row.get("useroid")) && matches(row, r)) rows.add(row);
            }
            return page(rows, r);
        });
        s.route("approval/accoperationlist", r -> {
            Store.User me = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : store.table("requests")) {
                if (reached(row, me) && matches(row, r) && String.valueOf(row.get("memname")).contains(r.get("memname").trim())) rows.add(row);
            }
            StubServer.Reply reply = StubServer.ok("");
            reply.put("date", page(rows, r));
            return reply;
        });
        for (int i = 0; i < WorkApi.KINDS.length; i++) {
            String[] k = WorkApi.KINDS[i];
            String kind = k[0];
            // a request, or a draft of the user (the draft screens load theirs by the same call)
            s.route("WorkService?appr" + kind, r -> {
                Store.User me = r.user();
                String id = r.get(kind + "hoid");
                for (Map<String, Object> row : store.table("requests")) if (id.equals(row.get("docno"))) return row;
                return WorkApi.detailFields(kind, strings(draft(store, me, id)));
            });
            s.route("WorkService?modappr" + kind, r -> answer(store, r.user(), r, k));
            s.route("newWork/workRevoke" + REVOKES[i], r -> {
                Store.User me = r.user();
                Map<String, Object> row = store.row("requests", "docno", r.get("hoid"), "申请不存在");
                if (!me.useroid.equals(row.get("useroid")) || !"1".equals(row.get("revoke"))) throw new StubServer.Fail("该申请不能撤销");
                row.put("status", "2");
                row.put("revoke", "2");
                return "";
            });
            s.route("SystemService/" + kind + "DraftXg", r -> {
                Map<String, Object> d = draft(store, r.user(), r.get("hoid"));
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!e.getKey().matches("guid|useroid|command|hoid")) d.put(e.getKey(), e.getValue());
                }
                d.put("content", k[3] + ": " + r.get(k[4]));
                d.put("filldt", Store.now());
                return "";
            });
            s.route("SystemService/" + kind + "DraftTj", r -> {
                Map<String, Object> d = draft(store, r.user(), r.params.remove("hoid"));
                Object done = WorkApi.submit(store, r, k);
                store.table("drafts").remove(d);
                return done;
            });
        }
        s.route("SystemService/logDraftList", r -> {
            Store.User me = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> d : store.table("drafts")) if (me.useroid.equals(d.get("useroid"))) rows.add(d);
            return page(rows, r);
        });
        s.route("SystemService/logDraftDelete", r -> {
            store.table("drafts").remove(draft(store, r.user(), r.get("msgId")));
            return "";
        });
        s.route("SystemService/logDraftClear", r -> {
            String me = r.user().useroid;
            store.table("drafts").removeIf(d -> me.equals(d.get("useroid")));
            return "";
        });
    }

    /** The type and status filters ("" for all). */
    private static boolean matches(Map<String, Object> row, StubServer.Request r) {
        return (r.get("type").isEmpty() || r.get("type").equals(row.get("type")))
                && (r.get("status").isEmpty() || r.get("status").equals(row.get("status")));
    }

    /** Whether the request has come to one of the user's approver levels. */
    private static boolean reached(Map<String, Object> row, Store.User me) {
        for (Map<String, Object> ap : approvers(row)) {
            if (me.useroid.equals(ap.get("appruserid")) && !"".equals(ap.get("appropin"))) return true;
        }
        return false;
    }

    /** A page of 15 list rows as the lists' Shenpi reads them. */
    private static List<Object> page(List<Map<String, Object>> rows, StubServer.Request r) {
        List<Object> out = new ArrayList<>();
        for (int i = (r.page() - 1) * 15; i < Math.min(rows.size(), r.page() * 15); i++) {
            Map<String, Object> row = rows.get(i);
            if (row.containsKey("typeId")) {
                out.add(row);
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("majorkey", row.get("docno"));
            m.put("sptype", row.get("type"));
            m.put("status", row.get("status"));
            m.put("tjdata", row.get("filldt"));
            m.put("contdesc", row.get("contdesc"));
            out.add(m);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> approvers(Map<String, Object> row) {
        return (List<Map<String, Object>>) row.get("approvers");
    }

    private static Map<String, Object> draft(Store store, Store.User me, String hoid) {
        for (Map<String, Object> d : store.table("drafts")) {
            if (me.useroid.equals(d.get("useroid")) && String.valueOf(hoid).equals(d.get("hoid"))) return d;
        }
        throw new StubServer.Fail("草稿不存在");
    }

    private static Map<String, String> strings(Map<String, Object> row) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) m.put(e.getKey(), String.valueOf(e.getValue()));
        return m;
    }

    /**
     * The due approver answers: NEXT or AGR with a further level hands the request on to it, AGR at
     * the last level, DIS and REF end it with that status; the next approver or the submitter is told.
     */
    private static Object answer(Store store, Store.User me, StubServer.Request r, String[] k) {
        String doid = r.get(k[0] + "doid");
        for (Map<String, Object> row : store.table("requests")) {
            List<Map<String, Object>> aps = approvers(row);
            for (int i = 0; i < aps.size(); i++) {
                Map<String, Object> ap = aps.get(i);
                if (!doid.equals(ap.get(k[0] + "doid"))) continue;
                if (!me.useroid.equals(ap.get("appruserid")) || !doid.equals(row.get("curdoid")) || !"NA".equals(row.get("status"))) {
                    throw new StubServer.Fail("当前不是您审批");
                }
                String opin = r.get("appropin");
                boolean last = i == aps.size() - 1;
                if (!opin.matches("AGR|DIS|REF|NEXT")) throw new StubServer.Fail("请选择审批结果");
                if (opin.equals("NEXT") && last) throw new StubServer.Fail("没有下一级审批人");
                ap.put("appropin", opin);
                ap.put("opinion", r.get("opinion"));
                ap.put("apprtime", Store.now());
                String docno = (String) row.get("docno");
                if (!last && opin.matches("AGR|NEXT")) {
                    Map<String, Object> next = aps.get(i + 1);
                    next.put("appropin", "NA");
                    row.put("curdoid", next.get(k[0] + "doid"));
                    MessageApi.tell(store, (String) next.get("appruserid"), "SPTZ", k[3] + "审批", row.get("memname") + "提交了" + k[3] + "申请,请您审批", docno, k[1]);
                } else {
                    row.put("status", opin);
                    row.put("revoke", "0");
                    String result = opin.equals("AGR") ? "已同意" : opin.equals("DIS") ? "不同意" : "已驳回";
                    MessageApi.tell(store, (String) row.get("useroid"), "MYSPTZ", k[3] + "审批回馈", me.memname + result + "您的" + k[3] + "申请", docno, k[1]);
                }
                return "";
            }
        }
        throw new StubServer.Fail("申请不存在");
    }
}
