/*
 * Turns JSON text from the info service into model objects. parseResults reads a list response
 * that holds one or more resources, each with its title entries. parseDetail reads a single flat
 * article object. Both methods fill missing keys with defaults through optString and optInt, catch
 * every exception and return what they had built, so neither returns null. List items get an empty
 * mark plus their resource's id and name, and InfoRepository's cache queries and cache replacement
 * rely on both.
 */
package com.eldero.android.product.base.infolist.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息列表数据解析
 */
public class InfoParser {

    /**
     * 解析信息列表数据
     */
    public List<InfoResult> parseResults(String result) {
        // Returned even when parsing stops part way, so callers get an empty list or the resources
        // finished before the failure.
        List<InfoResult> results = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A non-null modecode marks an error answer, which becomes one result holding only the
            // message, with infos left null.
            if (!jsonObject.isNull("modecode")) {
                InfoResult errItem = new InfoResult();
                errItem.setMessage(jsonObject.optString("message", ""));
                results.add(errItem);
            } else {
                JSONArray resourceArray = jsonObject.optJSONArray("resource");
                for (int i = 0; i < resourceArray.length(); i++) {
                    InfoResult resultItem = new InfoResult();
                    List<InfoResult.InfoItem> tempList = new ArrayList<>();
                    JSONObject object = new JSONObject(resourceArray.get(i).toString());
                    String resourceid = object.optString("resourceid", "");
                    String resname = object.optString("resname", "");
                    object.optString("createtime", "");
                    // The flag comes from the top-level object, not from the resource, so every
                    // result of one response carries the same flag; fetchList saves the first one
                    // as its paging anchor.
                    resultItem.setFlag(jsonObject.optString("flag", ""));
                    resultItem.setInfoNum(object.optString("infonum", ""));

                    JSONArray resourceTitle = object.optJSONArray("resourcetitle");
                    for (int j = 0; j < resourceTitle.length(); j++) {
                        InfoResult.InfoItem infoItem = new InfoResult.InfoItem();
                        JSONObject titleObject = new JSONObject(resourceTitle.get(j).toString());
                        // An empty mark tags the item as an ordinary list entry; InfoRepository's
                        // cache reads and its cache delete select rows whose mark equals the empty
                        // string.
                        infoItem.setMark("");
                        infoItem.setResourceId(resourceid);
                        infoItem.setResName(resname);
                        infoItem.setInfoId(titleObject.optString("titleid", ""));
                        infoItem.setInfotitle(titleObject.optString("titletext", ""));
                        // All spaces are removed, for example "a b c" becomes "abc".
                        infoItem.setTitleSubtext(titleObject.optString("titlesubtext", "").replaceAll(" ", ""));
                        infoItem.setTime(titleObject.optString("time", ""));
                        infoItem.setSource(titleObject.optString("source", ""));
                        infoItem.setOrderId(titleObject.optInt("orderid", 0));
                        // Image links are switched from the _source to the _middle variant, so
                        // "p_source.jpg" becomes "p_middle.jpg"; parseDetail keeps the link as
                        // sent.
                        infoItem.setImageurl(titleObject.optString("imageurl", "").
                                replaceAll("_source", "_middle"));
                        infoItem.setUrl(titleObject.optString("url", ""));
                        infoItem.setTopId(titleObject.optInt("topid", 0));
                        infoItem.setPoiLocation(titleObject.optString("poilocation", ""));
                        infoItem.setPoitype(titleObject.optString("poitype", ""));
                        infoItem.setAddress(titleObject.optString("address", ""));
                        infoItem.setInfoType(titleObject.optString("infotype", ""));
                        infoItem.setListType(titleObject.optString("listtype", ""));
                        infoItem.setZtid(titleObject.optString("ztid", ""));
                        infoItem.setZname(titleObject.optString("zname", ""));
                        infoItem.setCommentcount(titleObject.optInt("commentcount", 0));
                        // Defaults to 1 when the key is missing, unlike the counts here, which
                        // default to 0.
                        infoItem.setIscomment(titleObject.optInt("iscomment", 1));
                        infoItem.setAudiotime(titleObject.optString("audiotime", ""));
                        infoItem.setAudiourl(titleObject.optString("audiourl", ""));
                        infoItem.setTagname(titleObject.optString("tagname", ""));
                        infoItem.setTagcolor(titleObject.optString("tagcolor", ""));
                        tempList.add(infoItem);
                    }
                    resultItem.setInfos(tempList);
                    results.add(resultItem);
                }
            }
        } catch (Exception e) {
            // The exception is only logged; items of the resource being parsed when it was thrown
            // are lost, because resultItem is added only after its loop ends.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 解析详情数据
     */
    public InfoResult.InfoItem parseDetail(String result) {
        // Created before parsing so that a failure still returns an object, with only the fields
        // set before the failing step.
        InfoResult.InfoItem entity = new InfoResult.InfoItem();
        try {
            // A detail answer is one flat object, so there is no modecode check and no resource
            // array; resource id and name come from the same object as the article fields.
            JSONObject jsonObject = new JSONObject(result);
            entity.setResourceId(jsonObject.optString("resourceid", ""));
            entity.setResName(jsonObject.optString("resname", ""));
            entity.setInfoId(jsonObject.optString("titleid", ""));
            entity.setInfotitle(jsonObject.optString("titletext", ""));
            entity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
            // The subtitle is read only in detail parsing; parseResults leaves it unset on list
            // items.
            entity.setSubTilte(jsonObject.optString("subtitle", ""));
            entity.setTime(jsonObject.optString("time", ""));
            entity.setSource(jsonObject.optString("source", ""));
            entity.setOrderId(jsonObject.optInt("orderid", 0));
            // Unlike list items, the image link keeps its original size variant here.
            entity.setImageurl(jsonObject.optString("imageurl", ""));
            entity.setUrl(jsonObject.optString("url", ""));
            entity.setTopId(jsonObject.optInt("topid", 0));
            entity.setPoiLocation(jsonObject.optString("poilocation", ""));
            entity.setPoitype(jsonObject.optString("poitype", ""));
            entity.setAddress(jsonObject.optString("address", ""));
            entity.setInfoType(jsonObject.optString("infotype", ""));
            entity.setListType(jsonObject.optString("listtype", ""));
            entity.setZtid(jsonObject.optString("ztid", ""));
            entity.setZname(jsonObject.optString("zname", ""));
            entity.setCommentcount(jsonObject.optInt("commentcount", 0));
            entity.setIscomment(jsonObject.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
