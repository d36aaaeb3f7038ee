// Server stand-in: login, members and the unread count.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountApi {
    static void register(StubServer s) {
        Store store = s.store;
        s.route("appUser/login", r -> {
            Store.User u = store.userByPhone(r.need("mobilephone", "请输入手机号"));
            if (u == null) throw new StubServer.Fail("该手机号未注册");
            if (!Store.md5(Store.md5(u.password)).equalsIgnoreCase(r.get("passward"))) {
                throw new StubServer.Fail("密码错误");
            }
            Map<String, Object> user = store.view(u);
            user.put("guid", store.newSession(u));
            return user;
        });
        s.route("UserService?entMemberAllList", r -> {
            r.user();
            List<Object> all = new ArrayList<>();
            for (Store.User u : store.users) all.add(store.view(u));
            return all;
        });
        // the company's id lists its departments (type 1), a department's id its members (type 2)
        s.route("UserService?entmemberlist", r -> {
            r.user();
            String id = r.get("entoid");
            List<Object> rows = new ArrayList<>();
            if (id.equals(store.company.enterpriseoid)) {
                for (Store.Department d : store.departments) {
                    Map<String, Object> row = new java.util.LinkedHashMap<>();
                    row.put("type", "1");
                    row.put("entname", d.entname);
                    row.put("enterpriseoid", d.entoid);
                    row.put("entoid", d.entoid);
                    row.put("memname", d.entname);
                    rows.add(row);
                }
            } else {
                for (Store.User u : store.users) if (u.entoid.equals(id)) rows.add(store.view(u));
            }
            return rows;
        });
        s.route("MsgService/unreadmsgnum", r -> {
            r.user();
            return 0;
        });
    }
}
