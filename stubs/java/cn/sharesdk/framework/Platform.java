/*
 * Stand-in for ShareSDK's Platform (QQ, Weibo, WeChat sign-in, a service that is not rebuilt):
 * authorize() completes at once for the platform's own name, which becomes the user id and
 * nickname in its PlatformDb, so the app's own path after sign-in runs.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Single sign-on through the platform's own app; the stand-in has no app to hand over to. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        db.put("userID", name);
        db.put("nickname", name);
        db.put("icon", "");
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }
}
