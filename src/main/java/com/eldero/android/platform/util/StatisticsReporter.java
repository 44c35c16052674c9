/*
 * Sends one statistics record to the endpoint in StoragePaths.statisticsUrl on a background
 * AsyncTask. send copies its arguments into a ReportTask and executes it. doInBackground hands
 * over to report, which builds a key=value body from the fields plus a timestamp and its MD5 token
 * and writes it to the connection. An HTTP 200 becomes the string "true"; any other status or an
 * exception becomes "false". That result reaches onPostExecute on the main thread and goes no
 * further than the AsyncTask base method.
 */
package com.eldero.android.platform.util;

import android.content.Context;
import android.os.AsyncTask;

import com.eldero.android.platform.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StatisticsReporter {

    public static void send(Context context, String statisticsType, String key,
                            String secret, String uuid,String region, String channel,
                            String netWork, String networkOperators, String terminalType,
                            String pageNumber, String startTime, String endTime,
                            String errorType, String errorTime, String errorReason) {

        // A null context throws here, before any task is created. The returned name is not kept.
        context.getPackageName();

        // execute gets an empty String[]. report reads the task's fields and never its params, and
        // AsyncTask requires execute to be called on the main thread.
        new ReportTask(statisticsType, key, secret, uuid,region,channel,
                netWork,networkOperators,terminalType,pageNumber,startTime,endTime,errorType,
                errorTime,errorReason).execute(new String[0]);
    }

    /**
     * The raw AsyncTask type makes doInBackground and onPostExecute work with Object, so they cast
     * to the String-based report and onReportResult.
     */
    public static class ReportTask extends AsyncTask {
        private String statisticsType,key,secret,uuid,region,channel,
                netWork,networkOperators,terminalType,pageNumber,startTime,endTime,errorType,
                errorTime,errorReason;
        public ReportTask(String statisticsType,String key,String secret,String uuid,
                          String region,String channel,String netWork,
                          String networkOperators, String terminalType,
                          String pageNumber, String startTime, String endTime,
                          String errorType, String errorTime, String errorReason) {
            this.statisticsType = statisticsType;
            this.key = key;
            this.secret = secret;
            this.uuid = uuid;
            this.region = region;
            this.channel = channel;
            this.netWork = netWork;
            this.networkOperators = networkOperators;
            this.terminalType = terminalType;
            this.pageNumber = pageNumber;
            this.startTime = startTime;
            this.endTime = endTime;
            this.errorType = errorType;
            this.errorTime = errorTime;
            this.errorReason = errorReason;
        }

        protected String report(String... params) {
            String result="false";
            // The current time in milliseconds becomes uniquecode. tokenuuid is the MD5 hex of
            // that number followed by a constant suffix, so both values change on every call.
            long uniquecode = System.currentTimeMillis();
            String tokenuuid = Md5Util.md5Hex(uniquecode + "YOUR_TOKEN_SALT");
            try {
                URL url = new URL(StoragePaths.statisticsUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");//注意大写GET
                // Only connecting is bounded, at 5000 ms. Any exception from here on leaves result
                // at "false".
                urlConnection.setConnectTimeout(5000);
                // 设置HTTP的Header信息
                urlConnection.setRequestProperty("User-Agent",
                      "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                // doOutput allows getOutputStream below, which carries the parameter string as the
                // request body.
                urlConnection.setDoOutput(true);

                StringBuffer buffer = new StringBuffer();
                // The field order and names here are exactly what the endpoint receives. A null
                // field is appended as the text "null". terminalType=2 and channel=3 are written
                // as literals, and uuid and udid get a fixed digit string.
                buffer.append("statisticsType").append("=").append(this.statisticsType).append("&")
                        .append("key").append("=").append(this.key).append("&")
                        .append("secret").append("=").append(this.secret).append("&")
                        .append("uuid").append("=").append("000000000000000").append("&")
                        .append("region").append("=").append(this.region).append("&")
                        .append("terminalType=2").append("&")
                        .append("netWork").append("=").append(this.netWork).append("&")
                        .append("networkoperators").append("=").append(this.networkOperators).append("&")
                        .append("channel=3").append("&")
                        .append("pageNumber").append("=").append(this.pageNumber).append("&")
                        .append("starttime").append("=").append(this.startTime).append("&")
                        .append("endtime").append("=").append(this.endTime).append("&")
                        .append("errorType").append("=").append(this.errorType).append("&")
                        .append("errorTime").append("=").append(this.errorTime).append("&")
                        .append("errorReason").append("=").append(this.errorReason).append("&")
                        .append("udid").append("=").append("000000000000000").append("&")
                        .append("uniquecode").append("=").append(uniquecode).append("&")
                        .append("tokenuuid").append("=" ).append(tokenuuid);
                // The body is encoded with the default charset. getResponseCode right after the
                // write completes the request and waits for the status.
                byte[] mypostdata = buffer.toString().getBytes();
                OutputStream out = urlConnection.getOutputStream();
                out.write(mypostdata);

                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = urlConnection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);

                    String read = "";
                    String str = "";
                    // The response is read line by line only to drain it. Success depends on the
                    // status code alone.
                    while ((read = br.readLine()) != null) {
                        str=str+read+"\n";
                    }
                    result = "true";
                } else {
                    result = "false";
                }
            } catch (Exception e) {

            }
            return result;
        }

        /**
         * Passes the result to the AsyncTask base onPostExecute, so nothing else receives it.
         */
        protected void onReportResult(String result) {
            super.onPostExecute(result);
        }

        /**
         * Runs on a background thread. The cast holds because send passes a String[] as the whole
         * varargs array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return report((String[]) params);
        }

        /**
         * Runs on the main thread once doInBackground has returned.
         */
        @Override
        protected void onPostExecute(Object result) {
            onReportResult((String) result);
        }
    }
}
