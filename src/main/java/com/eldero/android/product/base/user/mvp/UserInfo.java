/*
 * Maps one signed-in user onto the xUtils table user_info and also serves as the parsed HTTP
 * result, through the nested Parser named in @HttpResponse. Only the six @Column fields belong to
 * the table; password, code, result and message live only in the object. result and message have
 * no setters, so outside this class only Parser fills them.
 */
package com.eldero.android.product.base.user.mvp;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 登录用户：本地表 user_info 的一行（按 type 区分登录方式），也是 login.do、destory.do 的返回结果
 */
@Table(name = "user_info")
@HttpResponse(parser = UserInfo.Parser.class)
public class UserInfo {

    /**
     * Marked as the table's id, so rows are identified by login id.
     */
    @Column(name = "loginid", isId = true)
    private String loginid;
    @Column(name = "type")
    private String type;
    @Column(name = "name")
    private String name;
    @Column(name = "email")
    private String email;
    @Column(name = "phone")
    private String phone;
    @Column(name = "headurl")
    private String headUrl;

    private String password;
    private String code;
    private String result;
    private String message;

    /**
     * Parser creates instances through this constructor and then sets the fields directly.
     */
    public UserInfo() {
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 解析 {result, message, loginid, type, name, email, phone, headurl}
     */
    public static class Parser implements ResponseParser<String> {

        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
        }

        /**
         * Ignores resultType and resultClass and always builds a UserInfo. Text that is not a JSON
         * object makes the JSONObject constructor throw, and that exception passes out of parse
         * unchanged.
         */
        @Override
        public Object parse(Type resultType, Class<?> resultClass, String json) throws Throwable {
            JSONObject object = new JSONObject(json);
            UserInfo user = new UserInfo();
            // A missing result or message becomes an empty string, so callers can compare them
            // without a null check.
            user.result = object.optString("result", "");
            user.message = object.optString("message", "");
            // Missing profile fields stay null instead; a reply holding only result and message
            // gives a user whose columns are all null.
            user.loginid = object.optString("loginid", null);
            user.type = object.optString("type", null);
            user.name = object.optString("name", null);
            user.email = object.optString("email", null);
            user.phone = object.optString("phone", null);
            user.headUrl = object.optString("headurl", null);
            return user;
        }
    }
}
