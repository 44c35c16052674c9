/* Stub server: the personal centre's endpoints (feedback, push messages, the user's subscribed columns). */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {
    /** Feedback, newest first. */
    private static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    /** Subscribed column ids per login id; a user not yet here has the data file's default set. */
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

    /** The pushes sent, newest first, as one resource group; type 2 pages on from the time in sendtime. */
    @SuppressWarnings("unchecked")
    private static Object pushList(StubServer.Req req) {
        List<Map<String, Object>> sent = (List<Map<String, Object>>) StubServer.data("pushes.json");
        String before = req.intParam("type", 1) == 2 ? req.param("sendtime") : "";
        int size = req.intParam("page", 10);
        List<Object> titles = new ArrayList<>();
        for (Map<String, Object> push : sent) {
            if (titles.size() < size && (before.isEmpty() || ((String) push.get("time")).compareTo(before) < 0)) {
                titles.add(push);
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("resourceid", "push");
        group.put("resname", "推送消息");
        group.put("infonum", String.valueOf(titles.size()));
        group.put("resourcetitle", titles);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("flag", sent.isEmpty() ? "0" : sent.get(0).get("time"));
        List<Object> groups = new ArrayList<>();
        groups.add(group);
        r.put("resource", groups);
        return r;
    }

    /** The user's columns in the columns' own reply form. */
    @SuppressWarnings("unchecked")
    private static synchronized Object myCates(String loginid) {
        Map<String, Object> data = (Map<String, Object>) StubServer.data("mybookcates.json");
        List<String> ids = booked(loginid, data);
        List<Object> columns = new ArrayList<>();
        for (Map<String, Object> column : (List<Map<String, Object>>) data.get("columns")) {
            if (ids.contains(column.get("resourceid"))) columns.add(column);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("flag", String.valueOf(ids.size()));
        r.put("resource", columns);
        return r;
    }

    /** type 1 subscribes the user to column resourceid, any other type unsubscribes. */
    @SuppressWarnings("unchecked")
    private static synchronized Object book(StubServer.Req req) {
        Map<String, Object> data = (Map<String, Object>) StubServer.data("mybookcates.json");
        List<String> ids = booked(req.param("loginid"), data);
        String id = req.param("resourceid");
        ids.remove(id);
        if (req.intParam("type", 1) == 1) ids.add(id);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", "true");
        r.put("message", "");
        return r;
    }

    @SuppressWarnings("unchecked")
    private static List<String> booked(String loginid, Map<String, Object> data) {
        return BOOKED.computeIfAbsent(loginid, k -> new ArrayList<>((List<String>) data.get("default")));
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
