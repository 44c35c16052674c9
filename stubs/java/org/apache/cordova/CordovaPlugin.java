/*
 * Stand-in for Apache Cordova's CordovaPlugin (cordova-android 3.x shape): the plugin that asked
 * for an activity result gets it back. Called members only.
 */
package org.apache.cordova;

import android.content.Intent;

public class CordovaPlugin {

    /** The result of an activity this plugin started; the base plugin ignores it. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
