/*
 * Stub server: the start's endpoints: version.do (update check), splash.do (splash ad; the environment variable
 * LOGIN_TYPE, when set, replaces its login type) and the agreement page.
 */
package stub;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class StartApi {
    static void register() {
        StubServer.route("version.do", StartApi::version);
        StubServer.route("splash.do", StartApi::splash);
        StubServer.route("scjtxy.html", req -> new String(Files.readAllBytes(StubServer.dir("static/agreement.html").toPath()), "UTF-8"));
    }

    @SuppressWarnings("unchecked")
    private static Object splash(StubServer.Req req) {
        Map<String, Object> splash = (Map<String, Object>) ((Map<?, ?>) StubServer.data("start.json")).get("splash");
        String loginType = System.getenv("LOGIN_TYPE");
        if (loginType != null) splash.put("logintype", loginType);
        return splash;
    }

    /** hasnew: 0 when the app's version is the latest, else 1 (optional) or 2 (forced). */
    private static Object version(StubServer.Req req) {
        Map<?, ?> latest = (Map<?, ?>) ((Map<?, ?>) StubServer.data("start.json")).get("version");
        String newVersion = (String) latest.get("newversion");
        Map<String, Object> r = new LinkedHashMap<>();
        if (compare(req.param("version", "0"), newVersion) >= 0) {
            r.put("hasnew", "0");
            return r;
        }
        r.put("hasnew", Boolean.TRUE.equals(latest.get("forced")) ? "2" : "1");
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("newversion", newVersion);
        msg.put("prompt", latest.get("prompt"));
        r.put("updatemsg", msg);
        r.put("downloadurl", latest.get("downloadurl"));
        return r;
    }

    /** Compares dotted versions part by part as numbers: 1.9 < 1.10 < 2.0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
