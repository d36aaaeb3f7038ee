// Server stand-in: login, members and the unread count.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountApi {
    static void checkSms(Store store, String phone, String code) {
        if (!code.equals(store.smsCodes.get(phone))) throw new StubServer.Fail("验证码错误");
        store.smsCodes.remove(phone);
    }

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
            if (!r.get("sales").isEmpty()) return ClientApi.salesMembers(store, r);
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
                    row.put("grouptype", "1");
                    row.put("sum", store.users.stream().filter(u -> u.entoid.equals(d.entoid)).count() + "");
                    rows.add(row);
                }
            } else {
                for (Store.User u : store.users) if (u.entoid.equals(id)) rows.add(store.view(u));
            }
            return rows;
        });
        s.route("UserService?changeuserinfo", r -> {
            Store.User u = r.user();
            u.memname = r.need("memname", "请输入姓名");
            u.positiondscr = r.get("posdscr");
            return "";
        });
        // the avatar upload carries no session: it only keeps the picture and gives its address
        s.route("UserService/head?upload", r -> {
            byte[] file = r.files.get("file0");
            if (file == null) throw new StubServer.Fail("请选择图片");
            return store.keepFile(r, file);
        });
        s.route("UserService?changeusericon", r -> {
            r.user().iconimageurl = r.need("imagename", "请上传头像");
            return "";
        });
        s.route("UserService/picture?companyRegist", r -> {
            Map<String, Object> reg = new java.util.LinkedHashMap<>();
            for (String k : new String[]{"mobilephone", "username", "company", "numcard", "place"}) {
                reg.put(k, r.need(k, "请填写完整信息"));
            }
            if (r.files.get("file0") == null || r.files.get("file1") == null) throw new StubServer.Fail("请上传两张证件照片");
            reg.put("photo1", store.keepFile(r, r.files.get("file0")));
            reg.put("photo2", store.keepFile(r, r.files.get("file1")));
            store.table("registrations").add(reg);
            StubServer.Reply reply = StubServer.ok("");
            reply.put("msg", "提交成功,请等待审核");
            return reply;
        });
        // the SMS stands in for the phone: the code is written to the log
        s.route("appUser/sMSCode", r -> {
            String phone = r.need("mobilephone", "请输入手机号");
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            store.smsCodes.put(phone, code);
            StubServer.log("SMS to " + phone + ": 验证码 " + code);
            StubServer.Reply reply = StubServer.ok("");
            reply.put("msg", "验证码已发送");
            return reply;
        });
        s.route("stub/sms", r -> store.smsCodes.getOrDefault(r.get("phone"), ""));
        s.route("appUser/ckCustRegist", r -> {
            r.user();
            checkSms(store, r.need("phone", "请输入手机号"), r.need("phoneCode", "请输入验证码"));
            return "";
        });
    }
}
