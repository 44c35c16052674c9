/*
 * Stand-in for Apache Cordova's CordovaActivity (cordova-android 3.x shape: an Activity that is the
 * CordovaInterface of the CordovaWebView in its own layout). Subclasses set their content view.
 */
package org.apache.cordova;

import android.app.Activity;

public abstract class CordovaActivity extends Activity implements CordovaInterface {
}
