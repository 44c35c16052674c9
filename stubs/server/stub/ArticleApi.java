/*
 * Stub server: the article page's endpoints. infocontent.do and getManuscriptById.do give an article of
 * ContentApi's data with its body (data/article.json: paragraphs, the article's image and an attachment link);
 * share.html is the page a shared link opens. Comments are kept in memory per article (seeded from
 * article.json), newest first: commentlist.do pages them by the last comment id, commentadd.do stores one,
 * goodadd.do counts praise per comment, infocount.do counts the comments and the reads of an article.
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment lists and read counts live in static maps for the server's lifetime. Every comment id
 * comes from the single counter lastId, so ids are unique across all articles, and that lets
 * praise find a comment by id alone. An article's list is built lazily by comments(titleId), so
 * seeded comments get their ids only when their article is first asked about. All synchronized
 * methods lock the class, so the counter and both maps change under one lock.
 */
final class ArticleApi {
    /**
     * Article id to its comments, newest at index 0; an entry exists only after comments(titleId)
     * has run for that id.
     */
    private static final Map<String, List<Map<String, Object>>> COMMENTS = new LinkedHashMap<>();
    /**
     * Reads per article id; an id never counted reads as 0.
     */
    private static final Map<String, Integer> READS = new LinkedHashMap<>();
    /**
     * The last id handed out; the pre-increments make the first id 1. The paging method's
     * parameter of the same name shadows it.
     */
    private static long lastId;

    static void register() {
        StubServer.route("infocontent.do", req -> content(req.param("titleid")));
        StubServer.route("getManuscriptById.do", req -> manuscript(req.param("manuscriptId")));
        StubServer.route("share.html", req -> page(req.param("titleid")));
        StubServer.route("infocount.do", req -> count(req.param("titleid"), req.intParam("type", 0)));
        // "page" is the page size here, 10 by default.
        StubServer.route("commentlist.do", req -> comments(req.param("titleid"), req.param("commentid"),
                req.intParam("page", 10)));
        StubServer.route("commentadd.do", ArticleApi::addComment);
        StubServer.route("goodadd.do", req -> praise(req.param("titleid")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data() {
        return (Map<String, Object>) StubServer.data("article.json");
    }

    private static Map<String, Object> article(String titleId) {
        // ContentApi.articles() expands the content data into new maps on each call, so changes to
        // the returned article are not kept. No match gives null.
        for (Map<String, Object> a : ContentApi.articles()) if (titleId.equals(ContentApi.str(a, "titleid"))) return a;
        return null;
    }

    /** The body HTML: the article's paragraphs (its title and source when it has none), its image, the attachment. */
    @SuppressWarnings("unchecked")
    private static String body(Map<String, Object> a) {
        Map<String, Object> data = data();
        // With no entry for this titleid in "bodies", the fallback paragraph below is used.
        List<Object> paragraphs = ((Map<String, List<Object>>) data.get("bodies")).get(ContentApi.str(a, "titleid"));
        StringBuilder b = new StringBuilder();
        if (paragraphs == null) {
            // For example, source "A" and title "B" give "<p>A讯 B。</p>".
            b.append("<p>").append(ContentApi.str(a, "source")).append("讯 ").append(ContentApi.str(a, "titletext")).append("。</p>");
        } else {
            for (Object p : paragraphs) b.append("<p>").append(p).append("</p>");
        }
        // imageurl may list several comma-separated URLs, and only the first is shown; an empty
        // imageurl splits to one empty string, so no image is added.
        String image = ContentApi.str(a, "imageurl").split(",")[0];
        if (!image.isEmpty()) b.append("<p><img src=\"").append(image).append("\"/></p>");
        Map<String, Object> attachment = (Map<String, Object>) data.get("attachment");
        // data() is not passed through ContentApi's expand, so "~/" is replaced by hand here.
        b.append("<p><a href=\"").append(ContentApi.str(attachment, "url").replace("~/", ContentApi.STATIC))
                .append("\">").append(ContentApi.str(attachment, "name")).append("</a></p>");
        return b.toString();
    }

    private static String shareUrl(String titleId) {
        return "http://content-host.example/share.html?titleid=" + titleId;
    }

    private static Object content(String titleId) {
        Map<String, Object> a = article(titleId);
        // An unknown titleid gets modecode "1" and a message instead of the article fields.
        if (a == null) return ContentApi.map("modecode", "1", "message", "信息不存在");
        return ContentApi.map("titleid", titleId, "titletext", ContentApi.str(a, "titletext"),
                "subtitle", ContentApi.str(a, "titlesubtext"), "time", ContentApi.str(a, "time"),
                "source", ContentApi.str(a, "source"), "titlecontent", body(a),
                "titlesubtext", ContentApi.str(a, "titlesubtext"), "url", shareUrl(titleId), "downurl", "",
                "commentnum", String.valueOf(comments(titleId).size()), "readnum", String.valueOf(READS.getOrDefault(titleId, 0)),
                "poitype", ContentApi.str(a, "poitype"), "poilocation", ContentApi.str(a, "poilocation"),
                "address", ContentApi.str(a, "address"));
    }

    private static Object manuscript(String id) {
        Map<String, Object> a = article(id);
        // An unknown id still answers with an empty data map.
        if (a == null) return ContentApi.map("msg", "稿件不存在", "data", ContentApi.map());
        Map<String, Object> m = ContentApi.manuscript(a, "");
        m.put("content", body(a));
        m.put("redirectUrl", "");
        m.put("staticUrl", shareUrl(id));
        return ContentApi.map("msg", "success", "data", m);
    }

    private static String page(String titleId) {
        Map<String, Object> a = article(titleId);
        // An unknown article gets a small HTML page rather than JSON.
        if (a == null) return "<html><body><p>信息不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"><title>" + ContentApi.str(a, "titletext") + "</title></head><body><h1>"
                + ContentApi.str(a, "titletext") + "</h1>" + body(a) + "</body></html>";
    }

    /** The comments of an article, newest first; the data file's seeds on first use. */
    @SuppressWarnings("unchecked")
    private static synchronized List<Map<String, Object>> comments(String titleId) {
        List<Map<String, Object>> list = COMMENTS.get(titleId);
        if (list == null) {
            list = new ArrayList<>();
            List<Map<String, Object>> seeds = ((Map<String, List<Map<String, Object>>>) data().get("comments")).get(titleId);
            // An article without seeds still stores an empty list, so comments added later are
            // kept.
            for (Map<String, Object> seed : seeds == null ? new ArrayList<Map<String, Object>>() : seeds) {
                // Each seed is copied before its id is set, and any commentid in the seed is
                // overwritten.
                Map<String, Object> c = new LinkedHashMap<>(seed);
                c.put("commentid", String.valueOf(++lastId));
                // Inserting at 0 reverses the file order: seeds s1, s2, s3 with lastId 0 get ids
                // 1, 2, 3 and list as 3, 2, 1.
                list.add(0, c);
            }
            COMMENTS.put(titleId, list);
        }
        return list;
    }

    /** type 1 counts a read. */
    private static synchronized Object count(String titleId, int type) {
        // Any type other than 1 only reports the counts.
        if (type == 1) READS.put(titleId, READS.getOrDefault(titleId, 0) + 1);
        return ContentApi.map("commentnum", String.valueOf(comments(titleId).size()),
                "readnum", String.valueOf(READS.getOrDefault(titleId, 0)));
    }

    /** Up to size comments after the one with id lastId ("" for the newest). */
    private static synchronized Object comments(String titleId, String lastId, int size) {
        List<Object> page = new ArrayList<>();
        boolean after = lastId.isEmpty();
        for (Map<String, Object> c : comments(titleId)) {
            // The add check comes before the id check, so the comment with lastId itself is left
            // out. With ids 5, 4, 3, 2, 1, lastId "4" and size 2, the page is 3, 2. An id that
            // matches nothing gives an empty page.
            if (after && page.size() < size) page.add(c);
            if (lastId.equals(c.get("commentid"))) after = true;
        }
        return ContentApi.map("infolist", page);
    }

    private static synchronized Object addComment(StubServer.Req req) {
        // Text that is only whitespace is rejected as empty.
        String text = req.param("context").trim();
        String titleId = req.param("titleid");
        if (text.isEmpty() || article(titleId) == null) {
            // The empty-text message wins when both checks fail.
            return ContentApi.map("result", "false", "message", text.isEmpty() ? "评论内容不能为空" : "信息不存在");
        }
        // The id is taken before comments(titleId) seeds a list not yet built, so the new comment
        // can carry a lower id than the seeds after it. Paging goes by list position, so the order
        // still holds.
        Map<String, Object> c = ContentApi.map("commentid", String.valueOf(++lastId), "lgname", req.param("lgname"),
                "context", text, "time", String.valueOf(System.currentTimeMillis()), "clienttype", req.param("clienttype"),
                "address", req.param("address"), "goodnum", "0", "headimg", "");
        // Put at index 0, the new comment is the newest and is served first by commentlist.do.
        comments(titleId).add(0, c);
        return ContentApi.map("result", "true", "autoaudit", "true", "message", "");
    }

    /** goodadd.do's titleid is the praised comment's id. */
    private static synchronized Object praise(String commentId) {
        // Only lists already built are searched, so a comment of an article never asked about
        // gives "评论不存在".
        for (List<Map<String, Object>> list : COMMENTS.values()) {
            for (Map<String, Object> c : list) {
                if (commentId.equals(c.get("commentid"))) {
                    // goodnum is kept as a string: "0" becomes "1".
                    c.put("goodnum", String.valueOf(Integer.parseInt(String.valueOf(c.get("goodnum"))) + 1));
                    return ContentApi.map("result", "true", "message", "");
                }
            }
        }
        return ContentApi.map("result", "false", "message", "评论不存在");
    }
}
