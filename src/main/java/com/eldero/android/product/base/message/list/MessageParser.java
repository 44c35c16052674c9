/*
 * Parses the push-message reply into a list of InfoResult groups, one for each entry of the
 * resource array. Each group holds InfoItems built from that entry's resourcetitle array. A reply
 * with a non-null modecode yields a single group that carries only its message. Every item is
 * marked "m", the mark MessageRepository selects and deletes by.
 */
package com.eldero.android.product.base.message.list;

import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title:消息解析
 */
public class MessageParser {

    public List<InfoResult> parse(String result) {
        List<InfoResult> inforesults = new ArrayList<>();
        try {
            JSONObject jsoResult = new JSONObject(result);
            if (!jsoResult.isNull("modecode")) {
                String message = jsoResult.optString("message", "");
                InfoResult inforesult = new InfoResult();
                inforesult.setMessage(message);
                inforesults.add(inforesult);
                return inforesults;
            }

            JSONArray jsoResources = jsoResult.optJSONArray("resource");

            InfoItem infotitle = null;
            // The same mark goes on every item; resourceid and resname are read per group and
            // copied onto each of that group's items.
            String flag = "m";
            String resourceid = "";
            String resname = "";
            String createtime = "";
            // Each entry of the resource array becomes one InfoResult, in reply order.
            for (int i = 0; i < jsoResources.length(); i++) {
                InfoResult inforesult = new InfoResult();
                List<InfoItem> infotitles = new ArrayList<>();
                JSONObject jsoResourceObj = new JSONObject(jsoResources.get(i)
                        .toString());
                resourceid = jsoResourceObj.optString("resourceid", "");
                resname = jsoResourceObj.optString("resname", "");
                createtime = jsoResourceObj.optString("createtime", "");
                // The flag comes from the top-level reply, not from the group, so every group gets
                // the same value; MessageRepository saves the first group's flag for the next
                // request.
                inforesult.setFlag(jsoResult.optString("flag", ""));
                inforesult.setInfoNum(jsoResourceObj.optString("infonum", ""));
                JSONArray jsoResourcetitles = jsoResourceObj.optJSONArray("resourcetitle");
                // Items keep the order of resourcetitle; orderid is stored but not used for
                // sorting here.
                for (int j = 0; j < jsoResourcetitles.length(); j++) {
                    infotitle = new InfoItem();
                    JSONObject jsoResouceTitleObj = new JSONObject(jsoResourcetitles.get(j).toString());
                    infotitle.setMark(flag);
                    infotitle.setResourceId(resourceid);
                    infotitle.setResName(resname);
                    infotitle.setInfoId(jsoResouceTitleObj.optString("titleid", ""));
                    infotitle.setInfotitle(jsoResouceTitleObj.optString("titletext", ""));
                    // replaceAll takes a regex, but a single space matches literally, so "A B C"
                    // becomes "ABC".
                    infotitle.setTitleSubtext(jsoResouceTitleObj.optString("titlesubtext", "").replaceAll(" ", ""));
                    infotitle.setTime(jsoResouceTitleObj.optString("time", ""));
                    infotitle.setSource(jsoResouceTitleObj.optString("source", ""));
                    infotitle.setOrderId(jsoResouceTitleObj.optInt("orderid", 0));
                    // Every _source in the image URL becomes _middle, so for example
                    // pic_source.jpg turns into pic_middle.jpg.
                    infotitle.setImageurl(jsoResouceTitleObj.optString("imageurl", "").replaceAll("_source", "_middle"));
                    infotitle.setUrl(jsoResouceTitleObj.optString("url", ""));
                    infotitle.setTopId(jsoResouceTitleObj.optInt("topid", 0));
                    infotitle.setPoiLocation(jsoResouceTitleObj.optString("poilocation", ""));
                    infotitle.setPoitype(jsoResouceTitleObj.optString("poitype", ""));
                    infotitle.setAddress(jsoResouceTitleObj.optString("address", ""));
                    infotitle.setInfoType(jsoResouceTitleObj.optString("infotype", ""));
                    infotitle.setListType(jsoResouceTitleObj.optString("listtype", ""));
                    infotitle.setZtid(jsoResouceTitleObj.optString("ztid", ""));
                    infotitle.setZname(jsoResouceTitleObj.optString("zname", ""));
                    infotitle.setCommentcount(jsoResouceTitleObj.optInt("commentcount", 0));
                    // iscomment defaults to 1 when absent, while the other numeric fields default
                    // to 0.
                    infotitle.setIscomment(jsoResouceTitleObj.optInt("iscomment", 1));
                    infotitle.setAudiotime(jsoResouceTitleObj.optString("audiotime", ""));
                    infotitle.setAudiourl(jsoResouceTitleObj.optString("audiourl", ""));
                    infotitle.setTagname(jsoResouceTitleObj.optString("tagname", ""));
                    infotitle.setTagcolor(jsoResouceTitleObj.optString("tagcolor", ""));
                    infotitles.add(infotitle);
                }
                inforesult.setInfos(infotitles);
                inforesults.add(inforesult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inforesults;
    }

}
