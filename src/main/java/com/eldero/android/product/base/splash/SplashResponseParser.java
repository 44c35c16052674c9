/*
 * Turns the ad response text into a SplashInfo. Null, "" and "{}" yield null; otherwise flag,
 * logintype and overall default to "", and only pics entries with a non-empty pic URL are kept.
 * The request hooks do nothing.
 */
package com.eldero.android.product.base.splash;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * 解析并把json处理为SplashInfo对象
 */
public class SplashResponseParser implements ResponseParser<String> {
    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        SplashInfo data = new SplashInfo();
        // For example, a body of "{}" skips parsing and returns null, whereas "{\"pics\":[]}"
        // returns a SplashInfo with an empty pics list.
        if(result != null && !"".equals(result) && !"{}".equals(result)){
            // Any exception here is caught and printed, and data is returned with whatever fields
            // were set before it.
            try {
                JSONObject jsonObject = new JSONObject(result);
                data.setFlag(jsonObject.optString("flag", ""));
                data.setLogintype(jsonObject.optString("logintype", ""));
                data.setOverall(jsonObject.optString("overall", ""));
                JSONArray picsArray = jsonObject.optJSONArray("pics");
                List<SplashInfo.Pic> pics = new ArrayList<>();
                for (int i = 0; i < picsArray.length(); i++) {
                    JSONObject splashObject = picsArray.optJSONObject(i);
                    SplashInfo.Pic splashPic = new SplashInfo.Pic();
                    String pic = splashObject.optString("pic", "");
                    String text = splashObject.optString("text", "");
                    String link = splashObject.optString("link", "");
                    // Entries with no pic URL are dropped, so pics[0] is the first usable entry,
                    // which is the one SplashImageManager downloads.
                    if (pic==null||"".equals(pic)) {
                        continue;
                    }
                    splashPic.setPic(pic);
                    splashPic.setText(text);
                    splashPic.setLink(link);
                    pics.add(splashPic);
                }
                data.setPics(pics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            data = null;
        }
        return data;
    }
}
