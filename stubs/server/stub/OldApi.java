/* Stub server: the endpoints that only the older screens call (road congestion). */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OldApi {
    static void register() {
        // The roads ranked by their jammed length, longest first.
        StubServer.route("getRoadRank.do", req -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> roads = new ArrayList<>((List<Map<String, Object>>) StubServer.data("roads.json"));
            roads.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("congest_length_3")),
                    Double.parseDouble((String) a.get("congest_length_3"))));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", roads);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", result);
            return reply;
        });
    }
}
