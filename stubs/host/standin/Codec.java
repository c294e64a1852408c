// Stand-in helper: the app's wire encoding, shared by the API server stand-in and tests.
package standin;

import app.vpn.Rc4Cipher;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Encodes a JSON text as Base64(RC4(key, Base64(utf8(json)))) and back. */
public final class Codec {
    private Codec() {
    }

    public static String encode(String json, String key) {
        byte[] inner = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        byte[] crypted = Rc4Cipher.INSTANCE.rc4Crypt(inner, key);
        return Base64.getEncoder().encodeToString(crypted);
    }

    public static String decode(String body, String key) {
        byte[] crypted = Base64.getMimeDecoder().decode(body.trim());
        byte[] inner = Rc4Cipher.INSTANCE.rc4Crypt(crypted, key);
        return new String(Base64.getMimeDecoder().decode(inner), StandardCharsets.UTF_8);
    }
}
