/*
 * Stub server: the shared content (channels, columns, articles) from data/content.json, in the shapes the
 * app's parsers read: first.do {flag, channels[]} (HomeItem fields), chancates.do / cates.do (ColumnParser:
 * {flag, resource[]}), infolist.do / cardinfolist.do (InfoParser: {flag, resource[{resourceid, resname, infonum,
 * resourcetitle[]}]}), infodetail.do (InfoParser.parseDetail) and getManuscriptByChannelId.do (InfoRepository
 * .fetchManuscripts: {data[]}, 0-based pageNum). An article is listed under each column id in its "res", or under
 * every column that has none of its own when "res" is "*". "~/" in the data stands for the static folder's URL.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentApi {
    static final String STATIC = "http://content-host.example/static/";
    static final int MANUSCRIPT_PAGE = 6;
    private static final String[] CHANNEL_KEYS = {"id", "name", "type", "channeltype", "coltype", "commontype",
            "inventtype", "issearch", "bannerid", "lightappurl", "firstpic"};

    static void register() {
        StubServer.route("first.do", req -> map("flag", content().get("flag"), "channels", channels()));
        StubServer.route("chancates.do", req -> columns(req.param("channelid"), ""));
        StubServer.route("cates.do", req -> columns(req.param("cateid"), req.param("cateid")));
        StubServer.route("infolist.do", req -> infoList(req.param("resourceid"), req.intParam("type", 1),
                req.param("orderid"), req.intParam("page", 10)));
        StubServer.route("cardinfolist.do", req -> infoList(req.param("resourceid"), 1, "", req.intParam("page", 2)));
        StubServer.route("infodetail.do", req -> detail(req.param("titleid"), req.param("resourceid")));
        StubServer.route("getManuscriptByChannelId.do", req -> manuscripts(req.param("channelId"), req.intParam("pageNum", 0)));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> content() {
        return (Map<String, Object>) expand(StubServer.data("content.json"));
    }

    private static Object expand(Object v) {
        if (v instanceof String) return ((String) v).replace("~/", STATIC);
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), expand(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(expand(o));
            return l;
        }
        return v;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Every channel with all HomeItem keys present (absent ones as ""), the tab icon by default. */
    static List<Map<String, Object>> channels() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list(content().get("channels"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : CHANNEL_KEYS) m.put(k, str(c, k));
            if (str(c, "firstpic").isEmpty()) m.put("firstpic", STATIC + "img/tab.png");
            out.add(m);
        }
        return out;
    }

    /** The child columns of a channel or column, then their sub-columns; parid is set for cates.do so ColumnParser files them by cateid. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> columns(String parentId, String parid) {
        Map<String, Object> all = (Map<String, Object>) content().get("columns");
        List<Map<String, Object>> out = new ArrayList<>();
        int order = 0;
        for (Map<String, Object> c : list(all.get(parentId))) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("parid", parid);
            m.put("orderid", order++);
            m.put("time", content().get("flag"));
            out.add(m);
        }
        // then the sub-columns of those, flat, each under its own parid (the app reads them by parid)
        for (int i = 0; i < out.size(); i++) {
            String id = str(out.get(i), "resourceid");
            int sub = 0;
            for (Map<String, Object> c : list(all.get(id))) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.put("parid", id);
                m.put("orderid", sub++);
                m.put("time", content().get("flag"));
                out.add(m);
            }
        }
        return map("flag", content().get("flag"), "resource", out);
    }

    /** The name of a channel or column by id. */
    @SuppressWarnings("unchecked")
    static String name(String id) {
        for (Map<String, Object> c : list(content().get("channels"))) if (id.equals(str(c, "id"))) return str(c, "name");
        for (Object l : ((Map<String, Object>) content().get("columns")).values())
            for (Map<String, Object> c : list(l)) if (id.equals(str(c, "resourceid"))) return str(c, "resourcename");
        for (Map<String, Object> a : articles()) if (id.equals(str(a, "ztid"))) return str(a, "zname");
        return "";
    }

    static List<Map<String, Object>> articles() {
        return list(content().get("articles"));
    }

    /** The articles of one column, in list order, each with its orderid (its place, from 1) and resourceid. */
    static List<Map<String, Object>> articlesOf(String resourceId) {
        List<Map<String, Object>> own = new ArrayList<>(), shared = new ArrayList<>();
        for (Map<String, Object> a : articles()) {
            String res = str(a, "res");
            if (Arrays.asList(res.split(",")).contains(resourceId)) own.add(a);
            else if ("*".equals(res)) shared.add(a);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : own.isEmpty() ? shared : own) {
            Map<String, Object> m = new LinkedHashMap<>(a);
            m.remove("res");
            m.put("resourceid", resourceId);
            m.put("orderid", out.size() + 1);
            out.add(m);
        }
        return out;
    }

    /** type 1 gives the first count items of each column; type 2 the count items after the one with that orderid. */
    static Map<String, Object> infoList(String resourceIds, int type, String orderId, int count) {
        List<Object> resources = new ArrayList<>();
        for (String id : resourceIds.split(",")) {
            if (id.isEmpty()) continue;
            List<Map<String, Object>> items = articlesOf(id);
            int from = 0;
            if (type == 2) {
                for (int i = 0; i < items.size(); i++) if (str(items.get(i), "orderid").equals(orderId)) from = i + 1;
            }
            List<Map<String, Object>> page = items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
            List<Map<String, Object>> titles = new ArrayList<>();
            for (Map<String, Object> a : page) {
                Map<String, Object> t = new LinkedHashMap<>(a);
                t.remove("resourceid");
                titles.add(t);
            }
            resources.add(map("resourceid", id, "resname", name(id), "infonum", String.valueOf(items.size()),
                    "resourcetitle", titles));
        }
        return map("flag", content().get("flag"), "resource", resources);
    }

    /** One article by titleid, under the given column (else its first column). */
    static Object detail(String titleId, String resourceId) {
        for (Map<String, Object> a : articles()) {
            if (!titleId.equals(str(a, "titleid"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(a);
            String res = resourceId.isEmpty() ? str(a, "res").split(",")[0].replace("*", "") : resourceId;
            m.remove("res");
            m.put("resourceid", res);
            m.put("resname", name(res));
            m.put("subtitle", str(a, "titlesubtext"));
            return m;
        }
        return map("modecode", "1", "message", "信息不存在");
    }

    /**
     * An article in the manuscript shape that InfoRepository.fetchManuscripts and ArticleLoader read; the article
     * page prints publishedTime as it comes, so it is a date, and the lists format createdTime's milliseconds.
     */
    static Map<String, Object> manuscript(Map<String, Object> a, String channelId) {
        List<Object> images = new ArrayList<>();
        if (!str(a, "imageurl").isEmpty()) images.add(map("fileStaticUrl", str(a, "imageurl").split(",")[0]));
        List<Object> meta = new ArrayList<>();
        meta.add(map("metadata", Arrays.asList(map("metadataName", "来源", "metadataValue", str(a, "source")))));
        return map("manuscriptId", str(a, "titleid"), "channelId", channelId, "title", str(a, "titletext"),
                "subTitle", str(a, "titlesubtext"), "keyword", str(a, "titlesubtext"), "url", str(a, "url"),
                "publishedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(str(a, "time")))),
                "createdTime", str(a, "time"), "manuscriptRelatedRes", images,
                "metadata", meta);
    }

    static Map<String, Object> manuscripts(String channelId, int pageNum) {
        List<Map<String, Object>> items = articlesOf(channelId);
        List<Object> data = new ArrayList<>();
        for (int i = pageNum * MANUSCRIPT_PAGE; i < Math.min(items.size(), (pageNum + 1) * MANUSCRIPT_PAGE); i++) {
            data.add(manuscript(items.get(i), channelId));
        }
        return map("msg", "success", "data", data);
    }
}
