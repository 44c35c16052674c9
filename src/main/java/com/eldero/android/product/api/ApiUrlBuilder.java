/*
 * Builds request URLs as strings by concatenating query parameters onto endpoint fields held by
 * one ApiConfig instance, or by ApiConfig's static fields. Most builders add the same block:
 * siteid, clienttype, the literal version 1.9, uuid, uniquecode set to the current time in
 * milliseconds, and tokenuuid, the MD5 hex of that same time, a fixed text and deviceUuid. Some
 * getters return a bare endpoint with no query at all. Argument values are inserted verbatim, so a
 * null String argument appears as the text "null".
 */
package com.eldero.android.product.api;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * ApiUrlBuilder
 * - 职责: 纯 URL 拼装逻辑, 不涉及网络请求
 */
public class ApiUrlBuilder {

    /**
     * Stays null until the first getInstance call creates the shared builder.
     */
    private static ApiUrlBuilder instance;
    /**
     * The builder's own ApiConfig, created once in the constructor. Instance endpoint fields are
     * read through it, while static settings such as clientType are read through the class. A
     * change to a static field therefore reaches this builder, but a change to another ApiConfig
     * object's endpoint fields does not.
     */
    private ApiConfig config;

    /**
     * Private, so the only way to get a builder is getInstance.
     */
    private ApiUrlBuilder() {
        this.config = new ApiConfig();
    }

    /**
     * The first call creates the builder and later calls return that same object, so every caller
     * shares one config.
     */
    public static ApiUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ApiUrlBuilder();
        }
        return instance;
    }

    /* ── 业务 URL 构建方法 ── */

    public String getFirstUrl() {
        // One Date per call makes uniquecode and tokenuuid use the same millisecond value. At time
        // 1700000000000, for example, tokenuuid is the MD5 of "1700000000000318qwe1234567890". Two
        // separate clock reads could differ and break that pairing.
        Date date = new Date();
        return config.firstUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * channelId and flag are sent unchanged, placed between the common parameters and the token
     * pair.
     */
    public String getChannelCatesUrl(String channelId, String flag) {
        Date date = new Date();
        return config.channelCatesUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&uuid=" + ApiConfig.deviceUuid
                + "&version=1.9"
                + "&channelid=" + channelId
                + "&flag=" + flag
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * cateId is sent under the name resourceid and pageNum under the name page. The int values
     * type and pageNum are written as decimal text, for example type 2 and page 3 give
     * "&type=2&page=3".
     */
    public String getInfoListUrl(String cateId, String topId, String orderId, String time, String flag, int type, int pageNum) {
        Date date = new Date();
        return config.infoListUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&resourceid=" + cateId
                + "&topid=" + topId
                + "&orderid=" + orderId
                + "&time=" + time
                + "&flag=" + flag
                + "&type=" + type
                + "&page=" + pageNum
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * newsId goes out as titleid, and resourceId goes out as resourceid.
     */
    public String getInfoContentUrl(String newsId, String resourceId) {
        Date date = new Date();
        return config.infoContentUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&resourceid=" + resourceId
                + "&titleid=" + newsId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Sends titleid, resourceid and the int type with the common block. getGoodAddUrl builds the
     * same query against a different endpoint.
     */
    public String getInfoCountUrl(String titleId, String resourceId, int type) {
        Date date = new Date();
        return config.infoCountUrl
                + "?siteid=1"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&titleid=" + titleId
                + "&resourceid=" + resourceId
                + "&type=" + type
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * commentId and ctype are passed through as given. The caller supplies no page value of its
     * own.
     */
    public String getCommentListUrl(String titleId, String resourceId, String commentId, String ctype, int type) {
        Date date = new Date();
        return config.commentListUrl
                + "?siteid=1"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&titleid=" + titleId
                + "&resourceid=" + resourceId
                + "&commentid=" + commentId
                + "&page=" + ApiConfig.pageSize // 每页10条数据
                + "&ctype=" + ctype
                + "&type=" + type
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Returns the endpoint alone, with no query string and no uniquecode or tokenuuid.
     */
    public String getCommentAddUrl() {
        return config.commentAddUrl;
    }

    /**
     * Carries only the common block, so the result differs between calls only in uniquecode and
     * tokenuuid.
     */
    public String getVersionUrl() {
        Date date = new Date();
        return config.versionUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * sendTime and flag are sent as given, and type is written as decimal text.
     */
    public String getPushInfoListUrl(String sendTime, String flag, int type) {
        Date date = new Date();
        return config.pushInfoListUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&sendtime=" + sendTime
                + "&type=" + type
                + "&flag=" + flag
                + "&page=" + ApiConfig.pageSize // 每页10条数据
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Bare endpoint with no query or token, the same as getRegistUrl, getUpdatePassUrl and
     * getUploadFeedUrl.
     */
    public String getLoginUrl() {
        return config.loginUrl;
    }

    public String getRegistUrl() {
        return config.registUrl;
    }

    /**
     * The argument named resourceid is sent under the name cateid. This overload sends no type or
     * orderid.
     */
    public String getCatesUrl(String resourceid, String flag) {
        Date date = new Date();
        return config.catesUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&uuid=" + ApiConfig.deviceUuid
                + "&version=1.9"
                + "&cateid=" + resourceid
                + "&flag=" + flag
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Hits the same endpoint as the two-argument overload, and adds type and orderid, both passed
     * as strings.
     */
    public String getCatesUrl(String cateId, String flag, String type, String orderId) {
        Date date = new Date();
        return config.catesUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&uuid=" + ApiConfig.deviceUuid
                + "&version=1.9"
                + "&cateid=" + cateId
                + "&flag=" + flag
                + "&type=" + type
                + "&orderid=" + orderId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Sends the phone value under phone. getSendCodeByLoginIdUrl uses the same endpoint but sends
     * loginid instead.
     */
    public String getSendCodeUrl(String phone) {
        Date date = new Date();
        return config.sendCodeUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&phone=" + phone
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    public String getUpdatePassUrl() {
        return config.updatePassUrl;
    }

    /**
     * 获取搜索 API 地址
     * @param keyword 搜索关键词
     * @param pageNum 页码
     * @return 搜索 API 地址
     */
    public String getSearchUrl(String keyword, int pageNum) {
        // Leaves out the common block and the token entirely. It uses a fixed websiteCode and adds
        // the keyword verbatim and the page number as decimal text.
        return config.manuscriptByWebsiteUrl
                + "?websiteCode=jtt"
                + "&keyword=" + keyword
                + "&pageNum=" + pageNum;
    }

    /**
     * Same parameter set as getInfoCountUrl, sent to the like endpoint.
     */
    public String getGoodAddUrl(String titleId, String resourceId, int type) {
        Date date = new Date();
        return config.goodAddUrl
                + "?siteid=1"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&titleid=" + titleId
                + "&resourceid=" + resourceId
                + "&type=" + type
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }
    /** 返回 msg 的 UTF-8 字节的 MD5 值 (小写十六进制) */
    public String encryptMd5(String msg) {
        byte[] bytes;
        try {
            // Encoding as UTF-8 makes the same text give the same digest on any platform. A null
            // msg throws NullPointerException here.
            bytes = MessageDigest.getInstance("MD5").digest(msg.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as RuntimeException, so the URL builders can
            // call this method inside a string expression without try blocks.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // MD5 yields 16 bytes and each byte becomes two hex characters, so the result is always 32
        // lowercase characters.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns negative bytes into 0 to 255, so -1 becomes "ff". Values
            // below 16 need a leading zero: byte 10 gives "0a", not "a", which keeps every byte
            // two characters wide.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
    public String getUploadFeedUrl() {
        return config.uploadFeedUrl;
    }

    public String getHotNewsUrl() {
        // Returns a fixed address that comes from no ApiConfig field and has no parameters.
        return "http://service.example/jmportal/jsp/js_hot.jsp";
    }

    /**
     * Uses siteid 86 instead of 1. The city code and name come from the caller, not from
     * ApiConfig.cityCode or ApiConfig.cityName.
     */
    public String getWeatherUrl(String resourceId, String cityCode, String cityName) {
        Date date = new Date();
        return config.weatherUrl
                + "?siteid=86"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&resourceid=" + resourceId
                + "&citycode=" + cityCode
                + "&cityname=" + cityName
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    public String getSendCodeByLoginIdUrl(String loginId) {
        Date date = new Date();
        return config.sendCodeUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&loginid=" + loginId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    public String getFeedbackListUrl(String loginId, int pageNum, String flag) {
        return config.feedbackListUrl;
    }


    /**
     * titleId and resourceId go out under titleid and resourceid, with the common block.
     */
    public String getPicUrl(String titleId, String resourceId) {
        Date date = new Date();
        return config.picUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&resourceid=" + resourceId
                + "&titleid=" + titleId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Sends only flag with the common block. getBookCatesListUrl has the same query shape for
     * another endpoint.
     */
    public String getBookCatesDimensionUrl(String flag) {
        Date date = new Date();
        return config.bookCatesDimensionUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&flag=" + flag
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    public String getBookCatesListUrl(String flag) {
        Date date = new Date();
        return config.bookCatesListUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&flag=" + flag
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Sends loginid with the common block and no paging value.
     */
    public String getMyBookCatesListUrl(String loginId) {
        Date date = new Date();
        return config.myBookCatesListUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&loginid=" + loginId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * cateid is sent under resourceid, alongside loginid and the int type.
     */
    public String getMyBookCatesUrl(String cateid, String loginId, int type) {
        Date date = new Date();
        return config.myBookCatesUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&loginid=" + loginId
                + "&resourceid=" + cateid
                + "&type=" + type
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    /**
     * Same query as getPicUrl, sent to the info detail endpoint.
     */
    public String getInfoDetailUrl(String titleId, String resourceId) {
        Date date = new Date();
        return config.infoDetailUrl
                + "?siteid=1"
                + "&clienttype=" + ApiConfig.clientType
                + "&version=1.9"
                + "&uuid=" + ApiConfig.deviceUuid
                + "&titleid=" + titleId
                + "&resourceid=" + resourceId
                + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + encryptMd5(date.getTime() + "318qwe" + ApiConfig.deviceUuid);
    }

    // 通道分类下的稿件列表
    public String getChannelManuscriptUrl(String channelId,String pageNumber){
        // Reads the static endpoint and sends no common block or token. startTime, endTime and
        // keyword are always sent empty and isPage is always true, so only channelId and
        // pageNumber vary.
        return ApiConfig.channelManuscriptListUrl+"?channelId="+channelId+"&startTime=&endTime=&keyword=&isPage=true&pageNum="+pageNumber;
    }

    //稿件详情地址
    public String getManuscriptDetailUrl(String manuscriptId){
        // Appends only manuscriptId to the static endpoint, with no common parameters.
        return ApiConfig.manuscriptDetailUrl+"?manuscriptId="+manuscriptId;
    }


}
