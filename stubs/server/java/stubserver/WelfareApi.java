// Server stand-in: the work tab's banner entries, each picture a plain block of its colour.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the welfare-list route with the stored rows of the requested type, each linked to a
 * solid-colour PNG built from the row's hex colour on first request and then kept in the store's
 * files.
 */
class WelfareApi {
    static void register(StubServer s) {
        Store store = s.store;
        s.route("UserService?welfarelist", r -> {
            r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> w : store.table("welfare")) {
                if (!r.get("type").equals(w.get("type"))) continue;
                String file = w.get("camid") + ".png";
                store.files.computeIfAbsent(file, k -> png(Integer.parseInt(w.get("colour").toString().substring(1), 16)));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("camid", w.get("camid"));
                row.put("caname", w.get("caname"));
                row.put("caimageurl", r.base + "files/" + file);
                rows.add(row);
            }
            return rows;
        });
    }

    /** A 64x32 PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 32; y++) {
                    z.write(0);
                    for (int x = 0; x < 64; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 32, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
