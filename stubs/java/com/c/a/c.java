/*
 * Stand-in for an obfuscated analytics call of an unknown vendor (com.c.a.c.a(Context, String),
 * a custom-event report; served by no registry): records the event id in memory and in the log.
 */
package com.c.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class c {
    public static final List<String> events = new ArrayList<>();

    public static void a(Context context, String eventId) {
        events.add(eventId);
        Log.i("analytics", "event " + eventId);
    }
}
