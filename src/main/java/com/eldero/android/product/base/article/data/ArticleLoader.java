/*
 * Fetches an article over HTTP with xUtils, turns the response into an ArticleContent and renders
 * it as one self-contained HTML page. loadArticle parses the response with ArticleParser and
 * renders it with buildHtml. loadArticleJson parses a nested manuscript JSON itself and renders it
 * with buildHtmlLegacy. Both store the item in the infoItem field before requesting, and the
 * builders read the info type from that field to pick one of four layouts. Results reach the
 * caller only through LoadCallback.
 */
package com.eldero.android.product.base.article.data;

import com.eldero.android.platform.util.DateUtil;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleLoader {
    /**
     * Starts as an empty item, so the builders never read a null field. Each load call overwrites
     * it before sending its request, and the builders read its type and resource name when the
     * response arrives, so it reflects the most recent call.
     */
    private InfoResult.InfoItem infoItem = new InfoResult.InfoItem();


    /**
     * 构造元数据
     * @param content
     * @return
     */
    private String buildMetaInfo(ArticleContent content) {
        // Joins source and title with a semicolon: source X and title Y give X;Y. The result is
        // not HTML-escaped, because it goes only into the script, through escapeJs.
        StringBuffer sb = new StringBuffer();
        String title = content.getTitle();
        String source = content.getSource();
        sb.append(source+";");
        sb.append(title);
        return String.valueOf(sb);
    }

    /**
     * 转义后才能放入js单引号字符串
     */
    private String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added later for quotes and line breaks
        // are not doubled again. Quotes and line breaks are escaped so the value stays one
        // single-quoted literal, and </ becomes <\/ so that a </script> inside the value cannot
        // end the script block. Example: it's followed by a line break becomes it\'s\n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
    }

    /**
     * 转义后才能作为文本放入HTML
     */
    private String escapeHtml(String value) {
        // Null passes through as null. The layouts then replace a null or empty subtitle
        // themselves.
        if (value == null) {
            return null;
        }
        // "&" goes first, otherwise the "&" of "&lt;" would become "&amp;lt;". Both quote kinds
        // are escaped, so the result fits text and either kind of quoted attribute. Example: a<b &
        // "c" becomes a&lt;b &amp; &quot;c&quot;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * 生成详情页HTML，时间格式化后显示
     */
    private String buildHtml(String content, ArticleContent info) {

        // The info type comes from the field set by the load call, not from the response. Null or
        // empty counts as type 1.
        String infotype = infoItem.getInfoType();
        if (infotype ==null || "".equals(infotype)){
            infotype = "1";
        }
        //元数据
        String metaInfo = buildMetaInfo(info);
        //标题
        String title = escapeHtml(info.getTitle());
        //副标题
        String subTitle = escapeHtml(info.getSubTitle());
        //时间
        String timedata = info.getTime();
        String time = "";
        // The time must be a decimal long string, or Long.parseLong throws. An empty or missing
        // time leaves the slot blank. The formatted date is escaped like the other text.
        if (timedata!=null && !"".equals(timedata)){
            time = escapeHtml(DateUtil.formatDate(Long.parseLong(timedata)));
        }
        String resulHtml = "";

        //页面头部与样式
        String css = "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>" +
                "<meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
                +"<style type=\"text/css\">body {" + "padding:0px;margin: 0px;"+"line-height: "+ ApiConfig.lineHeight+";font-family: KannadaSangamMN;font-color: #333333;"
                + "word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}img {border:1px solid #eee;height:auto;max-width: 100%;"
                + "width:expression(this.width > 100% ? '100%' : this.width+'px');}"
                + "div{  text-indent:0! important;}"
                + "table{  width:100%;  font-size:10px}"
                + "a {text-decoration: none;}"
                + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
                + "p{margin: 0px;}"
                + "</style></head>";
        // Type 1 puts a primary-colour bar beside the title, then time and subtitle on one line,
        // then the body. Any other non-empty type that is not 2 or 3 falls to the default layout
        // at the end, which adds a divider image from the app assets between header and body.
        if ("1".equals(infotype)){
            // Replacing null with an empty string keeps the literal text null out of the page.
            if(subTitle==null || "".equals(subTitle)){
                subTitle = "";
            }
            // content goes in as markup without escaping, so the body's own HTML tags render.
            // Title, subtitle and time are escaped text.
            resulHtml = css + "<body><br>" + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
                    + "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ApiConfig.primaryColor+"\"></td>"
                    + "<td valign=\"middle\"><div style=\"padding-left:"+ApiConfig.listSpacing+";padding-right:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeHuge+";color: #333333;font-weight:bold\">"+title+"</div></td>"
                    + "</tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeTiny+";color: #808080;padding-left: 15px;padding-top: 5px;line-height: 1;\">"
                    + time+"&nbsp&nbsp"+subTitle+"</div></td></tr></table>"
                    + "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ApiConfig.textSizeLarge+"; padding-right:"+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+"; position: relative;  width: inherit;padding-top: 0px;'><p>"
                    + content
                    + "</p> </div>" + "</body></html>";
        }
        else if("2".equals(infotype)){

            // Type 2 falls back to the item's escaped resource name when the subtitle is empty. It
            // shows the subtitle on an accent-colour label with the time on the right.
            if(subTitle==null || "".equals(subTitle)){
                subTitle = escapeHtml(infoItem.getResName());
            }
            // The label and the time are absolutely positioned at the top. Title and body are
            // moved down 45px with relative positioning so they start below them.
            resulHtml = css+"<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"+ApiConfig.accentColor+"'>"+
                    "<tr><td bgcolor='"+ApiConfig.accentColor+"' ></td></tr></table>"
                    + "<div style='background-color:"+ApiConfig.accentColor+"; position:absolute; left:"+ApiConfig.listSpacing+";top:0px; width:inherit; height:30px'>"
                    + "<font style='padding:5px 10px; margin-left:0px; text-align:center;font-size: "+ApiConfig.textSizeTiny+";' color='#fff'>"+subTitle
                    + "</font></div>"
                    + "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'>"
                    + "<font align='right' style='margin-right:5px; font-size: "+ApiConfig.textSizeTiny+"; color: #808080;'>"+time+"</font></div>"
                    + "<div align='left' style='color: #333333;font-weight:bold;font-size: "+ApiConfig.textSizeHuge+"; padding-right: "+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";top:45px; position: relative;  width: inherit;'>"
                    + title
                    + "</div>"
                    + "<div id='zoom' style='color: #333333;font-size: "+ApiConfig.textSizeLarge+"; padding-right: "+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";top:45px; position: relative;  width: inherit;'><p>"+content+"</p></div></body></html>";
        }
        else if("3".equals(infotype)){
            Random random = new Random();
            // nextInt(5) yields 0 to 4, so ApiConfig.themeColors needs at least five entries. The
            // colour is picked again on every build, so reloading the same article can change it.
            int i = random.nextInt(5);
            if(subTitle==null || "".equals(subTitle)){
                subTitle = "";
            }
            // Type 3 draws title, time and subtitle in white on that coloured block and justifies
            // the body text.
            resulHtml = css
                    +"<body><div style='background-color:"+ ApiConfig.themeColors[i]+";padding-top:35px;padding-bottom:30px;padding-left:"+ApiConfig.listSpacing+";padding-right:"+ApiConfig.listSpacing+";color:white'>"
                    +"<div style='font-size: "+ApiConfig.textSizeHuge+";font-weight:bold;'>" + title + "</div>"
                    +"<div><span style='font-size: "+ApiConfig.textSizeTiny+";color:white;'>" + time + "</span>"
                    +"<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                    +"<span style='font-size:"+ApiConfig.textSizeTiny+";color:white;'>"+subTitle+"</span></div></div>"
                    +"<div id='zoom' style='font-size: "+ApiConfig.textSizeLarge+"; padding-right:"+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";position: relative;width: inherit;'>"
                    +"<p style='text-align:justify;text-justify:inter-ideograph;'>" + content + "</p></div></body></html>";
        }else{
            // 默认样式
            resulHtml = css + "<body><br>" + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
                    + "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ApiConfig.primaryColor+"\"></td>"
                    + "<td valign=\"middle\"><div style=\"padding-left:"+ApiConfig.listSpacing+";padding-right:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeHuge+";color: #333333;font-weight:bold;\">"+title+"</div></td>"
                    + "</tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeTiny+";color: #808080;\">"
                    + time+"&nbsp&nbsp"+subTitle+"</div></td></tr></table>"
                    + "<center style='padding-right: "+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>"
                    + "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ApiConfig.textSizeLarge+"; padding-right:"+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+"; position: relative;  width: inherit;'><p>"
                    + content
                    + "</p></div>" + "</body></html>";
        }

        String jsStr = "<script type=\"text/javascript\">"
                + "var picBrowseNeed = '"+escapeJs(metaInfo)+"';"
                + "var list = '';"
                +"var images = document.getElementsByTagName(\"img\");"
                +"for (var k = 0; k < images.length; k++){"
                +"list = list + images[k].src+';';"
                +"}"
                +"c();"
                +"function c(){"
                +"for (var j = 0; j < images.length; j++){"
                +"images[j].onclick = function test() {"
                + "document.location = 'js://webview?arg1='"
                +"+list+"
                +"'&arg2='"
                +"+this.src+"
                +"'&arg3='+picBrowseNeed;"
                +"}"
                + "}"
                + "}"
                +"</script>";
        String html = resulHtml + jsStr;
        return html;
    }

    /**
     * 生成详情页HTML，时间按原值显示
     * @param content
     * @param info
     * @return
     */
    private String buildHtmlLegacy(String content, ArticleContent info) {

        // Same layouts and script as buildHtml. The only difference is the time, which is the
        // response text escaped as it is, with no parsing, so a non-numeric time cannot throw
        // here.
        String infotype = infoItem.getInfoType();
        if (infotype ==null || "".equals(infotype)){
            infotype = "1";
        }

        String metaInfo = buildMetaInfo(info);
        //标题
        String title = escapeHtml(info.getTitle());
        //副标题
        String subTitle = escapeHtml(info.getSubTitle());
        //时间
        String timedata = escapeHtml(info.getTime());
        String resulHtml = "";

        //页面头部与样式
        String css = "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>" +
                "<meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
                +"<style type=\"text/css\">body {" + "padding:0px;margin: 0px;"+"line-height: "+ ApiConfig.lineHeight+";font-family: KannadaSangamMN;font-color: #333333;"
                + "word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}img {border:1px solid #eee;height:auto;max-width: 100%;"
                + "width:expression(this.width > 100% ? '100%' : this.width+'px');}"
                + "div{  text-indent:0! important;}"
                + "table{  width:100%;  font-size:10px}"
                + "a {text-decoration: none;}"
                + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
                + "p{margin: 0px;}"
                + "</style></head>";
        if ("1".equals(infotype)){
            if(subTitle==null || "".equals(subTitle)){
                subTitle = "";
            }
            resulHtml = css + "<body><br>" + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
                    + "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ApiConfig.primaryColor+"\"></td>"
                    + "<td valign=\"middle\"><div style=\"padding-left:"+ApiConfig.listSpacing+";padding-right:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeHuge+";color: #333333;font-weight:bold\">"+title+"</div></td>"
                    + "</tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeTiny+";color: #808080;padding-left: 15px;padding-top: 5px;line-height: 1;\">"
                    + timedata+"&nbsp&nbsp"+subTitle+"</div></td></tr></table>"
                    + "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ApiConfig.textSizeLarge+"; padding-right:"+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+"; position: relative;  width: inherit;padding-top: 0px;'><p>"
                    + content
                    + "</p> </div>" + "</body></html>";
        }
        else if("2".equals(infotype)){

            if(subTitle==null || "".equals(subTitle)){
                subTitle = escapeHtml(infoItem.getResName());
            }
            resulHtml = css+"<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"+ApiConfig.accentColor+"'>"+
                    "<tr><td bgcolor='"+ApiConfig.accentColor+"' ></td></tr></table>"
                    + "<div style='background-color:"+ApiConfig.accentColor+"; position:absolute; left:"+ApiConfig.listSpacing+";top:0px; width:inherit; height:30px'>"
                    + "<font style='padding:5px 10px; margin-left:0px; text-align:center;font-size: "+ApiConfig.textSizeTiny+";' color='#fff'>"+subTitle
                    + "</font></div>"
                    + "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'>"
                    + "<font align='right' style='margin-right:5px; font-size: "+ApiConfig.textSizeTiny+"; color: #808080;'>"+timedata+"</font></div>"
                    + "<div align='left' style='color: #333333;font-weight:bold;font-size: "+ApiConfig.textSizeHuge+"; padding-right: "+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";top:45px; position: relative;  width: inherit;'>"
                    + title
                    + "</div>"
                    + "<div id='zoom' style='color: #333333;font-size: "+ApiConfig.textSizeLarge+"; padding-right: "+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";top:45px; position: relative;  width: inherit;'><p>"+content+"</p></div></body></html>";
        }
        else if("3".equals(infotype)){
            Random random = new Random();
            // As in buildHtml, the index is 0 to 4 and picks one of the first five theme colours.
            int i = random.nextInt(5);

            if(subTitle==null || "".equals(subTitle)){
                subTitle = "";
            }
            resulHtml = css
                    +"<body><div style='background-color:"+ ApiConfig.themeColors[i]+";padding-top:35px;padding-bottom:30px;padding-left:"+ApiConfig.listSpacing+";padding-right:"+ApiConfig.listSpacing+";color:white'>"
                    +"<div style='font-size: "+ApiConfig.textSizeHuge+";font-weight:bold;'>" + title + "</div>"
                    +"<div><span style='font-size: "+ApiConfig.textSizeTiny+";color:white;'>" + timedata + "</span>"
                    +"<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                    +"<span style='font-size:"+ApiConfig.textSizeTiny+";color:white;'>"+subTitle+"</span></div></div>"
                    +"<div id='zoom' style='font-size: "+ApiConfig.textSizeLarge+"; padding-right:"+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";position: relative;width: inherit;'>"
                    +"<p style='text-align:justify;text-justify:inter-ideograph;'>" + content + "</p></div></body></html>";
        }else{
            // 默认样式
            resulHtml = css + "<body><br>" + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
                    + "<tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ApiConfig.primaryColor+"\"></td>"
                    + "<td valign=\"middle\"><div style=\"padding-left:"+ApiConfig.listSpacing+";padding-right:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeHuge+";color: #333333;font-weight:bold;\">"+title+"</div></td>"
                    + "</tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+ApiConfig.listSpacing+";font-size: "+ApiConfig.textSizeTiny+";color: #808080;\">"
                    + timedata+"&nbsp&nbsp"+subTitle+"</div></td></tr></table>"
                    + "<center style='padding-right: "+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>"
                    + "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ApiConfig.textSizeLarge+"; padding-right:"+ApiConfig.listSpacing+"; padding-left: "+ApiConfig.listSpacing+"; position: relative;  width: inherit;'><p>"
                    + content
                    + "</p></div>" + "</body></html>";
        }



        String jsStr = "<script type=\"text/javascript\">"
                + "var picBrowseNeed = '"+escapeJs(metaInfo)+"';"
                + "var list = '';"
                +"var images = document.getElementsByTagName(\"img\");"
                +"for (var k = 0; k < images.length; k++){"
                +"list = list + images[k].src+';';"
                +"}"
                +"c();"
                +"function c(){"
                +"for (var j = 0; j < images.length; j++){"
                +"images[j].onclick = function test() {"
                + "document.location = 'js://webview?arg1='"
                +"+list+"
                +"'&arg2='"
                +"+this.src+"
                +"'&arg3='+picBrowseNeed;"
                +"}"
                + "}"
                + "}"
                +"</script>";
        String html = resulHtml + jsStr;
        return html;
    }

    /**
     * 加载文章内容
     * @param infoItem
     * @param callback
     */
    public void loadArticle(final InfoResult.InfoItem infoItem,final ArticleContract.LoadCallback callback) {
        // Stored before the request because buildHtml reads the info type and resource name from
        // this field once the response arrives.
        this.infoItem = infoItem;
        String infoId = infoItem.getInfoId();
        String resId = infoItem.getResourceId();
        // The content URL is built from both ids, and neither is checked here.
        String url = ApiUrlBuilder.getInstance().getInfoContentUrl(infoId, resId);
        RequestParams params = new RequestParams(url);
        // The request runs asynchronously, so this method returns before any callback.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // ArticleParser catches its own exceptions. On bad JSON or a modecode error reply
                // it returns an object without body text, and the check below then reports the
                // parsed message through onError.
                ArticleParser parser = new ArticleParser();
                ArticleContent content = parser.parseArticle(result);
                String artContent = content.getContent();

                //请求失败
                if (artContent == null || "".equals(artContent)) {
                    callback.onError(content.getMessage());
                } else {
                    String html = buildHtml(artContent, content);
                    callback.onSuccess(content, html);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failures report a fixed message, and the throwable is dropped.
                callback.onError("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请求稿件详情json并生成页面
     * @param infoItem
     * @param callback
     */
    public void loadArticleJson(final InfoResult.InfoItem infoItem,final ArticleContract.LoadCallback callback) {
        // Same rule as loadArticle: the builder reads the type from this field when the response
        // arrives.
        this.infoItem = infoItem;
        String infoId = infoItem.getInfoId();
        // Only the info id goes into this URL.
        String url = ApiUrlBuilder.getInstance().getManuscriptDetailUrl(infoId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read with optString and parsed again, which works whether the server
                    // sends it as a nested object or as a JSON string. A missing data gives an
                    // empty string, and parsing that throws JSONException, caught below.
                    String data = jsonObject.optString("data");
                    JSONObject dataObject = new JSONObject(data);
                    ArticleContent content = new ArticleContent();
                    String metadata = dataObject.optString("metadata");
                    // metadata is an array whose first element holds another metadata array, read
                    // the same string-then-parse way. An empty outer array makes getJSONObject(0)
                    // throw, which ends in the catch.
                    JSONArray jsonArray = new JSONArray(metadata);
                    JSONObject object = jsonArray.getJSONObject(0);
                    String innerMetadata = object.optString("metadata");
                    JSONArray metadataItems = new JSONArray(innerMetadata);
                    for (int i = 0;i<metadataItems.length();i++){
                        JSONObject item = metadataItems.getJSONObject(i);
                        String metadataName = item.optString("metadataName");
                        // Each item whose name contains this marker text sets the source, so the
                        // last match wins. With no match the source stays unset.
                        if (metadataName.contains("来源")){
                            String metadataValue = item.optString("metadataValue");
                            content.setSource(metadataValue);
                        }
                    }
                    // The remaining fields use optString, so absent keys give empty strings rather
                    // than null.
                    String msg = jsonObject.optString("msg");
                    content.setMessage(msg);
                    String titletext = dataObject.optString("title");
                    content.setTitle(titletext);
                    String subTitle = dataObject.optString("subTitle");
                    content.setSubTitle(subTitle);
                    String keyWord = dataObject.optString("keyword");
                    content.setKeyword(keyWord);
                    String url = dataObject.optString("redirectUrl");
                    content.setRedirectUrl(url);
                    // publishedTime is kept as text, which buildHtmlLegacy shows without parsing.
                    String time = dataObject.optString("publishedTime");
                    content.setTime(time);
                    String contentCon =  dataObject.optString("content");
                    content.setContent(contentCon);
                    String downurl = dataObject.optString("staticUrl");
                    content.setStaticUrl(downurl);

                    String artContent = content.getContent();
                    //请求失败
                    if (artContent == null || "".equals(artContent)) {
                        // Empty body text counts as failure, and the message reported comes from
                        // getErrorMessage().
                        callback.onError(content.getErrorMessage());
                    } else {
                        String html = buildHtmlLegacy(artContent, content);
                        callback.onSuccess(content, html);
                    }
                } catch (JSONException e) {
                    // Any mismatch between the JSON and the expected shape ends here and is
                    // reported with the same fixed message as a network failure.
                    e.printStackTrace();
                    callback.onError("获取数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
