/* Stub server: the personal centre's endpoints (feedback, push messages, the user's subscribed columns). */
package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {
    /** Feedback, newest first. */
    private static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    /** Subscribed column ids per login id; a user not yet here has data/mybookcates.json's set. */
    private static final Map<String, List<String>> BOOKED = new LinkedHashMap<>();
    private static long lastTime;

    static void register() {
        StubServer.route("feedback/uploadfeed.do", MineApi::uploadFeed);
        StubServer.route("feedback/list.do", MineApi::feedbackList);
        StubServer.route("pushinfolist.do", MineApi::pushList);
        StubServer.route("mybookcateslist.do", req -> myCates(req.param("loginid")));
        StubServer.route("mybookcates.do", MineApi::book);
    }

    private static synchronized Object uploadFeed(StubServer.Req req) {
        Map<String, Object> r = new LinkedHashMap<>();
        String content = req.param("content").trim();
        if (content.isEmpty() || content.length() > 140) {
            r.put("result", "false");
            r.put("message", "反馈内容应为1到140个字");
            return r;
        }
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("iid", String.valueOf(FEEDBACK.size() + 1));
        item.put("siteid", req.param("siteid", "1"));
        item.put("content", content);
        item.put("contact", req.param("contact"));
        item.put("createtime", String.valueOf(lastTime));
        item.put("loginname", req.param("loginname"));
        FEEDBACK.add(0, item);
        r.put("result", "true");
        r.put("message", "提交成功，感谢您的反馈");
        return r;
    }

    /** type 1 is the first page; type 2 the page after the item created at sendtime. */
    private static synchronized Object feedbackList(StubServer.Req req) {
        long before = req.intParam("type", 1) == 2 ? parse(req.param("sendtime")) : Long.MAX_VALUE;
        int size = req.intParam("page", 10);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> item : FEEDBACK) {
            if (page.size() < size && parse((String) item.get("createtime")) < before) page.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("infolist", page);
        return r;
    }

    /** The pushes sent (data/pushes.json: their titleids), newest first, as one group; type 2 pages on from sendtime. */
    @SuppressWarnings("unchecked")
    private static Object pushList(StubServer.Req req) {
        List<Object> sent = (List<Object>) StubServer.data("pushes.json");
        long before = req.intParam("type", 1) == 2 ? parse(req.param("sendtime")) : Long.MAX_VALUE;
        List<Map<String, Object>> pushes = new ArrayList<>();
        for (Map<String, Object> a : ContentApi.articles()) {
            if (sent.contains(a.get("titleid")) && parse(ContentApi.str(a, "time")) < before) {
                Map<String, Object> t = new LinkedHashMap<>(a);
                t.remove("res");
                pushes.add(t);
            }
        }
        pushes.sort((a, b) -> Long.compare(parse(ContentApi.str(b, "time")), parse(ContentApi.str(a, "time"))));
        List<Map<String, Object>> page = pushes.subList(0, Math.min(req.intParam("page", 10), pushes.size()));
        return ContentApi.map("flag", String.valueOf(sent.size()), "resource", Arrays.asList(ContentApi.map(
                "resourceid", "push", "resname", "推送消息", "infonum", String.valueOf(page.size()), "resourcetitle", page)));
    }

    /** The user's columns in the columns' reply form. */
    @SuppressWarnings("unchecked")
    private static synchronized Object myCates(String loginid) {
        List<String> ids = booked(loginid);
        List<Object> columns = new ArrayList<>();
        for (Object group : ((Map<String, Object>) ContentApi.content().get("columns")).values()) {
            for (Map<String, Object> column : ContentApi.list(group)) {
                if (ids.contains(ContentApi.str(column, "resourceid"))) columns.add(column);
            }
        }
        return ContentApi.map("flag", String.valueOf(ids.size()), "resource", columns);
    }

    /** type 1 subscribes the user to column resourceid, any other type unsubscribes. */
    private static synchronized Object book(StubServer.Req req) {
        List<String> ids = booked(req.param("loginid"));
        String id = req.param("resourceid");
        ids.remove(id);
        if (req.intParam("type", 1) == 1) ids.add(id);
        return ContentApi.map("result", "true", "message", "");
    }

    @SuppressWarnings("unchecked")
    private static List<String> booked(String loginid) {
        return BOOKED.computeIfAbsent(loginid, k -> new ArrayList<>((List<String>) StubServer.data("mybookcates.json")));
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
