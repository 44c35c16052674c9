/*
 * Turns a column JSON string into a ColumnGroup. Input that is null, empty or exactly "{}" gives
 * null. Otherwise "flag" becomes the pubtime, and each element of the "resource" array becomes a
 * Resource, with a fixed default for every missing key. The caller's id is stored as the cateid
 * when the element has a parid, and as the channelid when it does not. The first
 * ApiConfig.showColumnCount resources are marked as shown.
 */
package com.eldero.android.product.base.column.parse;

import java.util.ArrayList;
import java.util.List;

import com.eldero.android.product.api.ApiConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 栏目 数据解析
 ***/
public class ColumnParser {

	public ColumnGroup parse(String json, String id) {
		ColumnGroup group = new ColumnGroup();
		// Only these three exact strings count as no data; any other text, even whitespace, goes
		// on to the JSON parser.
		if (json == null || "".equals(json) || "{}".equals(json)) {
			group = null;
		} else {
			// A parse failure is only logged, so the group is still returned, holding whatever was
			// set before the exception.
			try {
				JSONObject object = new JSONObject(json);
				group.setPubtime(object.optString("flag", ""));
				JSONArray array = object.optJSONArray("resource");
				List<ColumnGroup.Resource> list = new ArrayList<>();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						ColumnGroup.Resource resource = new ColumnGroup.Resource();
						resource.setResourceId(o.optString("resourceid", ""));
						resource.setInventtype(o.optString("inventtype", ""));
						resource.setResourceName(o.optString("resourcename", ""));
						resource.setCommonType(o.optString("commontype", ""));
						resource.setHudongType(o.optString("hudongtype", ""));
						String parid = o.optString("parid", "");
						resource.setParid(parid);
						// 有parid时id作为cateid，否则作为channelid
						if (parid != null && !"".equals(parid))
							resource.setCateid(id);
						else
							resource.setChannelid(id);

						resource.setHudongUrl(o.optString("hudongurl", ""));
						resource.setLightapptype(o.optString("lightapptype", ""));
						resource.setLightappurl(o.optString("lightappurl", ""));
						resource.setResourceType(o.optString("resourcetype", ""));
						resource.setCateimgUrl(o.optString("cateimgurl", ""));
						resource.setIslogin(o.optString("islogin", ""));
						resource.setBannerid(o.optString("bannerid", ""));
						// Numeric fields use optInt, so a missing orderid becomes 0.
						resource.setOrderid(o.optInt("orderid", 0));
						resource.setWeibotype(o.optString("weibotype", ""));
						// A missing iscomment defaults to 1, while a missing issearch defaults to
						// 0.
						resource.setIscomment(o.optInt("iscomment", 1));
						resource.setIssearch(o.optInt("issearch", 0));
						resource.setTime(o.optString("time", ""));
						//端内稿件的标题是否在前端显示,默认为0
						resource.setIsshowtopview(o.optString("isshowtopview", "0"));
						resource.setShowtype(o.optString("showtype","0"));
						resource.setSpec(o.optString("spec",""));
						resource.setPingfen(o.optString("pingfen", ""));
						resource.setOthercolid(o.optString("othercolid", ""));
						// 前若干项默认显示
						if (i < ApiConfig.showColumnCount) {
							resource.setIsShow("1");
						} else {
							resource.setIsShow("0");
						}
						list.add(resource);
					}
					// This is reached only when "resource" is an array; otherwise setResources is
					// never called on the group.
					group.setResources(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return group;
	}

}
