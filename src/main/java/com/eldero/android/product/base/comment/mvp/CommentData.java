/*
 * Result type for the comment list request, built by CommentParser, which fills the
 * package-private fields directly; infolist starts empty, so a reply with no comments gives an
 * empty list rather than null.
 */
package com.eldero.android.product.base.comment.mvp;

import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表（commentlist.do），由 CommentParser 解析
 */
@HttpResponse(parser = CommentParser.class)
public class CommentData {
    List<CommentItem> infolist = new ArrayList<CommentItem>();

    public List<CommentItem> getInfolist() {
        return infolist;
    }

    /**
     * One comment, every value a string. setPraiseCount and setPraised are the only setters, so
     * only the praise state can change after parsing, and praised stays null until setPraised
     * runs.
     */
    public static class CommentItem {
        String id;
        String avatarUrl;
        String name;
        String time;
        String address;
        String praiseCount;
        String content;
        String clientType;
        String praised;

        public String getId() {
            return id;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        /** 评论时间，毫秒数字符串 */
        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getContent() {
            return content;
        }

        public String getClientType() {
            return clientType;
        }

        public String getPraised() {
            return praised;
        }

        public void setPraised(String praised) {
            this.praised = praised;
        }
    }
}
