/*
 * Holds the app's endpoint addresses and shared settings as public, non-final fields that any code
 * can read or reassign. The static fields are shared by the whole process, so a change is seen by
 * every later reader. The endpoint fields that are not static belong to each instance and are
 * reached through an ApiConfig object, such as the one ApiUrlBuilder creates for itself.
 * ApiUrlBuilder adds clientType, deviceUuid and pageSize to these endpoints to build request URLs.
 */
package com.eldero.android.product.api;

import com.eldero.android.product.application.MyApplication;

public class ApiConfig {
    public static String webId = "1";
    
    public static String regionCode = "330000";
    
    /**
     * 设备 UUID (固定值)
     * 参与请求参数 uuid 及 tokenuuid 的计算
     */
    public static String deviceUuid = "1234567890";
    
    public static int requestFail = 500;
    
    /**
     * JMP 基础配置
     * jmpBaseUrl: JMP 平台基础地址
     * clientType: 请求参数 clienttype 的取值
     */
    public static String jmpBaseUrl = "http://portal.example/jmp/";
    /**
     * ApiUrlBuilder reads clientType and deviceUuid fresh on every URL it builds, so reassigning
     * either one changes every URL built afterwards, including the tokenuuid digest that
     * deviceUuid feeds.
     */
    public static String clientType = "3";
    
    public static int defaultPort = 80;
    public static int showColumnCount = 8;
    public static int retryCount = 1;
    
    /**
     * 城市天气信息配置
     * cityName: 城市名称
     * cityCode: 城市编码
     */
    public static String cityName = "北京";
    public static String cityCode = "101010100";
    
    /**
     * 首页配置
     * homeActivityClass: 首页 Activity 完整类名 (包名+类名)
     */
    public static String homeActivityClass = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";
    
    /**
     * 分页相关
     * pageSize: 页大小, 作为列表请求的 page 参数
     */
    public static int pageSize = 10;
    public static int maxRetry = 2;

    public static int listSpacing = 6;
    public static int columnListCount = 4;
    
    public static int bannerInterval = 4000;

    /**
     * 功能开关配置
     */
    public static boolean bannerAutoScroll = true;
    public static boolean enableComment = true;
    public static boolean enableShare = true;
    public static boolean enablePush = true;

    public static String primaryColor = "#00b2ff";
    public static String accentColor = "#EB413D";
    /**
     * The array is neither final nor copied, so any code can replace the reference or overwrite
     * single entries, and every reader sees the change.
     */
    public static String[] themeColors = new String[]{"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};

    /**
     * 字体大小 (px)
     */
    public static String textSizeMedium = "15px";
    /**
     * These sizes are strings that carry the px unit, for example "25px", not numbers, so code
     * that needs a numeric size has to strip the suffix first.
     */
    public static String textSizeHuge = "25px";
    public static String textSizeTiny = "12px";
    public static String textSizeNormal = "16px";
    public static String textSizeLarge = "18px";
    public static String textSizeXLarge = "20px";
    public static String lineHeight = "30px";

    public static int defaultSelected = 0;

    /**
     * These three static fields are copied from MyApplication's fields once, when ApiConfig is
     * first initialized. Later changes to the MyApplication fields do not reach appId, appKey or
     * appSecret.
     */
    public static String appId = MyApplication.offlineDir;
    public static String appKey = MyApplication.downloadDir;
    public static String appSecret = MyApplication.zipDir;

    //注销账号地址
    public static String destroyAccountUrl = "http://203.0.113.10/jmportal/interfaces/destory.do";
    public static String agreementUrl = "http://203.0.113.10/jmportal/scjtxy.html";

    /**
     * This one is static, unlike the endpoint group below, so
     * ApiUrlBuilder.getChannelManuscriptUrl reads it through the class name and appends its own
     * paging query.
     */
    public static String channelManuscriptListUrl = "http://203.0.113.10/jmportal/interfaces/info/getManuscriptByChannelId.do";

    /**
     * Also static; ApiUrlBuilder.getManuscriptDetailUrl appends only a manuscriptId parameter to
     * it.
     */
    public static String manuscriptDetailUrl = "http://203.0.113.10/jmportal/interfaces/info/getManuscriptById.do";
    /** 启动页接口 */
    public String splashUrl = "http://203.0.113.10/jmportal/interfaces/splash.do";
    /** 渠道分类接口 */
    public String channelCatesUrl = "http://203.0.113.10/jmportal/interfaces/chancates.do";
    /** 栏目分类接口 */
    public String catesUrl = "http://203.0.113.10/jmportal/interfaces/cates.do";
    /** 文章列表接口 */
    public String infoListUrl = "http://203.0.113.10/jmportal/interfaces/infolist.do";
    /** 文章内容接口 */
    public String infoContentUrl = "http://203.0.113.10/jmportal/interfaces/infocontent.do";
    /** 首页接口 */
    public String firstUrl = "http://203.0.113.10/jmportal/interfaces/first.do";
    /** 版本更新接口 */
    public String versionUrl = "http://203.0.113.10/jmportal/interfaces/version.do";
    /** 点赞接口 */
    public String goodAddUrl = "http://203.0.113.10/jmportal/interfaces/goodadd.do";
    /** 文章统计接口 */
    public String infoCountUrl = "http://203.0.113.10/jmportal/interfaces/infocount.do";
    /** 发表评论接口 */
    public String commentAddUrl = "http://203.0.113.10/jmportal/interfaces/commentadd.do";
    /** 评论列表接口 */
    public String commentListUrl = "http://203.0.113.10/jmportal/interfaces/commentlist.do";
    /** 图集接口 */
    public String picUrl = "http://203.0.113.10/jmportal/interfaces/pic.do";
    /** Blog接口 */
    public String blogUrl = "http://203.0.113.10/jmportal/interfaces/blog_c.do";
    /** 天气接口 */
    public String weatherUrl = "http://portal.example/jmp/interfaces/weather_new.do";
    /** 地区接口 */
    public String areaUrl = "http://portal.example/jmp/interfaces/area_new.do";
    /** 推送信息列表接口 */
    public String pushInfoListUrl = "http://203.0.113.10/jmportal/interfaces/pushinfolist.do";
    /** 按网站代码获取稿件列表接口 */
    public String manuscriptByWebsiteUrl = "http://203.0.113.10/jmportal/interfaces/info/getManuscriptByWebsiteCode.do";
    /** 登录 */
    public String loginUrl = "http://203.0.113.10/jmportal/interfaces/login.do";
    /** 修改密码接口 */
    public String updatePassUrl = "http://203.0.113.10/jmportal/interfaces/updatepass.do";
    /** 注册接口 */
    public String registUrl = "http://203.0.113.10/jmportal/interfaces/regist.do";
    /** 发送验证码接口 */
    public String sendCodeUrl = "http://203.0.113.10/jmportal/interfaces/sendcode.do";
    /** 订阅分类维度接口 */
    public String bookCatesDimensionUrl = "http://203.0.113.10/jmportal/interfaces/bookcatesdimension.do";
    /** 订阅分类列表接口 */
    public String bookCatesListUrl = "http://203.0.113.10/jmportal/interfaces/bookcateslist.do";
    /** 我的订阅分类列表接口 */
    public String myBookCatesListUrl = "http://203.0.113.10/jmportal/interfaces/mybookcateslist.do";
    /** 我的订阅接口 */
    public String myBookCatesUrl = "http://203.0.113.10/jmportal/interfaces/mybookcates.do";
    /** 卡片信息列表接口 */
    public String cardInfoListUrl = "http://203.0.113.10/jmportal/interfaces/cardinfolist.do";
    /** 信息详细接口 */
    public String infoDetailUrl = "http://203.0.113.10/jmportal/interfaces/infodetail.do";
    /** 离线下载接口 */
    public String offlineDownloadUrl = "http://203.0.113.10/jmportal/interfaces/offlinedownload.do";
    /** 离线列表接口 */
    public String offlineListUrl = "http://203.0.113.10/jmportal/interfaces/offlinelist.do";
    /** 离线更新接口 */
    public String offlineUpdateUrl = "http://203.0.113.10/jmportal/interfaces/offlineupdate.do";
    /** 电子书分类接口 */
    public String eBookCatesUrl = "http://portal.example/jmp_3.0/interfaces/ebookcates.do";
    /** 电子书详情接口 */
    public String eBookDetailUrl = "http://portal.example/jmp_3.0/interfaces/ebookdetail.do";

    /** 反馈提交接口 */
    public String uploadFeedUrl = "http://203.0.113.10/jmportal/interfaces/feedback/uploadfeed.do";
    /** 反馈列表接口 */
    public String feedbackListUrl = "http://203.0.113.10/jmportal/interfaces/feedback/list.do";

    /**道路排行接口 */
    public String roadRankUrl = "http://203.0.113.10/jmportal/interfaces/getRoadRank.do";
}
