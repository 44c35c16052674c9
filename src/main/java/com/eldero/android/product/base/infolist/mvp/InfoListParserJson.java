/*
 * Turns JSON response bodies into the app's data objects using org.json: column lists into
 * InfoResult groups of InfoItem, one article into a single InfoItem, and congestion data into
 * YongduEntity rows. Each method catches every exception, prints it and returns what it has built
 * so far. Callers therefore get an empty or partly filled result instead of an exception. Fields
 * absent from the JSON take empty-string or zero defaults through the opt getters.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.product.base.infolist.data.InfoResult;

import com.eldero.android.product.base.sichuan.chuxing.mvp.YongduEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {
    /**
     * 解析栏目列表json数据
     */
    public List<InfoResult> parserInfo(String json) {
        List<InfoResult> list = new ArrayList<>();
        //返回错误时的json带modecode，需要进行单独判断
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A body with a non-null modecode is treated as an error reply: the result is one
            // InfoResult carrying only the message, with no flag, count or items set.
            if (!jsonObject.isNull("modecode")) {
                InfoResult infoListEntity = new InfoResult();
                String message = jsonObject.optString("message", "");
                infoListEntity.setMessage(message);
                list.add(infoListEntity);
            } else {
                // If resource is absent, optJSONArray returns null and the length call throws into
                // the catch, giving an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                for (int i = 0; i < jsonArray.length(); i++) {
                    InfoResult infoListEntity = new InfoResult();
                    List<InfoResult.InfoItem> infoList = new ArrayList<>();
                    // Each element is re-parsed from its string form into its own JSONObject.
                    JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
                    String resourceid = infoJson.optString("resourceid", "");
                    String resname = infoJson.optString("resname", "");
                    infoJson.optString("createtime", "");
                    // The flag comes from the top-level object, so every result in one response
                    // carries the same flag.
                    infoListEntity.setFlag(jsonObject.optString("flag", ""));
                    infoListEntity.setInfoNum(infoJson.optString("infonum", ""));
                    JSONArray array = infoJson.optJSONArray("resourcetitle");
                    for (int j = 0; j < array.length(); j++) {
                        InfoResult.InfoItem infoEntity = new InfoResult.InfoItem();
                        JSONObject jsonObject2 = new JSONObject(array.get(j).toString());
                        // Every list item is marked "c", the mark InfoListModel filters and
                        // deletes by, and inherits its column's id and name.
                        infoEntity.setMark("c");
                        infoEntity.setResourceId(resourceid);
                        infoEntity.setResName(resname);
                        infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
                        infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
                        // All spaces are removed, e.g. "a b c" becomes "abc".
                        infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ", ""));
                        infoEntity.setTime(jsonObject2.optString("time", ""));
                        infoEntity.setSource(jsonObject2.optString("source", ""));
                        infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
                        // replaceAll takes a regular expression, which here matches the text
                        // literally, e.g. "pic_source.jpg" becomes "pic_middle.jpg".
                        String imageurl = jsonObject2.optString("imageurl", "");
                        //文章原图和中图转换
                        imageurl = imageurl.replaceAll("_source", "_middle");
                        infoEntity.setImageurl(imageurl);
                        infoEntity.setUrl(jsonObject2.optString("url", ""));
                        infoEntity.setTopId(jsonObject2.optInt("topid", 0));
                        infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));
                        infoEntity.setPoitype(jsonObject2.optString("poitype", ""));
                        infoEntity.setAddress(jsonObject2.optString("address", ""));
                        infoEntity.setInfoType(jsonObject2.optString("infotype", ""));
                        infoEntity.setListType(jsonObject2.optString("listtype", ""));
                        infoEntity.setZtid(jsonObject2.optString("ztid", ""));
                        infoEntity.setZname(jsonObject2.optString("zname", ""));
                        infoEntity.setCommentcount(jsonObject2.optInt("commentcount", 0));
                        // A missing iscomment defaults to 1, while the count field defaults to 0.
                        infoEntity.setIscomment(jsonObject2.optInt("iscomment", 1));
                        infoEntity.setAudiotime(jsonObject2.optString("audiotime", ""));
                        infoEntity.setAudiourl(jsonObject2.optString("audiourl", ""));
                        infoEntity.setTagname(jsonObject2.optString("tagname", ""));
                        infoEntity.setTagcolor(jsonObject2.optString("tagcolor", ""));
                        infoList.add(infoEntity);
                    }
                    infoListEntity.setInfos(infoList);
                    // A column is added only after all of its items parse, so a failure inside one
                    // drops that whole column but keeps earlier ones.
                    list.add(infoListEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析详情json数据
     */
    public InfoResult.InfoItem parserInfodetail(String json) {
        // Created before parsing, so an item is returned even for an invalid body; fields set
        // before a failure keep their parsed values.
        InfoResult.InfoItem infoEntity = new InfoResult.InfoItem();
        try {
            JSONObject jsonObject = new JSONObject(json);
            infoEntity.setResourceId(jsonObject.optString("resourceid", ""));
            infoEntity.setResName(jsonObject.optString("resname", ""));
            infoEntity.setInfoId(jsonObject.optString("titleid", ""));
            infoEntity.setInfotitle(jsonObject.optString("titletext", ""));
            // Unlike the list parser, detail also reads subtitle and leaves the image url
            // unchanged. It skips the audio and tag fields.
            infoEntity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
            infoEntity.setSubTilte(jsonObject.optString("subtitle", ""));
            infoEntity.setTime(jsonObject.optString("time", ""));
            infoEntity.setSource(jsonObject.optString("source", ""));
            infoEntity.setOrderId(jsonObject.optInt("orderid", 0));
            infoEntity.setImageurl(jsonObject.optString("imageurl", ""));
            infoEntity.setUrl(jsonObject.optString("url", ""));
            infoEntity.setTopId(jsonObject.optInt("topid", 0));
            infoEntity.setPoiLocation(jsonObject.optString("poilocation", ""));
            infoEntity.setPoitype(jsonObject.optString("poitype", ""));
            infoEntity.setAddress(jsonObject.optString("address", ""));
            infoEntity.setInfoType(jsonObject.optString("infotype", ""));
            infoEntity.setListType(jsonObject.optString("listtype", ""));
            infoEntity.setZtid(jsonObject.optString("ztid", ""));
            infoEntity.setZname(jsonObject.optString("zname", ""));
            infoEntity.setCommentcount(jsonObject.optInt("commentcount", 0));
            infoEntity.setIscomment(jsonObject.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoEntity;
    }

    /**
     * 解析拥堵json数据
     */
    public List<YongduEntity> parserYongdu(String json) {
        List<YongduEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing result object makes optJSONObject return null and the chained call throw,
            // which ends in an empty list.
            JSONArray jsonArray = jsonObject.optJSONObject("result").optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                YongduEntity infoListEntity = new YongduEntity();
                JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
                // All congestion values are kept as strings, empty when absent, and no numeric
                // checks are made on them.
                infoListEntity.setCongest_length(infoJson.optString("congest_length", ""));
                infoListEntity.setCongest_length_2(infoJson.optString("congest_length_2", ""));
                infoListEntity.setCongest_length_3(infoJson.optString("congest_length_3", ""));
                infoListEntity.setCongest_length_4(infoJson.optString("congest_length_4", ""));
                infoListEntity.setPathname(infoJson.optString("pathname", ""));
                infoListEntity.setTotal_length(infoJson.optString("total_length", ""));
                list.add(infoListEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
