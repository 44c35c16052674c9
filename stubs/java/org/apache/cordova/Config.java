/*
 * Stand-in for Apache Cordova's Config (cordova-android 3.x shape). Cordova reads res/xml/config.xml
 * here; this app ships none and its web views load any URL, so there is nothing to read.
 */
package org.apache.cordova;

import android.app.Activity;

public class Config {

    public static void init(Activity action) {
    }
}
