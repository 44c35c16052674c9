/*
 * Maps one JSON article response onto an ArticleContent. A non-null modecode marks an error reply:
 * only message is copied, and titlecontent is never read. Otherwise each response key is copied
 * into its field with an empty-string default. Any exception is printed, and the object comes back
 * with whatever was set before it, so the method neither throws nor returns null.
 */
package com.eldero.android.product.base.article.data;

import org.json.JSONObject;

/**
 * 文章内容主体解析
 */
public class ArticleParser {
    public ArticleContent parseArticle(String content) {
        ArticleContent infovo = new ArticleContent();
        try {
            JSONObject infojson = new JSONObject(content);
            // isNull is true for a missing key as well as for an explicit null, so both cases take
            // the success path.
            if (!infojson.isNull("modecode")) {
                infovo.setMessage(infojson.optString("message", ""));
            } else {
                infovo.setTitleId(infojson.optString("titleid", ""));
                infovo.setTitle(infojson.optString("titletext", ""));
                infovo.setSubTitle(infojson.optString("subtitle", ""));
                infovo.setTime(infojson.optString("time", ""));
                infovo.setSource(infojson.optString("source", ""));
                infovo.setContent(infojson.optString("titlecontent", ""));
                infovo.setKeyword(infojson.optString("titlesubtext", ""));
                infovo.setRedirectUrl(infojson.optString("url", ""));
                infovo.setStaticUrl(infojson.optString("downurl", ""));
                infovo.setCommentNum(infojson.optString("commentnum", ""));
                infovo.setReadNum(infojson.optString("readnum", ""));
                infovo.setPoiType(infojson.optString("poitype", ""));
                infovo.setPoiLocation(infojson.optString("poilocation", ""));
                infovo.setAddress(infojson.optString("address", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infovo;
    }
}
