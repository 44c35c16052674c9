/*
 * Holds the parsed info-list data. InfoResult carries one resource's article count, paging flag
 * and items, plus a message when the answer was an error. The nested InfoItem is a single article.
 * InfoItem is both an xUtils row of the table "info", mapped field by field with @Column, and an
 * Android Parcelable. The same object is filled from JSON by InfoParser, cached and queried by
 * InfoRepository, and can be passed between Android components. The parcel constructor and
 * writeToParcel must read and write the fields in the same order.
 */
package com.eldero.android.product.base.infolist.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class InfoResult {
    /**
     * Holds the resource's total article count as text; fetchList parses it to an int to work out
     * how many articles are new.
     */
    private String infoNum;
    /**
     * Holds the paging anchor from the response; fetchList stores the first result's flag and
     * sends it back with the next list request.
     */
    private String flag;
    /**
     * Null for an error answer; otherwise it holds the resource's items, possibly none.
     */
    private List<InfoItem> infos;
    /**
     * Filled only from an error answer's message text.
     */
    private  String message;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfos(List<InfoItem> infos) {
        this.infos = infos;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoItem> getInfos() {
        return infos;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }


    /**
     * Each instance maps to one row of the "info" table; list entries, details and manuscripts all
     * use this class, each with a different set of fields filled.
     */
    @Table(name = "info")
    public static class InfoItem implements Parcelable {
        /**
         * Marked isId, so tid is the table's key column; none of the parsers sets it.
         */
        @Column(name = "tid", isId = true)
        private int id;
        @Column(name = "infoid")
        private String infoId;
        @Column(name = "resourceid")
        private String resourceId;
        @Column(name = "resourcename")
        private String resName;
        @Column(name = "infotitle")
        private String infotitle;
        @Column(name = "titlesubtext")
        private String titleSubtext;
        @Column(name = "subtitle")
        private String subTilte;
        /**
         * List parsing stores the _middle variant of the link, detail parsing the link as sent,
         * and manuscripts the first related file's static link.
         */
        @Column(name = "imageurl")
        private String imageurl;
        @Column(name = "source")
        private String source;
        @Column(name = "time")
        private String time;
        @Column(name = "url")
        private String url;
        /**
         * Filled only from manuscripts, taken from their url key.
         */
        @Column(name = "contenturl")
        private String contentUrl;
        @Column(name = "downurl")
        private String downUrl;
        /**
         * The first sort key of the cache reads, in descending order.
         */
        @Column(name = "topid")
        private int topId;
        /**
         * The second sort key of the cache reads, in ascending order.
         */
        @Column(name = "orderid")
        private int orderId;
        @Column(name = "poitype")
        private String poitype;
        @Column(name = "poiLocation")
        private String poiLocation;
        @Column(name = "address")
        private String address;
        @Column(name = "infotype")
        private String infoType;
        @Column(name = "listtype")
        private String listType;
        @Column(name = "ztid")
        private String ztid;
        @Column(name = "zname")
        private String zname;
        @Column(name = "commentcount")
        private int commentcount;
        /**
         * The parsers default it to 1 when the key is missing.
         */
        @Column(name = "iscomment")
        private int iscomment;
        /**
         * Filled from a manuscript's publishedTime.
         */
        @Column(name = "sendtime")
        private String sendtime;
        @Column(name = "collectiontime")
        private String collectionTime;
        /**
         * List rows carry an empty mark, and InfoRepository reads and deletes only rows whose mark
         * is empty, so rows saved with any other mark stay outside the list cache.
         */
        @Column(name = "mark")
        private String mark;
        @Column(name = "tagid")
        private String tagid;
        @Column(name = "audiourl")
        private String audiourl;
        @Column(name = "audiotime")
        private String audiotime;
        @Column(name = "tagcolor")
        private String tagcolor;
        @Column(name = "tagname")
        private String tagname;
        private boolean isRead = false;
        private boolean isCollection;
        /**
         * Public, so it can be changed directly as well as through setIsAudioPlaying.
         */
        public boolean isAudioPlaying = false;

        /**
         * The parsers use this constructor, and xUtils needs a no-argument constructor to build
         * rows from query results.
         */
        public InfoItem() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; adding or moving a
         * field in one method without the other would make every later value be misread.
         */
        protected InfoItem(Parcel in) {
            id = in.readInt();
            infoId = in.readString();
            resourceId = in.readString();
            resName = in.readString();
            infotitle = in.readString();
            titleSubtext = in.readString();
            subTilte = in.readString();
            imageurl = in.readString();
            source = in.readString();
            time = in.readString();
            url = in.readString();
            contentUrl = in.readString();
            downUrl = in.readString();
            topId = in.readInt();
            orderId = in.readInt();
            poitype = in.readString();
            poiLocation = in.readString();
            address = in.readString();
            infoType = in.readString();
            listType = in.readString();
            ztid = in.readString();
            zname = in.readString();
            commentcount = in.readInt();
            iscomment = in.readInt();
            sendtime = in.readString();
            collectionTime = in.readString();
            mark = in.readString();
            tagid = in.readString();
            audiourl = in.readString();
            audiotime = in.readString();
            tagcolor = in.readString();
            tagname = in.readString();
            // Booleans travel as bytes, 1 for true and 0 for false, matching writeToParcel.
            isRead = in.readByte() != 0;
            isCollection = in.readByte() != 0;
            isAudioPlaying = in.readByte() != 0;
        }

        /**
         * Android uses CREATOR to rebuild single items and arrays of items from a parcel.
         */
        public static final Creator<InfoItem> CREATOR = new Creator<InfoItem>() {
            @Override
            public InfoItem createFromParcel(Parcel in) {
                return new InfoItem(in);
            }

            @Override
            public InfoItem[] newArray(int size) {
                return new InfoItem[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public String getAudiotime() {
            return audiotime;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public String getCollectionTime() {
            return collectionTime;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        /**
         * Any value here comes from the tid column, because the parsers leave it at 0.
         */
        public int getId() {
            return id;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public int getIscomment() {
            return iscomment;
        }

        /**
         * Manuscripts always carry "1"; list and detail items carry the service's listtype value
         * or an empty string.
         */
        public String getListType() {
            return listType;
        }

        /**
         * Parsed list items return an empty string, while manuscripts return null because their
         * mark is never set.
         */
        public String getMark() {
            return mark;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getPoiLocation() {
            return poiLocation;
        }

        public String getPoitype() {
            return poitype;
        }

        public String getResName() {
            return resName;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getSendtime() {
            return sendtime;
        }

        public String getSource() {
            return source;
        }

        public String getSubTilte() {
            return subTilte;
        }

        public String getTagcolor() {
            return tagcolor;
        }

        public String getTagid() {
            return tagid;
        }

        public String getTagname() {
            return tagname;
        }

        public String getTime() {
            return time;
        }

        public String getTitleSubtext() {
            return titleSubtext;
        }

        /**
         * Cache reads sort by this value, highest first, before orderId.
         */
        public int getTopId() {
            return topId;
        }

        public String getUrl() {
            return url;
        }

        public String getZname() {
            return zname;
        }

        public String getZtid() {
            return ztid;
        }

        public boolean isCollection() {
            return isCollection;
        }

        public boolean isRead() {
            return isRead;
        }

        public boolean isAudioPlaying() {
            return isAudioPlaying;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAudiotime(String audiotime) {
            this.audiotime = audiotime;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        /**
         * Sets the same field as setIsCollection.
         */
        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public void setInfotitle(String infotitle) {
            this.infotitle = infotitle;
        }

        public void setIsCollection(boolean collection) {
            isCollection = collection;
        }

        public void setIsRead(boolean read) {
            isRead = read;
        }

        public void setIsAudioPlaying(boolean audioPlaying) {
            isAudioPlaying = audioPlaying;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPoiLocation(String poiLocation) {
            this.poiLocation = poiLocation;
        }

        public void setPoitype(String poitype) {
            this.poitype = poitype;
        }

        /**
         * Sets the same field as setIsRead.
         */
        public void setRead(boolean read) {
            isRead = read;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSubTilte(String subTilte) {
            this.subTilte = subTilte;
        }

        public void setTagcolor(String tagcolor) {
            this.tagcolor = tagcolor;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitleSubtext(String titleSubtext) {
            this.titleSubtext = titleSubtext;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(infoId);
            dest.writeString(resourceId);
            dest.writeString(resName);
            dest.writeString(infotitle);
            dest.writeString(titleSubtext);
            dest.writeString(subTilte);
            dest.writeString(imageurl);
            dest.writeString(source);
            dest.writeString(time);
            dest.writeString(url);
            dest.writeString(contentUrl);
            dest.writeString(downUrl);
            dest.writeInt(topId);
            dest.writeInt(orderId);
            dest.writeString(poitype);
            dest.writeString(poiLocation);
            dest.writeString(address);
            dest.writeString(infoType);
            dest.writeString(listType);
            dest.writeString(ztid);
            dest.writeString(zname);
            dest.writeInt(commentcount);
            dest.writeInt(iscomment);
            dest.writeString(sendtime);
            dest.writeString(collectionTime);
            dest.writeString(mark);
            dest.writeString(tagid);
            dest.writeString(audiourl);
            dest.writeString(audiotime);
            dest.writeString(tagcolor);
            dest.writeString(tagname);
            // Each flag is written as a single byte, 1 for true and 0 for false, which the parcel
            // constructor turns back into a boolean.
            dest.writeByte((byte) (isRead ? 1 : 0));
            dest.writeByte((byte) (isCollection ? 1 : 0));
            dest.writeByte((byte) (isAudioPlaying ? 1 : 0));
        }
    }
}
