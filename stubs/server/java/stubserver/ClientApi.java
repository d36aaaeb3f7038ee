// Server stand-in: clients, owned by users, with their levels, monthly targets and orders; the
// sales figures computed from the orders. A user's team is the user and everyone under them (by
// each user's "leader").
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

class ClientApi {
    /** true when u is root or under root by the leaders */
    static boolean inTeam(Store store, Store.User u, String root) {
        for (Store.User at = u; at != null; at = at.leader == null ? null : store.userById(at.leader)) {
            if (at.useroid.equals(root)) return true;
        }
        return false;
    }

    static Store.User owner(Store store, Map<String, Object> client) {
        return store.userById(String.valueOf(client.get("useroid")));
    }

    static List<Map<String, Object>> clientsOf(Store store, String useroid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.table("clients")) if (useroid.equals(c.get("useroid"))) rows.add(c);
        return rows;
    }

    /** The orders of the owners' clients whose date starts with the period ("yyyy-MM" or "yyyy-MM-dd"). */
    static List<Map<String, Object>> orders(Store store, Predicate<Store.User> owners, String period) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : store.table("orders")) {
            Map<String, Object> c = store.row("clients", "custoid", o.get("custoid"), "客户不存在");
            if (owners.test(owner(store, c)) && String.valueOf(o.get("dilldt")).startsWith(period)) rows.add(o);
        }
        return rows;
    }

    static BigDecimal amount(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** deals: orders done (OP) or paid (CL), not NA; received: their recamount; outstanding: the rest */
    static boolean deal(Map<String, Object> o) {
        return !"NA".equals(o.get("rstatus"));
    }

    static BigDecimal received(Map<String, Object> o) {
        return amount(o.get("recamount")).min(amount(o.get("ordamount")));
    }

    static BigDecimal outstanding(Map<String, Object> o) {
        return amount(o.get("ordamount")).subtract(received(o)).max(BigDecimal.ZERO);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** Sell's fields for one period: prefix "d_" for the day, "" for the month. */
    static void figures(Map<String, Object> into, String prefix, List<Map<String, Object>> orders) {
        int cj = 0, sk = 0, unsk = 0;
        BigDecimal cjamt = BigDecimal.ZERO, skamt = BigDecimal.ZERO, unskamt = BigDecimal.ZERO;
        for (Map<String, Object> o : orders) {
            if (!deal(o)) continue;
            cj++;
            cjamt = cjamt.add(amount(o.get("ordamount")));
            if (received(o).signum() > 0) sk++;
            skamt = skamt.add(received(o));
            if (outstanding(o).signum() > 0) unsk++;
            unskamt = unskamt.add(outstanding(o));
        }
        into.put(prefix + "cjnum", cj + "");
        into.put(prefix + "cjamt", money(cjamt));
        into.put(prefix + "sknum", sk + "");
        into.put(prefix + "skamt", money(skamt));
        into.put(prefix + "unsknum", unsk + "");
        into.put(prefix + "unskamt", money(unskamt));
    }

    /** status YCJ deals, YSK with money received, DSK with money outstanding */
    static int count(List<Map<String, Object>> orders, String status) {
        int n = 0;
        for (Map<String, Object> o : orders) {
            if (!deal(o)) continue;
            if (status.equals("YCJ") || status.equals("YSK") && received(o).signum() > 0 || status.equals("DSK") && outstanding(o).signum() > 0) n++;
        }
        return n;
    }

    static Map<String, Object> departmentRow(Store.Department d, Object count, String countField) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", "1");
        row.put("entname", d.entname);
        row.put("enterpriseoid", d.entoid);
        row.put("entoid", d.entoid);
        row.put("grouptype", "1");
        row.put(countField, count + "");
        return row;
    }

    /**
     * The team of root in a department, as member rows (type 2); in root's own department also a
     * row (type 1) for each other department the team reaches, with countField summing its members.
     */
    static List<Object> teamRows(Store store, Store.User root, String entoid, boolean withRoot, String countField, ToIntFunction<Store.User> count) {
        List<Object> rows = new ArrayList<>();
        Map<String, Integer> others = new LinkedHashMap<>();
        for (Store.User u : store.users) {
            if (!inTeam(store, u, root.useroid) || !withRoot && u == root) continue;
            if (u.entoid.equals(entoid)) {
                Map<String, Object> row = store.view(u);
                row.put(countField, count.applyAsInt(u) + "");
                rows.add(row);
            } else if (entoid.equals(root.entoid)) {
                others.merge(u.entoid, count.applyAsInt(u), Integer::sum);
            }
        }
        for (Map.Entry<String, Integer> e : others.entrySet()) rows.add(departmentRow(store.department(e.getKey()), e.getValue(), countField));
        return rows;
    }

    static Map<String, Object> owned(Store store, Store.User u, String custoid) {
        Map<String, Object> c = store.row("clients", "custoid", custoid, "客户不存在");
        if (!u.useroid.equals(c.get("useroid"))) throw new StubServer.Fail("只能修改自己的客户");
        return c;
    }

    static Map<String, Object> order(StubServer.Request r, Map<String, Object> o) {
        o.put("orddscr", r.need("orddscr", "请输入订单名称"));
        o.put("ordamount", r.need("ordamount", "请输入订单金额"));
        o.put("recamount", r.need("recamount", "请输入收款金额"));
        o.put("rstatus", r.need("rstatus", "请选择订单状态"));
        o.put("memo", r.get("memo"));
        return o;
    }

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
            for (String k : new String[]{"custzone", "custaddr", "phone", "memo", "custdynamic"}) c.put(k, r.get(k));
            // the detail shows the person in charge under "ischarge"
            c.put("ischarge", r.get("incharge"));
            c.put("createdate", Store.now());
            store.table("clients").add(0, c);
            return "";
        });
        s.route("CustomerService?custlist", r -> {
            r.user();
            return clientsOf(store, r.need("useroid", "缺少用户"));
        });
        // by level, 10 a page, read by the app under "date"
        s.route("CustomerService/custStyleList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : clientsOf(store, r.get("useroid"))) {
                if (r.get("lvoid").isEmpty() || r.get("lvoid").equals(c.get("custlvoid"))) rows.add(c);
            }
            int from = Math.min(rows.size(), (r.page() - 1) * 10);
            StubServer.Reply reply = StubServer.ok("");
            reply.put("date", rows.subList(from, Math.min(rows.size(), from + 10)));
            return reply;
        });
        s.route("CustomerService?custNextlist", r -> {
            r.user();
            Store.User root = store.userById(r.get("useroid"));
            if (root == null) throw new StubServer.Fail("用户不存在");
            return teamRows(store, root, r.get("entoid"), false, "sum", u -> 1);
        });
        // a client's or its owner's name, among the clients of the caller's team
        s.route("CustomerService?queryBycust", r -> {
            Store.User me = r.user();
            String text = r.need("username", "请输入员工姓名");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : store.table("clients")) {
                Store.User o = owner(store, c);
                if (inTeam(store, o, me.useroid) && (String.valueOf(c.get("custname")).contains(text) || o.memname.contains(text))) rows.add(c);
            }
            return rows;
        });
        s.route("CustomerService?custdetail", r -> {
            r.user();
            Map<String, Object> c = new LinkedHashMap<>(store.row("clients", "custoid", r.get("custoid"), "客户不存在"));
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : store.table("orders")) if (c.get("custoid").equals(o.get("custoid"))) orders.add(o);
            c.put("custorder", orders);
            return c;
        });
        s.route("CustomerService?addmodmonth", r -> {
            Map<String, Object> c = owned(store, r.user(), r.get("custoid"));
            c.put("mtarget", r.need("mtarget", "请输入本月目标"));
            c.put("mforecast", r.need("mforecast", "请输入本月预测"));
            c.put("closeingdt", r.need("closeingdate", "请输入预计成交日期"));
            return "";
        });
        s.route("CustomerService?addorder", r -> {
            Map<String, Object> c = owned(store, r.user(), r.get("custoid"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderoid", store.nextId("o"));
            o.put("custoid", c.get("custoid"));
            order(r, o).put("dilldt", Store.now());
            store.table("orders").add(0, o);
            return "";
        });
        s.route("CustomerService?updateorder", r -> {
            owned(store, r.user(), r.get("custoid"));
            order(r, store.row("orders", "orderoid", r.get("orderoid"), "订单不存在"));
            return "";
        });
        // the team's figures for today and this month, or for a day chosen from the archives
        s.route("CustomerService?sealdetail", r -> {
            r.user();
            String root = r.need("useroid", "缺少用户");
            Predicate<Store.User> team = u -> inTeam(store, u, root);
            String day = r.get("searchdate").isEmpty() ? Store.now().substring(0, 10) : r.get("searchdate");
            Map<String, Object> sell = new LinkedHashMap<>();
            sell.put("title", r.get("searchdate").isEmpty() ? "金额" : day + " 金额");
            figures(sell, "d_", orders(store, team, day));
            figures(sell, "", orders(store, team, day.substring(0, 7)));
            return sell;
        });
        // the days the team has orders, newest first
        s.route("CustomerService?sealchives", r -> {
            r.user();
            String root = r.need("useroid", "缺少用户");
            TreeSet<String> days = new TreeSet<>(java.util.Comparator.reverseOrder());
            for (Map<String, Object> o : orders(store, u -> inTeam(store, u, root), "")) days.add(String.valueOf(o.get("dilldt")).substring(0, 10));
            List<Object> rows = new ArrayList<>();
            for (String d : days) rows.add(java.util.Collections.singletonMap("searchdate", d));
            return rows;
        });
    }

    /** UserService?entmemberlist with "sales": the team's members, each with the count of their own orders. */
    static Object salesMembers(Store store, StubServer.Request r) {
        r.user();
        Store.User root = store.userById(r.get("useroid"));
        if (root == null) throw new StubServer.Fail("用户不存在");
        String period = Store.now().substring(0, r.get("datetype").equals("day") ? 10 : 7);
        String status = r.get("status");
        return teamRows(store, root, r.get("entoid"), true, "recamount", u -> count(orders(store, v -> v == u, period), status));
    }
}
