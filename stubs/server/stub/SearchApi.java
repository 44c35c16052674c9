/*
 * Stub server: search. getManuscriptByWebsiteCode.do (SearchKeywordLoader, a POST with websiteCode, keyword and
 * 1-based pageNum in the query) finds the shared articles (ContentApi) whose title or keyword contains the
 * keyword, a page at a time, in the manuscript shape {data[]}. js_hot.jsp gives {"keys":[...]}: the words searched
 * most often so far (counted once per search, i.e. per first page), most searched first.
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchApi {
    static final int PAGE = 4;
    static final int HOT_WORDS = 6;
    private static final Map<String, Integer> COUNTS = new LinkedHashMap<>();

    static void register() {
        StubServer.route("getManuscriptByWebsiteCode.do", req -> search(req.param("keyword").trim(),
                req.intParam("pageNum", 1)));
        StubServer.route("js_hot.jsp", req -> ContentApi.map("keys", hotWords()));
    }

    static Map<String, Object> search(String keyword, int pageNum) {
        if (pageNum <= 1 && !keyword.isEmpty()) {
            synchronized (COUNTS) {
                COUNTS.merge(keyword, 1, Integer::sum);
            }
        }
        String k = keyword.toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : ContentApi.articles()) {
            String text = (ContentApi.str(a, "titletext") + "\n" + ContentApi.str(a, "titlesubtext")).toLowerCase();
            if (!k.isEmpty() && text.contains(k)) found.add(a);
        }
        List<Object> data = new ArrayList<>();
        for (int i = (Math.max(pageNum, 1) - 1) * PAGE; i < Math.min(found.size(), Math.max(pageNum, 1) * PAGE); i++) {
            Map<String, Object> a = found.get(i);
            data.add(ContentApi.manuscript(a, ContentApi.str(a, "res").split(",")[0].replace("*", "")));
        }
        return ContentApi.map("msg", "success", "data", data);
    }

    static List<String> hotWords() {
        List<Map.Entry<String, Integer>> entries;
        synchronized (COUNTS) {
            entries = new ArrayList<>(COUNTS.entrySet());
        }
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < Math.min(HOT_WORDS, entries.size()); i++) keys.add(entries.get(i).getKey());
        return keys;
    }
}
