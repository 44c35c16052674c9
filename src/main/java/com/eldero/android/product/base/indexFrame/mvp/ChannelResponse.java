/*
 * Parses the channel list reply and also serves as the database and Parcelable form of each
 * channel. Parser reads flag and the channels array; for each channel it reads the keys in
 * HomeItem.FIELDS into a string array, and HomeItem.of assigns them by position. writeToParcel and
 * CREATOR use the same order, so FIELDS, of and writeToParcel must change together.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * The first.do reply: its flag and the home channels, which are the bottom tabs.
 */
@HttpResponse(parser = ChannelResponse.Parser.class)
public class ChannelResponse {
    private String flag;
    /**
     * Starts empty, so a reply without channels yields an empty list.
     */
    private List<HomeItem> channels = new ArrayList<>();

    public String getFlag() {
        return flag;
    }

    public List<HomeItem> getChannels() {
        return channels;
    }

    /**
     * Reads {flag, channels[]} into a ChannelResponse.
     */
    public static class Parser implements ResponseParser<String> {
        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            JSONObject json = new JSONObject(result);
            ChannelResponse response = new ChannelResponse();
            // flag is null when absent, unlike the channel values.
            response.flag = json.optString("flag", null);
            JSONArray array = json.optJSONArray("channels");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String[] values = new String[HomeItem.FIELDS.length];
                for (int j = 0; j < values.length; j++) {
                    // A missing key gives an empty string.
                    values[j] = o.optString(HomeItem.FIELDS[j]);
                }
                // Channels keep the reply's order.
                response.channels.add(HomeItem.of(values));
            }
            return response;
        }
    }

    /**
     * One home channel, cached in the database in server order.
     */
    @Table(name = "home_item")
    public static class HomeItem implements Parcelable {
        /**
         * tid is not set by Parser, of or the parcel, so it stays 0 in parsed and unparcelled
         * items.
         */
        @Column(name = "tid", isId = true)
        private int tid;
        @Column(name = "id")
        private String id;
        @Column(name = "name")
        private String name;
        @Column(name = "type")
        private String type;
        @Column(name = "channeltype")
        private String channeltype;
        @Column(name = "coltype")
        private String coltype;
        @Column(name = "commontype")
        private String commontype;
        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "issearch")
        private String issearch;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "lightappurl")
        private String lightappurl;
        @Column(name = "firstpic")
        private String firstpic;

        /**
         * Order matters: index i here is v[i] in of, so id is 0 and firstpic is 10.
         */
        static final String[] FIELDS = {"id", "name", "type", "channeltype", "coltype", "commontype", "inventtype",
                "issearch", "bannerid", "lightappurl", "firstpic"};

        public HomeItem() {
        }

        /**
         * Expects at least eleven values; a shorter array throws ArrayIndexOutOfBoundsException.
         */
        static HomeItem of(String[] v) {
            HomeItem item = new HomeItem();
            item.id = v[0];
            item.name = v[1];
            item.type = v[2];
            item.channeltype = v[3];
            item.coltype = v[4];
            item.commontype = v[5];
            item.inventtype = v[6];
            item.issearch = v[7];
            item.bannerid = v[8];
            item.lightappurl = v[9];
            item.firstpic = v[10];
            return item;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public String getColtype() {
            return coltype;
        }

        public String getCommontype() {
            return commontype;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getIssearch() {
            return issearch;
        }

        public String getBannerid() {
            return bannerid;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getFirstpic() {
            return firstpic;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the eleven values as one string array in FIELDS order; tid is not carried
            // across.
            dest.writeStringArray(new String[]{id, name, type, channeltype, coltype, commontype, inventtype,
                    issearch, bannerid, lightappurl, firstpic});
        }

        public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
            @Override
            public HomeItem createFromParcel(Parcel source) {
                // Rebuilds through of, so the array read back must be in the order writeToParcel
                // wrote.
                return of(source.createStringArray());
            }

            @Override
            public HomeItem[] newArray(int size) {
                return new HomeItem[size];
            }
        };
    }
}
