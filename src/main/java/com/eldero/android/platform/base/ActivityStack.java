/*
 * Holds activities in creation order; App's lifecycle callbacks add each on create and remove it
 * on destroy.
 */
package com.eldero.android.platform.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

  private static List<Activity> activities = new ArrayList<>();

  static void push(Activity activity){
    activities.add(activity);
  }

  static void pop(Activity activity){
    activities.remove(activity);
  }

}
