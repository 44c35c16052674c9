/*
 * Stub server: the accounts (login.do, regist.do, sendcode.do, updatepass.do, destory.do), users kept in memory
 * by login id. Password accounts (type "0" e-mail, "1" phone) keep the MD5 of their password, as login.do sends it;
 * a phone registration and every reset need the last code that sendcode.do logged for that phone or login id.
 * Third-party accounts (types "2" to "5") are registered again on every sign-in.
 */
package stub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class UserApi {
    private static final String[] FIELDS = {"loginid", "type", "name", "email", "phone", "headurl"};
    private static final Map<String, Map<String, Object>> USERS = new LinkedHashMap<>();
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();

    static void register() {
        StubServer.route("login.do", UserApi::login);
        StubServer.route("regist.do", UserApi::regist);
        StubServer.route("sendcode.do", UserApi::sendCode);
        StubServer.route("updatepass.do", UserApi::updatePass);
        StubServer.route("destory.do", UserApi::destroy);
    }

    private static synchronized Object login(StubServer.Req req) {
        Map<String, Object> user = USERS.get(req.param("loginid"));
        if (user == null || !req.param("type").equals(user.get("type"))) return reply(false, "账号不存在");
        if (!req.param("password").equalsIgnoreCase((String) user.get("password"))) return reply(false, "密码错误");
        Map<String, Object> r = reply(true, "登录成功");
        for (String key : FIELDS) r.put(key, user.get(key));
        return r;
    }

    private static synchronized Object regist(StubServer.Req req) {
        String id = req.param("loginid");
        String type = req.param("type");
        boolean password = "0".equals(type) || "1".equals(type);
        if (id.isEmpty()) return reply(false, "账号不能为空");
        if (password && USERS.containsKey(id)) return reply(false, "该账号已注册");
        if ("1".equals(type) && !useCode(id, req.param("phonecode"))) return reply(false, "验证码错误");
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : FIELDS) user.put(key, req.param(key));
        if (password) user.put("password", md5(req.param("password")));
        USERS.put(id, user);
        return reply(true, "注册成功");
    }

    private static synchronized Object sendCode(StubServer.Req req) {
        String id = req.param("phone", req.param("loginid"));
        if (id.isEmpty() || req.params.containsKey("loginid") && !USERS.containsKey(id)) return reply(false, "账号不存在");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(id, code);
        StubServer.log("sendcode " + id + " code " + code);
        return reply(true, "验证码已发送");
    }

    private static synchronized Object updatePass(StubServer.Req req) {
        String id = req.param("loginid");
        Map<String, Object> user = USERS.get(id);
        if (user == null) return reply(false, "账号不存在");
        if (!useCode(id, req.param("phonecode"))) return reply(false, "验证码错误");
        user.put("password", md5(req.param("password")));
        return reply(true, "密码已重置");
    }

    private static synchronized Object destroy(StubServer.Req req) {
        return USERS.remove(req.param("loginid")) != null ? reply(true, "账号已注销") : reply(false, "账号不存在");
    }

    /** Whether the code is the last one sent to the id; a right code is used up. */
    private static boolean useCode(String id, String code) {
        if (code.isEmpty() || !code.equals(CODES.get(id))) return false;
        CODES.remove(id);
        return true;
    }

    private static Map<String, Object> reply(boolean ok, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", String.valueOf(ok));
        r.put("message", message);
        return r;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
