/*
 * Holds, in one public mutable static string, the names of the methods offered to JavaScript.
 */
package com.eldero.android.platform.util;

/**
 * 对外提供的js方法
 */

public class JsApiNames {

    /**
     * Names are comma-separated with no spaces, and the three literals join without gaps, so
     * splitting on "," yields 27 names.
     */
    public static String METHOD_NAMES = "registerUser,modifyPassword,chooseVideo,request,getQRCode,getUserInfo,logout,loginApp,closeWebView," +
            "showOrHiddenNav,getLocation,getDistance,getNetworkType,getUUID,callPhone,sendMessage,sendEmail,chooseImage,chooseVideoAndPic,startVoice,stopVoice," +
            "playVoice,stopPlayVoice,setCookie,getCookie,removeCookie,removeallCookie";
}
