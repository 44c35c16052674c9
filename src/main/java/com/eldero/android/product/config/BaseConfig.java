/*
 * Holds the app's shared settings. Public static fields carry webid, areacode, the device UUID,
 * client type, paging sizes, banner timing, colors, article CSS sizes, database name and version,
 * and directory paths. Public instance fields hold the endpoint base addresses. The static fields
 * are mutable and global, so a change made anywhere is seen by every later reader, including the
 * URL builders in BaseRequestUrl. Those builders read the endpoint strings through their own
 * BaseConfig object, so edits to another instance do not reach them.
 */
package com.eldero.android.product.config;

import com.eldero.android.product.application.MyApplication;

/*本地偏好配置*/
public class BaseConfig {
	public static String webid = "1";
	public static String areacode = "330000";

	/**
	 * BaseRequestUrl sends this as the uuid parameter and also hashes it into tokenuuid. Changing
	 * it alters both values in the same request.
	 */
	public static String UUID = "1234567890";

	public static int REQUEST_FAIL = 500;

	public static String HTTP_MINE_URL = "http://content-host.example/jmp/";

	/**
	 * 1：IPHONE 3：ANDROID
	 */
	public static String CLIENTTYPE = "3";

	/**
	 * 夜间模式默认0-100,80为黑夜模式
	 */
	public static int NIGHTVALUE = 80;


	/** 首页展示的栏目数量,订阅栏目最多数量 **/
	public static int SHOWCOLUMNNUM = 8;
	public static int CANDELETECOLUMNNUM = 1;

	/** 首页天气城市名 **/
	public static String CITYNAME = "北京";
	/** 首页天气城市代码 **/
	public static String CITYCODE = "101010100";

	/** 切换首页后API名称 **/
	public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";

	public static boolean isshowWebMine = false;
	/** 信息列表每页数量 **/
	public static int LIST_COUNT = 10;
	/**
	 * Like LIST_COUNT above, this is sent in a query parameter named page: getCardInfo sends 2,
	 * while the comment and message lists send LIST_COUNT's 10.
	 */
	public static int CARD_LIST_COUNT = 2;
	/** 首页banner栏目模式每屏数量 **/
	public static int BANNER_LIST_COUNT = 6;
	/** 首页栏目列表栏目模式每屏数量 **/
	public static int COLUMNWITH_LIST_COUNT = 4;
	/** banner自动滚动间隔(单位ms) **/
	public static int BANNER_INTERVAL = 4000;
	/** banner时候自动滚动 **/
	public static boolean ISAUTO = true;

	/** adapter点击使能 防止点击穿透 **/
	public static boolean CanCliclk = true;

	/** 是否展示评论功能 **/
	public static boolean OPEN_COMMENT = true;

	/** 是否展示分享功能 **/
	public static boolean OPEN_SHARE = true;

	/** 常用颜色值 **/
	public static String  COLOR_ONE = "#00b2ff";
	public static String  COLOR_TWO = "#EB413D";
	/**
	 * The first element is COLOR_TWO's value at class initialization, so reassigning COLOR_TWO
	 * later leaves this entry as "#EB413D".
	 */
	public static String[] COLOR_THREE = { COLOR_TWO, "#FF8D31", "#379BCD",
			"#E66466", "#0AAFAA" };

	/** 文章间隙 **/
	public static String GOL_ARTICAL_PADDINGSIZE = "15px";
	/** 文章标题字号 **/
	public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
	/** 文章来源时间作者等字号 **/
	public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
	/** 文章正文小字体 **/
	public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
	/** 文章正文中字体 **/
	public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
	/** 文章正文大字体 **/
	public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
	/** 文章正文行高 **/
	public static String GOL_TEXT_LINEHEIGHT = "30px";

	/** 关键词搜索0/分类搜索1 **/
	public static int SEARCH_TYPE = 0;

	/** 压缩图片时图片最大存储空间（kb） **/
	public static final double picSize = 0;

	/** SD卡目录 **/
	public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.offlineDir;

	/**
	 * These paths, and SYSTEM_OFFICE_SDCARDPATH above, copy the MyApplication field values once,
	 * when BaseConfig is initialized. Later changes to those MyApplication fields are not seen
	 * here.
	 */
	public static String OFFLINE_FILEDOWNLOAD = MyApplication.downloadDir;

	public static String SYSTEM_ZIP = MyApplication.zipDir;
	/**
	 * 数据库
	 */
	public static final String DB_NAME = "jmportal.db";
	public static final int DB_VERSION = 6;

	/**
	 * Each endpoint below is a base address with no query string. BaseRequestUrl appends one
	 * starting with "?", so a query added here would produce a second "?".
	 */
	public String splashapi = "http://api-gateway.example/jmportal/interfaces/splash.do";

	public String allcolapi = "http://api-gateway.example/jmportal/interfaces/chancates.do";

	/**
	 * Shared by getColUrl and getCardColUrl; the card variant adds type and orderid.
	 */
	public String colapi = "http://api-gateway.example/jmportal/interfaces/cates.do";

	/**
	 * Shared by getUrlInfo and getIndexColumnUrlInfo.
	 */
	public String infolistapi = "http://api-gateway.example/jmportal/interfaces/infolist.do";

	public String article = "http://api-gateway.example/jmportal/interfaces/infocontent.do";

	public String channelsapi = "http://api-gateway.example/jmportal/interfaces/first.do";

	public String update = "http://api-gateway.example/jmportal/interfaces/version.do";


	public String praise = "http://api-gateway.example/jmportal/interfaces/goodadd.do";

	public String praiseNum = "http://api-gateway.example/jmportal/interfaces/infocount.do";

	/**
	 * getCommentUrl returns this as it stands, with no query or token; userlogin, userregist,
	 * userupdatepass, opinionSubmit and opinionList are returned the same way.
	 */
	public String comment = "http://api-gateway.example/jmportal/interfaces/commentadd.do";

	public String commentList = "http://api-gateway.example/jmportal/interfaces/commentlist.do";

	public String kuarticle = "http://api-gateway.example/jmportal/interfaces/pic.do";

	public String sinablog = "http://api-gateway.example/jmportal/interfaces/blog_c.do";

	/**
	 * The weather endpoints, like readershelf and readerdetail, sit on a different host and are
	 * called with siteid=86 instead of siteid=1.
	 */
	public String weatherInfo = "http://content-host.example/jmp/interfaces/weather_new.do";

	public String weatherCity = "http://content-host.example/jmp/interfaces/area_new.do";

	public String pushlist = "http://api-gateway.example/jmportal/interfaces/pushinfolist.do";

	public String searchinfolist = "http://api-gateway.example/jmportal/interfaces/searchinfolist.do";

	public String userlogin = "http://api-gateway.example/jmportal/interfaces/login.do";

	public String userupdatepass = "http://api-gateway.example/jmportal/interfaces/updatepass.do";

	public String userregist = "http://api-gateway.example/jmportal/interfaces/regist.do";

	/**
	 * Used by both getPhoneCode and getMailCode, which differ only in sending phone or loginid.
	 */
	public String sendcode = "http://api-gateway.example/jmportal/interfaces/sendcode.do";

	public String subclassify = "http://api-gateway.example/jmportal/interfaces/bookcatesdimension.do";

	public String bookcates = "http://api-gateway.example/jmportal/interfaces/bookcateslist.do";

	public String mycateslist = "http://api-gateway.example/jmportal/interfaces/mybookcateslist.do";

	public String myaddcates = "http://api-gateway.example/jmportal/interfaces/mybookcates.do";

	public String cardinfo = "http://api-gateway.example/jmportal/interfaces/cardinfolist.do";

	public String infodetail = "http://api-gateway.example/jmportal/interfaces/infodetail.do";

	public String offlinedownload = "http://api-gateway.example/jmportal/interfaces/offlinedownload.do";

	public String offlinelist = "http://api-gateway.example/jmportal/interfaces/offlinelist.do";

	public String offlineupdate = "http://api-gateway.example/jmportal/interfaces/offlineupdate.do";

	public String readershelf = "http://content-host.example/jmp_3.0/interfaces/ebookcates.do";

	public String readerdetail = "http://content-host.example/jmp_3.0/interfaces/ebookdetail.do";

	public String opinionSubmit = "http://api-gateway.example/jmportal/interfaces/feedback/uploadfeed.do";

	public String opinionList = "http://api-gateway.example/jmportal/interfaces/feedback/list.do";

	public String Yongdu = "http://api-gateway.example/jmportal/interfaces/getRoadRank.do";

}
