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
        s.route("MsgService/unreadmsgnum", r -> {
            r.user();
            return 0;
        });
    }
}
