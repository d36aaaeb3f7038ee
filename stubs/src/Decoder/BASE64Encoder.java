// Stand-in for Decoder.BASE64Encoder (a copy of sun.misc.BASE64Encoder): java.util.Base64, lines of 76.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] b) {
        return new String(Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(b), StandardCharsets.US_ASCII);
    }
}
