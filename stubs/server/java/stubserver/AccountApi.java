// Server stand-in: login, codes and passwords, members, profile, company registration, version, feedback.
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
            String hash = u.passward != null ? u.passward : Store.md5(Store.md5(u.password));
            if (!hash.equalsIgnoreCase(r.get("passward"))) {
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
        // the image code is sent as text for the app to draw; the log shows it as the picture would
        s.route("appUser/gainCode", r -> {
            String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder code = new StringBuilder();
            java.util.Random random = new java.util.Random();
            for (int i = 0; i < 4; i++) code.append(chars.charAt(random.nextInt(chars.length())));
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            row.put("yzmId", store.nextId("yzm"));
            row.put("yzm", code.toString());
            store.table("imagecodes").add(row);
            StubServer.log("image code " + row.get("yzmId") + ": " + code);
            return row;
        });
        s.route("stub/imagecode", r -> {
            List<Map<String, Object>> codes = store.table("imagecodes");
            return codes.isEmpty() ? "" : codes.get(codes.size() - 1).get("yzm");
        });
        // the SMS stands in for the phone: the code is written to the log
        s.route("appUser/sMSCode", r -> {
            String phone = r.need("mobilephone", "请输入手机号");
            // type 1 (forgotten or changed password): a registered phone and the image code first
            if (r.get("type").equals("1")) {
                if (store.userByPhone(phone) == null) throw new StubServer.Fail("该手机号未注册");
                Map<String, Object> image = null;
                for (Map<String, Object> row : store.table("imagecodes")) if (row.get("yzmId").equals(r.get("yzmId"))) image = row;
                if (image == null || !r.get("yzm").equalsIgnoreCase((String) image.get("yzm"))) throw new StubServer.Fail("图形验证码错误");
                store.table("imagecodes").remove(image);
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            store.smsCodes.put(phone, code);
            StubServer.log("SMS to " + phone + ": 验证码 " + code);
            StubServer.Reply reply = StubServer.ok("");
            reply.put("msg", "验证码已发送");
            return reply;
        });
        s.route("appUser/forgetpassword", r -> {
            String phone = r.need("phone", "请输入手机号");
            Store.User u = store.userByPhone(phone);
            if (u == null) throw new StubServer.Fail("该手机号未注册");
            String psw = r.need("psw1", "请输入新密码");
            if (!psw.equals(r.get("psw2"))) throw new StubServer.Fail("两次密码不一致");
            checkSms(store, phone, r.need("phoneCode", "请输入验证码"));
            u.passward = psw;
            return "";
        });
        // the newest version offered is the last row of the seeded "versions"
        s.route("SystemService/verson", r -> {
            List<Map<String, Object>> versions = store.table("versions");
            return versions.get(versions.size() - 1);
        });
        s.route("MsgService?suggestion", r -> {
            Store.User u = r.user();
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            row.put("useroid", u.useroid);
            row.put("memname", u.memname);
            row.put("content", r.need("content", "请输入您的意见或建议"));
            row.put("date", Store.now());
            store.table("suggestions").add(row);
            return "";
        });
        s.route("stub/sms", r -> store.smsCodes.getOrDefault(r.get("phone"), ""));
        // the feedback kept, as the office reads it
        s.route("stub/suggestions", r -> store.table("suggestions"));
        s.route("appUser/ckCustRegist", r -> {
            r.user();
            checkSms(store, r.need("phone", "请输入手机号"), r.need("phoneCode", "请输入验证码"));
            return "";
        });
    }
}
