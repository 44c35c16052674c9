/*
 * Stand-in for ShareSDK (Mob's social share and sign-in SDK, served by no registry): it keeps the
 * context the app initialises it with and hands out one Platform per name. Social sign-in is not
 * rebuilt: see Platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static Context context;
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context appContext) {
        context = appContext;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Asks the next authorize to start without the platform's saved sign-in: nothing is saved here. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
