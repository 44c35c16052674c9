/*
 * Stub server: the home page's endpoints. weather_new.do answers by citycode from data/home.json
 * (resultcode "200" with result{airindex, sk, future[], index[]}; an unknown city gets resultcode "202").
 * chancates.do answers ContentApi's columns of the channel followed by every column below them, each with
 * its parid, from content.json and home.json together: the app files those by parid (hot services, zone
 * apps), since no other request fetches them. Registered after ContentApi, so this chancates.do is used.
 */
package stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeApi {

    static void register() {
        StubServer.route("weather_new.do", req -> weather(req.param("citycode")));
        StubServer.route("chancates.do", req -> channelTree(req.param("channelid")));
    }

    /** data/home.json, with "~/" standing for the static folder's URL as in content.json. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> home() throws IOException {
        byte[] text = Files.readAllBytes(StubServer.dir("data/home.json").toPath());
        return (Map<String, Object>) Json.parse(new String(text, StandardCharsets.UTF_8).replace("~/", ContentApi.STATIC));
    }

    private static Object weather(String cityCode) throws IOException {
        Object result = ((Map<?, ?>) home().get("weather")).get(cityCode);
        if (result == null) return ContentApi.map("resultcode", "202", "reason", "查询不到该城市的天气");
        return ContentApi.map("resultcode", "200", "reason", "查询成功", "result", result);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> channelTree(String channelId) throws IOException {
        Map<String, Object> reply = ContentApi.columns(channelId, "");
        List<Map<String, Object>> resources = ContentApi.list(reply.get("resource"));
        Map<String, Object> content = ContentApi.content();
        Map<String, Object> shared = (Map<String, Object>) content.get("columns");
        Map<String, Object> own = (Map<String, Object>) home().get("columns");
        Set<String> seen = new HashSet<>();
        for (Map<String, Object> r : resources) seen.add(ContentApi.str(r, "resourceid"));
        List<Map<String, Object>> below = new ArrayList<>();
        for (int i = 0; i < resources.size() + below.size(); i++) {
            Map<String, Object> parent = i < resources.size() ? resources.get(i) : below.get(i - resources.size());
            String parentId = ContentApi.str(parent, "resourceid");
            List<Map<String, Object>> children = new ArrayList<>(ContentApi.list(shared.get(parentId)));
            children.addAll(ContentApi.list(own.get(parentId)));
            int order = 0;
            for (Map<String, Object> c : children) {
                if (!seen.add(ContentApi.str(c, "resourceid"))) continue;
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.put("parid", parentId);
                m.put("orderid", order++);
                m.put("time", content.get("flag"));
                below.add(m);
            }
        }
        resources.addAll(below);
        return reply;
    }
}
