/*
 * Parses the comment list reply into CommentData, copying each JSON object's keys onto a
 * CommentItem; the request hooks do nothing.
 */
package com.eldero.android.product.base.comment.mvp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * commentlist.do 的解析：{infolist:[{commentid, headimg, lgname, time, address, goodnum, context, clienttype}]}
 */
public class CommentParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        CommentData data = new CommentData();
        // A missing or non-array infolist gives empty data; invalid JSON throws from the
        // JSONObject constructor.
        JSONArray array = new JSONObject(result).optJSONArray("infolist");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Throws if an element is not an object, which fails the whole parse.
            JSONObject object = array.getJSONObject(i);
            CommentData.CommentItem item = new CommentData.CommentItem();
            item.id = object.optString("commentid", "");
            item.avatarUrl = object.optString("headimg", "");
            item.name = object.optString("lgname", "");
            item.time = object.optString("time", "");
            item.address = object.optString("address", "");
            // Missing keys default to empty strings except goodnum, which defaults to "0"; praised
            // is never filled here.
            item.praiseCount = object.optString("goodnum", "0");
            item.content = object.optString("context", "");
            item.clientType = object.optString("clienttype", "");
            data.infolist.add(item);
        }
        return data;
    }
}
