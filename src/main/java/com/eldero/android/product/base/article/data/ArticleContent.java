/*
 * Plain mutable holder for one article, every field a String that stays null until its setter
 * runs.
 */
package com.eldero.android.product.base.article.data;

/**
 * 文章内容：ArticleParser（infocontent.do）与 ArticleLoader（稿件详情）解析的结果
 */
public class ArticleContent {
    private String titleId;
    private String title;
    private String subTitle;
    private String time;
    private String source;
    private String content;
    private String keyword;
    private String redirectUrl;
    private String staticUrl;
    /**
     * Counts are kept as the strings received, not parsed into numbers.
     */
    private String commentNum;
    private String readNum;
    private String poiType;
    private String poiLocation;
    private String address;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    /** 请求失败时服务端给出的提示，即 message */
    public String getErrorMessage() {
        // Reads the same field as getMessage, so the two always return the same value.
        return message;
    }

    /** 分享用的文章地址：跳转地址，没有时用静态页地址 */
    public String getUrl() {
        // A null or empty redirectUrl falls back to staticUrl, which may itself be null; a
        // redirect of "" with a static page address returns the static address.
        return redirectUrl != null && !"".equals(redirectUrl) ? redirectUrl : staticUrl;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRedirectUrl(String redirectUrl) {
        // This value wins in getUrl whenever it is non-empty.
        this.redirectUrl = redirectUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
