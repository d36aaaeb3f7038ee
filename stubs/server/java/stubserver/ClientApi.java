// Server stand-in: clients, owned by users, with their levels.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class ClientApi {
    static void register(StubServer s) {
        Store store = s.store;
        s.route("CustomerService?custlvlist", r -> {
            r.user();
            return store.table("levels");
        });
        s.route("appUser/addcust", r -> {
            Store.User u = r.user();
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("custoid", store.nextId("c"));
            c.put("useroid", u.useroid);
            c.put("custname", r.need("custname", "请输入客户名称"));
            String lv = r.need("custlv", "请选择客户等级");
            c.put("custlvoid", lv);
            for (Map<String, Object> l : store.table("levels")) if (lv.equals(l.get("lvoid"))) c.put("lvdscr", l.get("lcdscr"));
            for (String k : new String[]{"custzone", "custaddr", "incharge", "phone", "memo", "custdynamic"}) c.put(k, r.get(k));
            c.put("createdate", Store.now());
            store.table("clients").add(0, c);
            return "";
        });
    }
}
