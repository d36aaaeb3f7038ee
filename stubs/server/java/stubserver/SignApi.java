// Server stand-in: attendance sign-in and sign-out at the company's place, field sign-ins with a
// photo, their records and details.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SignApi {
    /** "1" a sign-in is due (none succeeded today), else "2" a sign-out. */
    static String due(Store store, String me) {
        String today = Store.now().substring(0, 10);
        for (Map<String, Object> s : store.table("signs")) {
            if (me.equals(s.get("useroid")) && "1".equals(s.get("status")) && "1".equals(s.get("succyn"))
                    && ((String) s.get("signdt")).startsWith(today)) return "2";
        }
        return "1";
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("WorkService?signinremind", r -> {
            String status = due(store, r.user().useroid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("status", status);
            info.put("remindmsg", "1".equals(status) ? "今日尚未签到" : "下班请记得签退");
            info.put("majorkey", "");
            info.put("placelong", Double.parseDouble(store.company.entlong));
            info.put("placelat", Double.parseDouble(store.company.entlat));
            return info;
        });
        // the set hours of each status (table signhours: status, start, end as HH:mm, end excluded)
        s.route("WorkService/checkSign", r -> {
            String status = due(store, r.user().useroid);
            String now = Store.now().substring(11, 16);
            Map<String, Object> h = store.row("signhours", "status", status, "未设置考勤时间");
            if (now.compareTo((String) h.get("start")) < 0 || now.compareTo((String) h.get("end")) >= 0) {
                throw new StubServer.Fail("未在规定时间段签到,是否继续?");
            }
            return "";
        });
        s.route("WorkService?addsignmsg", r -> {
            Store.User u = r.user();
            String status = r.get("status"), succyn = r.get("succyn");
            if (!status.matches("[12]")) throw new StubServer.Fail("签到状态错误");
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("majorkey", store.nextId("sg"));
            sign.put("useroid", u.useroid);
            sign.put("signdt", Store.now());
            sign.put("signplace", r.get("splace"));
            sign.put("succyn", succyn);
            sign.put("status", status);
            sign.put("reason", r.get("reason"));
            sign.put("slong", r.get("slong"));
            sign.put("slat", r.get("slat"));
            store.table("signs").add(0, sign);
            StubServer.Reply reply = StubServer.ok("");
            reply.put("msg", ("1".equals(status) ? "签到" : "签退") + ("1".equals(succyn) ? "成功" : "失败:" + r.get("reason")));
            return reply;
        });
        s.route("WorkService?signlist", r -> {
            String me = r.user().useroid;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sign : store.table("signs")) if (me.equals(sign.get("useroid"))) rows.add(sign);
            return LogApi.page(rows, r.page());
        });
        s.route("OutWorkService/saveOutWork", r -> {
            Store.User u = r.user();
            byte[] photo = r.files.get("file0");
            if (photo == null) throw new StubServer.Fail("请上传图片");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", store.nextId("ow"));
            out.put("useroid", u.useroid);
            out.put("address", r.get("address"));
            out.put("remark", r.get("remark"));
            out.put("addtime", Store.now());
            out.put("imgurl", store.keepFile(r, photo));
            store.table("outworks").add(0, out);
            StubServer.Reply reply = StubServer.ok("");
            reply.put("msg", "外勤签到成功");
            return reply;
        });
        s.route("OutWorkService/OutWorkList", r -> {
            String me = r.user().useroid;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> out : store.table("outworks")) if (me.equals(out.get("useroid"))) rows.add(out);
            return rows;
        });
        // type "0" an attendance record by its majorkey, "1" a field sign-in by its id
        s.route("OutWorkService/WorkDetails", r -> {
            r.user();
            boolean field = "1".equals(r.get("type"));
            Map<String, Object> row = field ? store.row("outworks", "id", r.get("docno"), "记录不存在")
                    : store.row("signs", "majorkey", r.get("docno"), "记录不存在");
            Store.User u = store.userById((String) row.get("useroid"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("memname", u.memname);
            d.put("userimg", u.iconimageurl);
            d.put("remark", field ? row.get("remark") : "");
            d.put("imgurl", field ? row.get("imgurl") : "");
            d.put("succyn", field ? "1" : row.get("succyn"));
            d.put("failreason", field ? "" : row.get("reason"));
            d.put("status", field ? "" : row.get("status"));
            d.put("addtime", row.get(field ? "addtime" : "signdt"));
            d.put("address", row.get(field ? "address" : "signplace"));
            return d;
        });
        // a setting of the stand-in: the set hours of a status (status, start, end), for the tests
        s.route("stub/signhours", r -> {
            Map<String, Object> h = store.row("signhours", "status", r.get("status"), "no such status");
            h.put("start", r.get("start"));
            h.put("end", r.get("end"));
            return "";
        });
    }
}
