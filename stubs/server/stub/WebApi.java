/*
 * Stub server: the JSSDK platform behind the light apps (web pages). getAppSecret.do gives the key,
 * secret and modules of a registered light app (data/lightapps.json) by its page URL and refuses any
 * other; statisticsUserData.do checks each usage report (token, key and secret) and stores it.
 * The light-app pages themselves are static/light/*.html.
 */
package stub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebApi {
    /** The usage reports received, in order (statisticsType 1 open, 2 close, 3 error). */
    public static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());

    static void register() {
        StubServer.route("getAppSecret.do", req -> {
            Map<String, Object> app = app(req.param("appUrl"));
            if (app == null) return ContentApi.map("result", "false", "message", "应用未登记");
            return ContentApi.map("key", app.get("key"), "secret", app.get("secret"), "modules", app.get("modules"));
        });
        StubServer.route("statisticsUserData.do", req -> {
            String token = md5(req.param("uniquecode") + "YOUR_TOKEN_SALT");
            Map<String, Object> app = null;
            for (Map<String, Object> a : apps()) if (req.param("key").equals(a.get("key"))) app = a;
            if (!token.equals(req.param("tokenuuid"))) return ContentApi.map("result", "false", "message", "token error");
            if (app == null || !req.param("secret").equals(app.get("secret")))
                return ContentApi.map("result", "false", "message", "unknown app");
            REPORTS.add(new LinkedHashMap<>(req.params));
            return ContentApi.map("result", "true");
        });
    }

    private static List<Map<String, Object>> apps() {
        return ContentApi.list(((Map<?, ?>) StubServer.data("lightapps.json")).get("apps"));
    }

    private static Map<String, Object> app(String url) {
        for (Map<String, Object> a : apps()) if (url.equals(a.get("url"))) return a;
        return null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
