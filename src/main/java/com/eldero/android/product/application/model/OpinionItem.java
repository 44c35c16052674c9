/*
 * Holds one feedback entry, filled through its setters. The three getters expose the login name,
 * the raw creation-time string and the content, with no conversion.
 */
package com.eldero.android.product.application.model;

/**
 * One earlier feedback entry of feedback/list.do; its time is the creation time in epoch ms.
 */
public class OpinionItem {
    private String iid;
    private String siteid;
    private String content;
    private String contact;
    private String createtime;
    private String loginname;

    public String getName() {
        return loginname;
    }

    /**
     * Returns the string exactly as it was set; formatting is left to the caller.
     */
    public String getTime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }
}
