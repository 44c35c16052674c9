/*
 * Builds the GET URLs the app sends to its portal endpoints. A lazily created single instance
 * holds one BaseConfig whose instance fields give each endpoint's base address, while static
 * settings such as UUID, CLIENTTYPE and LIST_COUNT are read from BaseConfig at call time. Most
 * builders append siteid, clienttype, version=1.0.0 and uuid, then their own arguments. They
 * finish with uniquecode, the current time in milliseconds, and tokenuuid, the md5 hex of that
 * same time followed by a fixed salt literal and the UUID. A few methods return a bare endpoint or
 * fixed address instead. Arguments are appended as given, with no URL encoding.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class BaseRequestUrl {
	/**
	 * The shared instance; null until the first getInstance call creates it.
	 */
	private static BaseRequestUrl mRequest;

	private BaseConfig config = new BaseConfig();

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private BaseRequestUrl() {
	}

	/**
	 * The first call creates the object and every later call returns that same object, so all
	 * callers share its config field.
	 */
	public static BaseRequestUrl getInstance() {
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}


	public String getUrlSplash(String flag) {
		String url = "";
		// A single Date is read per call, so uniquecode and the time inside tokenuuid are the same
		// number. Taking the time twice could let them differ by a millisecond. For example, with
		// getTime() of 1000 and UUID "1234567890", uniquecode=1000 and tokenuuid is the md5 of
		// "1000", the salt literal and "1234567890" joined.
		Date d = new Date();
		// Adding d.getTime() to the salt string turns the long into decimal text, so the hash
		// input is concatenated text, not a numeric sum.
		url = config.splashapi + "?siteid=1" + "&uuid="
				+ BaseConfig.UUID + "&version=1.0.0&clienttype="
				+ BaseConfig.CLIENTTYPE + "&flag=" + flag + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/**
	 * Same common fields as getUrlSplash, with channelId sent as channelid and flag passed
	 * through.
	 */
	public String getAllcolUrl(String channelId, String flag) {
		String url = "";
		Date d = new Date();
		url = config.allcolapi + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=1.0.0&channelid=" + channelId + "&flag=" + flag
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	public String getColUrl(String cateId, String flag) {
		String url = "";
		Date d = new Date();
		url = config.colapi + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=1.0.0&cateid=" + cateId + "&flag=" + flag
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/**
	 * Uses the same colapi endpoint as getColUrl and adds type and orderid from the card
	 * arguments.
	 */
	public String getCardColUrl(String cateId, String flag, String cardtype,
			String orderid) {
		String url = "";
		Date d = new Date();
		url = config.colapi + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=1.0.0&cateid=" + cateId + "&flag=" + flag + "&type="
				+ cardtype + "&orderid=" + orderid + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/**
	 * type and page are ints appended as decimal text; the other arguments go in as given.
	 */
	public String getUrlInfo(String resourceids, String topId, String orderId,
			String time, String flag, int type, int page) {
		String url = "";
		Date d = new Date();
		url = config.infolistapi + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceids
				+ "&topid=" + topId + "&orderid=" + orderId + "&time=" + time
				+ "&flag=" + flag + "&type=" + type + "&page=" + page
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/**
	 * Uses the same infolistapi endpoint as getUrlInfo. Beyond the common fields, the query
	 * carries resourceid, type and page.
	 */
	public String getIndexColumnUrlInfo(String resourceids, String topId,
			String orderId, String time, String flag, int type, int page) {
		String url = "";
		Date d = new Date();
		url = config.infolistapi + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceids
				+ "&type=" + type + "&page=" + page + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	public String getUrlContent(String titleId, String resourceid) {
		String url = "";
		Date d = new Date();
		url = config.article + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid
				+ "&titleid=" + titleId + "&uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/**
	 * Same query as getUrlContent, sent to the kuarticle endpoint instead of article.
	 */
	public String getUrlKuContent(String titleId, String resourceid) {
		String url = "";
		Date d = new Date();
		url = config.kuarticle + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&resourceid=" + resourceid
				+ "&titleid=" + titleId + "&uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/**
	 * Carries only the common fields and the time token, so results from different calls differ
	 * only in uniquecode and tokenuuid.
	 */
	public String getChannleUrl() {
		String url = "";
		Date d = new Date();
		url = config.channelsapi + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&" + "uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取更新地址
	 */
	public String getUpdateUrl() {
		String url = "";
		Date d = new Date();
		url = config.update + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0" + "&uuid="
				+ BaseConfig.UUID + "&" + "uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}


	/*
	 * 点赞请求地址
	 */

	public String getPraiseUrl(String titleid, String resourceid, int type) {
		String url = "";
		Date d = new Date();
		url = config.praise + "?siteid=1" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0&" + "titleid=" + titleid + "&resourceid="
				+ resourceid + "&type=" + type + "&uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;

	}

	/*
	 * 获取点赞评论数量
	 */
	public String getNumUrl(String titleid, String resourceid, int type) {
		String url = "";
		Date d = new Date();
		url = config.praiseNum + "?siteid=1" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0&" + "titleid=" + titleid + "&resourceid="
				+ resourceid + "&type=" + type + "&uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取评论请求
	 */

	public String getCommentUrl() {

		// The endpoint is returned with no query, uniquecode or tokenuuid attached.
		return config.comment;
	}

	/*
	 * 获取评论请求列表
	 */
	public String getCommentListUrl(String titleid, String resourceid,
			String commentid, String ctype, int type) {
		String url = "";
		Date d = new Date();
		// The page parameter carries BaseConfig.LIST_COUNT, 10 by default, not a caller-given page
		// number. commentid and ctype are passed through as given.
		url = config.commentList + "?siteid=1" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0&" + "titleid=" + titleid + "&resourceid="
				+ resourceid + "&commentid=" + commentid + "&page="
				+ BaseConfig.LIST_COUNT + "&ctype=" + ctype +

				"&type=" + type + "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取消息信息列表
	 */

	public String getMessageUrl(String sendtime, String flag, int type) {
		String url = "";
		Date d = new Date();
		// As in getCommentListUrl, page is filled from BaseConfig.LIST_COUNT, while sendtime, type
		// and flag come from the caller.
		url = config.pushlist + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0" + "&uuid="
				+ BaseConfig.UUID + "&sendtime=" + sendtime + "&type=" + type
				+ "&flag=" + flag + "&page=" + BaseConfig.LIST_COUNT
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 订阅详情链接
	 */
	public String getInfoDetailUrl(String titleid, String resourceid) {
		String url = "";
		Date d = new Date();
		url = config.infodetail + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&titleid=" + titleid
				+ "&resourceid=" + resourceid + "&uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 搜索内容链接
	 */
	public String getSearchInfoUrl(String resourceid, int page) {
		String url = "";
		Date d = new Date();
		// type comes from the global BaseConfig.SEARCH_TYPE rather than an argument, so a change
		// to it affects every later search. page is the caller's and num is LIST_COUNT.
		url = config.searchinfolist + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&type="
				+ BaseConfig.SEARCH_TYPE + "&resourceid=" + resourceid
				+ "&page=" + page + "&num=" + BaseConfig.LIST_COUNT
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取天气数据
	 */
	public String getWeatherInfoUrl(String resourceid, String citycode,
			String cityname) {
		String url = "";
		Date d = new Date();
		// Uses siteid=86 and the weatherInfo endpoint. cityname is appended as given, so a name
		// like the default "北京" goes into the URL as raw text.
		url = config.weatherInfo + "?siteid=86" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0" + "&resourceid=" + resourceid
				+ "&citycode=" + citycode + "&cityname=" + cityname
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取城市列表
	 */
	public String getWeatherCityUrl(String resourceid) {
		String url = "";
		Date d = new Date();
		// Same siteid=86 and common fields as getWeatherInfoUrl, with only resourceid added.
		url = config.weatherCity + "?siteid=86" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0" + "&resourceid=" + resourceid
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取新浪微博列表
	 */
	public String getMicroBlogSinaUrl(String resourceid, int nowpage) {
		String url = "";
		Date d = new Date();
		// This query spells siteId and clientType in mixed case, unlike the other builders. It
		// sends LIST_COUNT as count and nowpage as page.
		url = config.sinablog + "?siteId=1" + "&uuid="
				+ BaseConfig.UUID + "&clientType=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0&resourceid=" + resourceid + "&count="
				+ BaseConfig.LIST_COUNT + "&page=" + nowpage + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 登录请求链接
	 */

	public String getUserLoginUrl() {
		// Login, register and password reset each return their bare endpoint with no query or
		// token.
		return config.userlogin;
	}

	/*
	 * 注册请求链接
	 */
	public String getUserRegisterUrl() {
		return config.userregist;
	}

	/*
	 * 重置密码请求链接
	 */

	public String getUserUpdateUrl() {
		return config.userupdatepass;
	}

	/*
	 * 获取手机验证码链接
	 */
	public String getPhoneCode(String phonenum) {
		String url = "";
		Date d = new Date();
		// getMailCode uses the same sendcode endpoint; this method sends phone, and getMailCode
		// sends loginid.
		url = config.sendcode + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0" + "&uuid=" + BaseConfig.UUID + "&phone=" + phonenum
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取邮箱验证码链接
	 */
	public String getMailCode(String loginid) {
		String url = "";
		Date d = new Date();
		url = config.sendcode + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0" +"&uuid=" + BaseConfig.UUID + "&loginid=" + loginid
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;

	}

	/*
	 * 获取二级分类项链接
	 */
	public String getSubClassify(String flag) {
		String url = "";
		Date d = new Date();
		url = config.subclassify + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&flag=" + flag
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取二级分类详情链接
	 */
	public String getBookcates(String flag) {
		String url = "";
		Date d = new Date();
		url = config.bookcates + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&flag=" + flag + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取我的的栏目列表
	 */
	public String getMyCateslist(String loginid) {
		String url = "";
		Date d = new Date();
		url = config.mycateslist + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&loginid=" + loginid
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 更新我的订阅栏目
	 */

	public String getMyaddcates(String resourceid, String loginid, int type) {
		String url = "";
		Date d = new Date();
		// type is appended as decimal alongside loginid and resourceid.
		url = config.myaddcates + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&loginid=" + loginid
				+ "&resourceid=" + resourceid + "&type=" + type + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取卡片模式
	 */
	public String getCardInfo(String resourceid, String orderid, int type) {
		String url = "";
		Date d = new Date();
		// page here is BaseConfig.CARD_LIST_COUNT, 2 by default, not LIST_COUNT.
		url = config.cardinfo + "?siteid=1"
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version=1.0.0"
				+ "&uuid=" + BaseConfig.UUID + "&resourceid="
				+ resourceid + "&orderid=" + orderid + "&type=" + type + "&page="
				+ BaseConfig.CARD_LIST_COUNT + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 上传意见反馈
	 */
	public String responseOpinion() {
		// Returned with no query or token, like getCommentUrl.
		return config.opinionSubmit;
	}



	/*
	 * 意见反馈列表链接，参数未拼接到链接中
	 */
	public String responseOpinionlist(String sendtime, int type,
			String loginname) {
		return config.opinionList;

	}

	/*
	 * 离线阅读下载链接
	 */
	public String offlinedownload(String resourceid) {
		String url = "";
		Date d = new Date();
		url = config.offlinedownload + "?siteid=1"
				+ "&uuid=" + BaseConfig.UUID + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0" + "&resourceid="
				+ resourceid + "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 离线列表链接 uuid clienttype
	 */
	public String offlinelist() {
		String url = "";
		Date d = new Date();
		url = config.offlinelist + "?siteid=1" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0&" + "uniquecode=" + d.getTime()
				+ "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * siteid uuid clienttype resid ziptime
	 */
	public String offlinelistupdate(String resourceid, String ziptime) {
		String url = "";
		Date d = new Date();
		// The resource argument is sent under the key resid, not resourceid as in offlinedownload,
		// together with ziptime.
		url = config.offlineupdate + "?siteid=1" + "&uuid="
				+ BaseConfig.UUID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=1.0.0&" + "resid=" + resourceid + "&ziptime="
				+ ziptime + "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取读书频道首页分类
	 */
	public String getReaderShelfUrl(String cateId) {
		String url = "";
		Date d = new Date();
		// siteid is 86 here, and cateId is sent under the key parid.
		url = config.readershelf + "?siteid=" + "86" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=1.0.0" + "&parid=" + cateId + "&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	/*
	 * 获取读书频道详情页
	 */
	public String getReaderDetailUrl(String resourceId) {
		String url = "";
		Date d = new Date();
		// Same siteid=86 and host as getReaderShelfUrl, with the id sent as resourceid.
		url = config.readerdetail + "?siteid=" + "86" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=1.0.0" + "&resourceid=" + resourceId
				+ "&uniquecode=" + d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}

	public String getHotsearch() {
		// A fixed address on its own host with size=10; no common fields, uniquecode or tokenuuid
		// are added.
		return "http://search-host.example/jrobot/search/plugin/wordranklist.do?size=10";
	}

	/**
	 * Returns the MD5 of the string's UTF-8 bytes as 32 lower-case hex characters; a null argument
	 * throws NullPointerException at getBytes. Both checked exceptions are rethrown unchecked, so
	 * callers need not declare them.
	 */
	public String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// b & 0xFF maps the signed byte to 0..255, so -1 prints as "ff" rather than
			// "ffffffff". Values below 0x10 get a leading "0" because toHexString drops it, so 10
			// becomes "0a" instead of "a", keeping two characters per byte.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	/*
	 * 获取城市拥堵数据
	 */
	public String getYongdulUrl() {
		String url = "";
		Date d = new Date();
		// Only the common fields and time token are sent; no city or area argument is added.
		url = config.Yongdu + "?siteid=1" + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=1.0.0"+"&uuid=" +BaseConfig.UUID+"&uniquecode="
				+ d.getTime() + "&tokenuuid="
				+ md5(d.getTime() + "SALT_PLACEHOLDER" + BaseConfig.UUID);
		return url;
	}
}
