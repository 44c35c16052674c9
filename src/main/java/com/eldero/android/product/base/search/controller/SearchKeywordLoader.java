/*
 * Fetches hot search keywords and paged search results over HTTP with xUtils, then hands the
 * parsed lists to the caller's Handler. Hot keywords arrive as what 11111 with SearchKeywordItem
 * objects. Search results arrive as infoListWhat with InfoResult.InfoItem objects built from the
 * server's JSON. A failed search request posts ApiConfig.requestFail instead. Callbacks run
 * asynchronously, so the handler sees results in whatever order the requests finish.
 */
package com.eldero.android.product.base.search.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.search.entity.SearchKeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchKeywordLoader {

  /**
   * Message code for search results; postForList parses a response only when its what equals this
   * value.
   */
  public static int infoListWhat = 111;

  private Activity activity;
  private Handler handler;

  public SearchKeywordLoader(Activity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  public void loadKeywords() {
    String hotKeyWordsUrl = ApiUrlBuilder.getInstance().getHotNewsUrl();
    RequestParams params = new RequestParams(hotKeyWordsUrl);
    x.http().get(params, new Callback.CommonCallback<String>() {

      // One Message per request, created together with the callback object.
      Message message = new Message();

      @Override public void onSuccess(String result) {
        try {
          JSONObject jsonObject = new JSONObject(result);
          List<SearchKeywordItem> dataList = new ArrayList<>();
          // Without a keys field an empty list is still posted. Any parse error, or an entry that
          // is not a string, posts nothing.
          if (!jsonObject.isNull("keys")) {
            JSONArray dataArray = jsonObject.optJSONArray("keys");
            for (int j = 0; j < dataArray.length(); j++) {
              SearchKeywordItem searchModel = new SearchKeywordItem();
              searchModel.setName((String) (dataArray).get(j));
              dataList.add(searchModel);
            }
          }
          message.what = 11111;
          message.obj = dataList;
          handler.sendMessage(message);
        } catch (Exception e) {
        }
      }

      // A network failure of the keyword request is ignored, with no message and no toast.
      @Override public void onError(Throwable throwable, boolean b) {
      }

      @Override public void onCancelled(CancelledException e) {
      }

      @Override public void onFinished() {
      }
    });
  }

  /**
   * 加载搜索列表
   */
  public void loadList(String keyword, int pageNumber) {
    // pageNumber is passed through to the search URL; the keyword goes into it URL-encoded.
    postForList(ApiUrlBuilder.getInstance().getSearchUrl(Uri.encode(keyword), pageNumber), infoListWhat);
  }

  /**
   * 请求列表
   */
  public void postForList(String url, final int what) {
    RequestParams params = new RequestParams(url);
    x.http().post(params, new Callback.CommonCallback<String>() {

      @Override public void onSuccess(String result) {
        // Any other code gets no parsing and no message on success.
        if (what == infoListWhat) {
          try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray dataArray = new JSONArray(jsonObject.optString("data"));
            List<InfoResult.InfoItem> dataList = new ArrayList<>();
            for (int j = 0; j < dataArray.length(); j++) {
              InfoResult.InfoItem info = new InfoResult.InfoItem();
              JSONObject dataObject = dataArray.getJSONObject(j);
              // The source comes from a nested list: each item's metadata string holds an array
              // whose first element has its own metadata array. The last entry whose name contains
              // 来源 wins; with no such entry the source stays unset.
              JSONArray metaDataArray =
                  new JSONArray(dataObject.optString("metadata"));
              JSONArray metadataItems = new JSONArray(
                  metaDataArray.getJSONObject(0).optString("metadata"));
              for (int k = 0; k < metadataItems.length(); k++) {
                if (metadataItems.getJSONObject(k).optString("metadataName").contains("来源")) {
                  info.setSource(metadataItems.getJSONObject(k).optString("metadataValue"));
                }
              }
              info.setInfoId(dataObject.optString("manuscriptId"));
              info.setResourceId(dataObject.optString("channelId"));
              info.setInfotitle(dataObject.optString("title"));
              info.setSubTilte(dataObject.optString("subTitle"));
              info.setTitleSubtext(dataObject.optString("keyword"));
              info.setContentUrl(dataObject.optString("url"));
              info.setSendtime(dataObject.optString("publishedTime"));
              info.setTime(dataObject.optString("createdTime"));
              info.setListType("1");
              // Results open as plain articles, also through InfoClickRouter.
              info.setInfoType("1");
              // Only a non-empty related-resource array yields an image, taken from its first
              // element's fileStaticUrl. A missing field gives an empty string, and parsing that
              // throws.
              if (!dataObject.optString("manuscriptRelatedRes").equals("[]")) {
                JSONArray relatedResArray =
                    new JSONArray(dataObject.optString("manuscriptRelatedRes"));
                JSONObject relatedRes = relatedResArray.getJSONObject(0);
                if (relatedRes != null) {
                  info.setImageurl(relatedRes.optString("fileStaticUrl"));
                }
              }
              dataList.add(info);
            }
            Message message = new Message();
            message.what = infoListWhat;
            message.obj = dataList;
            handler.sendMessage(message);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

      @Override public void onError(Throwable throwable, boolean b) {
        // The toast is shown only when the flag is false; the failure code is posted either way.
        if (!b) {
          Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
        }
        Message message = new Message();
        // The error is signalled by reusing ApiConfig.requestFail as the message code.
        message.what = ApiConfig.requestFail;
        handler.sendMessage(message);
      }

      @Override public void onCancelled(CancelledException e) {
      }

      @Override public void onFinished() {
      }
    });
  }
}
