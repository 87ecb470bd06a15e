package app.util.keys;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Switches of the signed JSON client and the request signature it sends as x-tr-signature.
 */
public class FeatureFlags {
    public static boolean debugEnabled;
    /** Selects the second key of AesDecryptor. */
    public static boolean useAltKey;

    /**
     * SHA-256, in hex, of the request's parts as "name=value" lines sorted by name. The gateway
     * computes the same from the request it receives.
     */
    @SuppressWarnings("unchecked")
    public static String sign(String method, String accept, String contentType, String url, String content) {
        Map<String, String> parts = new HashMap<>();
        parts.put("method", method.toUpperCase());
        parts.put("accept", accept);
        parts.put("contentType", contentType);
        parts.put("url", url);
        parts.put("content", content);
        List<Map.Entry<String, String>> entries = new ArrayList<>(parts.entrySet());
        Collections.sort(entries, new KeyComparator(new FeatureFlags()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
