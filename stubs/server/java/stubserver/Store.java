// State of the server stand-in, in memory, seeded from stubs/server/seed.json.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static class Company {
        public String enterpriseoid, entname, entaddr, entlat, entlong;
    }

    public static class Department {
        public String entoid, entname;
    }

    public static class User {
        public String useroid, memid, mobilephone, password, memname, positiondscr, memtype, memtypename, entoid, leader, talkStatus;
        public String iconimageurl = "";
        /** the password as the app sends it (md5 of md5), once it has been changed */
        public String passward;
        public boolean manager;
    }

    public Company company;
    /** named tables of rows, each row as the app reads it (the field names of its entities) */
    public Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** phone -> the latest SMS code sent to it */
    public Map<String, String> smsCodes = new HashMap<>();
    /** uploaded files, served under files/ */
    public Map<String, byte[]> files = new HashMap<>();
    private int lastId = 100;
    public List<Department> departments = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** guid of a login -> its user */
    public final transient Map<String, User> sessions = new HashMap<>();

    private transient File seed;

    public static Store load(File seed) throws IOException {
        Store store = StubServer.GSON.fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Store.class);
        store.seed = seed;
        return store;
    }

    /** Back to the seeded state (the tests start each case from it). */
    void reseed() {
        try {
            Store fresh = load(seed);
            for (java.lang.reflect.Field f : Store.class.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isTransient(mod)) f.set(this, f.get(fresh));
            }
            sessions.clear();
        } catch (IOException | IllegalAccessException e) {
            throw new StubServer.Fail(e.toString());
        }
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.mobilephone.equals(phone)) return u;
        return null;
    }

    public User userById(String useroid) {
        for (User u : users) if (u.useroid.equals(useroid)) return u;
        return null;
    }

    public Department department(String entoid) {
        for (Department d : departments) if (d.entoid.equals(entoid)) return d;
        return null;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The row of a table whose field has the value, or a failure with the message. */
    public Map<String, Object> row(String table, String field, Object value, String missing) {
        for (Map<String, Object> row : table(table)) if (String.valueOf(value).equals(String.valueOf(row.get(field)))) return row;
        throw new StubServer.Fail(missing);
    }

    public String nextId(String prefix) {
        return prefix + (++lastId);
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Keeps an upload and gives its address. */
    public String keepFile(StubServer.Request r, byte[] data) {
        String name = nextId("f") + ".jpg";
        files.put(name, data);
        return r.base + "files/" + name;
    }

    public String newSession(User u) {
        String guid = UUID.randomUUID().toString();
        sessions.put(guid, u);
        return guid;
    }

    /** A user as the app's User entity reads it. */
    public Map<String, Object> view(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "2");
        m.put("useroid", u.useroid);
        m.put("memid", u.memid);
        m.put("accid", u.useroid);
        m.put("memname", u.memname);
        m.put("num", u.mobilephone);
        m.put("iconimageurl", u.iconimageurl);
        m.put("positiondscr", u.positiondscr);
        m.put("memtype", u.memtype);
        m.put("memtypename", u.memtypename);
        m.put("entoid", u.entoid);
        Department d = department(u.entoid);
        m.put("entname", d == null ? "" : d.entname);
        m.put("enterpriseoid", company.enterpriseoid);
        m.put("topenterpriseoid", company.enterpriseoid);
        m.put("topentname", company.entname);
        m.put("entaddr", company.entaddr);
        m.put("entlat", company.entlat);
        m.put("entlong", company.entlong);
        m.put("talkStatus", u.talkStatus);
        return m;
    }

    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
