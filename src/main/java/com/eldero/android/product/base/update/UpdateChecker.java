/*
 * Queries the version endpoint, parses its JSON, and chooses between doing nothing, a toast, an
 * optional update dialog and a forced update dialog. Confirming either dialog starts an
 * ApkDownloadTask with the returned download URL. Only the type "about" shows toasts for the
 * up-to-date, server error and network error cases, so other callers see something only when an
 * update exists. One eagerly created instance is shared through getInstance.
 */
package com.eldero.android.product.base.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiUrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本更新检查类
 */

public class UpdateChecker {

    private static UpdateChecker instance = new UpdateChecker();
    private static int checkCount = 0;

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        return instance;
    }

    /**
     * Starts the background download; the task itself posts the notification and opens the
     * installer.
     */
    private void downloadApk(Context context, String appUrl) {
        ApkDownloadTask apkDownloadTask = new ApkDownloadTask(context, appUrl);
        apkDownloadTask.execute(new Void[0]);
    }

    /**
     * Used for hasnew "1". The dialog is cancelable, and both dismissing and choosing cancel just
     * close it.
     */
    private void showOptionalUpdateDialog(final Context context, final HashMap<String, String> updateinfo) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
        dialog.setCancelable(true).setTitle(R.string.check_version_prompt_update).setMessage(updateinfo.get("prompt"))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk(context, updateinfo.get("downloadurl"));
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Used for hasnew "2". The dialog cannot be dismissed by back or an outside touch, and
     * declining finishes the hosting screen, so context must be an Activity or the cast throws.
     */
    private void showForceUpdateDialog(final Context context, final HashMap<String, String> updateinfo) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
        dialog.setCancelable(false).setTitle(R.string.check_version_prompt_update).setMessage(updateinfo.get("prompt"))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk(context, updateinfo.get("downloadurl"));
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }
                }).show();
    }
    /*
     * 检查更新     json格式 版本更新信息
     *
     * */
    public void checkUpdate(final String type, final Activity activity, final ProgressDialog m_pDialog) {
        // The optional progress dialog is dismissed on success and on error, before any parsing or
        // toast.
        String url = ApiUrlBuilder.getInstance().getVersionUrl();
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                if (m_pDialog != null) {
                    m_pDialog.dismiss();
                }
                HashMap<String, String> updateinfo = new HashMap<String, String>();
                JSONObject json;
                try {
                    json = new JSONObject(s);
                    // 判断是否有错误信息
                    if (!json.isNull("modecode") && !json.isNull("message")) {
                        if ("about".equals(type)) {
                            Toast.makeText(activity, json.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (!json.isNull("hasnew")) {

                        String hasnew = json.getString("hasnew");

                        // "0" gives the up-to-date toast, "1" the optional dialog and "2" the
                        // forced dialog; any other value does nothing.
                        if ("0".equals(hasnew)) {
                            if ("about".equals(type)) {
                                Toast.makeText(activity, activity.getString(R.string.check_version_mostnew_app), Toast.LENGTH_SHORT).show();
                            }
                        } else if ("1".equals(hasnew)) {

                            // prompt and newversion sit inside the nested updatemsg object, while
                            // downloadurl and html are top-level. Absent keys stay out of the map,
                            // so the dialog message or the download URL can be null.
                            if (!json.isNull("updatemsg")) {
                                JSONObject updatemsgjson = json.getJSONObject("updatemsg");
                                if (!updatemsgjson.isNull("newversion")) {
                                    updateinfo.put("newversion", updatemsgjson.getString("newversion"));
                                }
                                if (!updatemsgjson.isNull("prompt")) {
                                    updateinfo.put("prompt", updatemsgjson.getString("prompt"));
                                }
                            }

                            if (!json.isNull("downloadurl")) {
                                updateinfo.put("downloadurl", json.getString("downloadurl"));
                            }
                            if (!json.isNull("html")) {
                                updateinfo.put("html", json.getString("html"));
                            }
                            showOptionalUpdateDialog(activity, updateinfo);
                        } else if ("2".equals(hasnew)) {
                            // Same parsing as the optional branch; only the dialog that follows
                            // differs.
                            if (!json.isNull("updatemsg")) {
                                JSONObject updatemsgjson = json.getJSONObject("updatemsg");
                                if (!updatemsgjson.isNull("newversion")) {
                                    updateinfo.put("newversion", updatemsgjson.getString("newversion"));
                                }
                                if (!updatemsgjson.isNull("prompt")) {
                                    updateinfo.put("prompt", updatemsgjson.getString("prompt"));
                                }
                            }
                            if (!json.isNull("downloadurl")) {
                                updateinfo.put("downloadurl", json.getString("downloadurl"));
                            }
                            if (!json.isNull("html")) {
                                updateinfo.put("html", json.getString("html"));
                            }
                            showForceUpdateDialog(activity, updateinfo);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a value of the wrong type is only printed. No dialog or
                    // toast appears, and the progress dialog has already been dismissed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (m_pDialog != null) {
                    m_pDialog.dismiss();
                }
                if ("about".equals(type)) {
                    Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
