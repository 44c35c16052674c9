/*
 * Stand-in for Apache Cordova's CordovaInterface (cordova-android 3.x shape): the served
 * org.apache.cordova:framework 10.1.1 has another API and needs AndroidX. Called members only.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    /** The Activity that hosts the web view. */
    Activity getActivity();

    /** A message for the host; returns its answer, or null when it has none. */
    Object onMessage(String id, Object data);
}
