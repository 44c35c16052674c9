/*
 * Holds what a cates response parses into: the response's pubtime token and its list of Resource
 * rows. Resource is at once a row of the xUtils table "resource", which ColumnRepository writes
 * and queries by parid, channelid, cateid and isShow, and a Parcelable and Serializable value that
 * can be put into an Android Intent or Bundle. The Parcel constructor and writeToParcel must walk
 * the fields in the same order, because a Parcel stores values by position and not by name.
 */
package com.eldero.android.product.base.column.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Parsed result of a cates request. pubtime is the server's "flag" token, which the repository
 * keeps to skip unchanged data.
 */
public class ColumnGroup {
    private String pubtime;
    /**
     * Null until setResources is called; ColumnRepository passes it straight to db.save and to its
     * callbacks.
     */
    private List<Resource> resources;

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public List<Resource> getResources() {
        return resources;
    }


    /**
     * One instance is one table row. Most String fields start as "" rather than null, so rows
     * built with the no-arg constructor give non-null values from their getters.
     */
    @Table(name = "resource")
    public static class Resource implements Parcelable, java.io.Serializable {

        /**
         * Primary key column tid; it is the first value written to and read from a Parcel.
         */
        @Column(name = "tid", isId = true)
        private int id;
        /**
         * ColumnRepository.saveResource deletes rows with the same resourceid and channelid before
         * saving, so saving one resource again for a channel replaces it instead of adding a
         * second row.
         */
        @Column(name = "resourceid")
        private String resourceId = "";
        /**
         * Declared second but written and read last in the Parcel; it has to stay last in both
         * methods.
         */
        @Column(name = "spec")
        private String spec = "";
        /**
         * mergeChildren matches a selected row to an available row by calling equals on this
         * value, so it must not be null there.
         */
        @Column(name = "resourcename")
        private String resourceName = "";
        @Column(name = "resourcetype")
        private String resourceType = "";
        @Column(name = "commontype")
        private String commonType = "";
        @Column(name = "hudongtype")
        private String hudongType = "";
        @Column(name = "inventtype")
        private String inventtype = "";
        @Column(name = "hudongurl")
        private String hudongUrl = "";
        @Column(name = "lightapptype")
        private String lightapptype = "";
        /**
         * mergeChildren copies this value from the matching available row onto the selected row
         * before saving it.
         */
        @Column(name = "lightappurl")
        private String lightappurl = "";
        @Column(name = "showtype")
        private String showtype = "";
        @Column(name = "cateimgurl")
        private String cateimgUrl = "";
        @Column(name = "islogin")
        private String islogin = "";
        /**
         * replaceChannelResources overwrites it with the row's index in the saved list, and the
         * ordered queries sort ascending by it.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "bannerid")
        private String bannerid = "";
        /**
         * Parent key for loadChildren, queryChildren, mergeChildren and findChildren;
         * mergeChildren rewrites it, together with cateid, to move a row under a new parent.
         */
        @Column(name = "parid")
        private String parid = "";
        /**
         * loadChannelResources filters on this column, and replaceChannelResources and
         * fetchCategories delete by it.
         */
        @Column(name = "channelid")
        private String channelid = "";
        /**
         * fetchCates and fetchChannelCates delete every row whose cateid equals the channel id
         * before saving the fresh list.
         */
        @Column(name = "cateid")
        private String cateid = "";
        @Column(name = "weibotype")
        private String weibotype = "";
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "issearch")
        private int issearch;
        /**
         * Starts as "1", the value replaceChannelResources deletes by; rows holding any other
         * value survive that delete.
         */
        @Column(name = "isShow")
        private String isShow = "1";
        @Column(name = "isshowtopview")
        private String isshowtopview = "0";
        /**
         * Unlike most String fields, time, pingfen and othercolid start as null.
         */
        @Column(name = "time")
        private String time;
        @Column(name = "pingfen")
        private String pingfen;
        @Column(name = "othercolid")
        private String othercolid;

        /**
         * Leaves every field at its declared default.
         */
        public Resource() {

        }

        /**
         * Reads the 27 values in exactly the order writeToParcel wrote them. A string written as
         * null comes back null, so the "" defaults do not apply to unparcelled rows.
         */
        protected Resource(Parcel in) {
            id = in.readInt();
            resourceId = in.readString();
            resourceName = in.readString();
            resourceType = in.readString();
            commonType = in.readString();
            hudongType = in.readString();
            inventtype = in.readString();
            hudongUrl = in.readString();
            lightapptype = in.readString();
            lightappurl = in.readString();
            showtype = in.readString();
            cateimgUrl = in.readString();
            islogin = in.readString();
            orderid = in.readInt();
            bannerid = in.readString();
            parid = in.readString();
            channelid = in.readString();
            cateid = in.readString();
            weibotype = in.readString();
            iscomment = in.readInt();
            issearch = in.readInt();
            isShow = in.readString();
            isshowtopview = in.readString();
            time = in.readString();
            pingfen = in.readString();
            othercolid = in.readString();
            spec = in.readString();
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild a Resource from a Parcel;
         * newArray only sizes the array and leaves each slot null.
         */
        public static final Creator<Resource> CREATOR = new Creator<Resource>() {
            @Override
            public Resource createFromParcel(Parcel in) {
                return new Resource(in);
            }

            @Override
            public Resource[] newArray(int size) {
                return new Resource[size];
            }
        };

        public String getBannerid() {
            return bannerid;
        }

        public String getCateid() {
            return cateid;
        }

        public String getCateimgUrl() {
            return cateimgUrl;
        }

        public String getChannelid() {
            return channelid;
        }

        public String getCommonType() {
            return commonType;
        }

        public String getHudongType() {
            return hudongType;
        }

        public String getHudongUrl() {
            return hudongUrl;
        }

        public int getId() {
            return id;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getIsShow() {
            return isShow;
        }

        public int getIscomment() {
            return iscomment;
        }

        public String getIslogin() {
            return islogin;
        }

        public int getIssearch() {
            return issearch;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getOthercolid() {
            return othercolid;
        }

        public String getParid() {
            return parid;
        }

        public String getPingfen() {
            return pingfen;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getShowtype() {
            return showtype;
        }

        public String getSpec() {
            return spec;
        }

        public String getTime() {
            return time;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public void setCateimgUrl(String cateimgUrl) {
            this.cateimgUrl = cateimgUrl;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public void setIsshowtopview(String isshowtopview) {
            this.isshowtopview = isshowtopview;
        }

        public void setLightapptype(String lightapptype) {
            this.lightapptype = lightapptype;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setOthercolid(String othercolid) {
            this.othercolid = othercolid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public void setPingfen(String pingfen) {
            this.pingfen = pingfen;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is unused. The four ints sit at positions 1 (id), 14 (orderid), 20
         * (iscomment) and 21 (issearch) of the 27 values; a new field must go at the same position
         * here and in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(resourceId);
            parcel.writeString(resourceName);
            parcel.writeString(resourceType);
            parcel.writeString(commonType);
            parcel.writeString(hudongType);
            parcel.writeString(inventtype);
            parcel.writeString(hudongUrl);
            parcel.writeString(lightapptype);
            parcel.writeString(lightappurl);
            parcel.writeString(showtype);
            parcel.writeString(cateimgUrl);
            parcel.writeString(islogin);
            parcel.writeInt(orderid);
            parcel.writeString(bannerid);
            parcel.writeString(parid);
            parcel.writeString(channelid);
            parcel.writeString(cateid);
            parcel.writeString(weibotype);
            parcel.writeInt(iscomment);
            parcel.writeInt(issearch);
            parcel.writeString(isShow);
            parcel.writeString(isshowtopview);
            parcel.writeString(time);
            parcel.writeString(pingfen);
            parcel.writeString(othercolid);
            parcel.writeString(spec);
        }
    }
}
