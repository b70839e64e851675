/*
 * Static helpers shared by the app: the current activity (set in AWActivity.onCreate), info-level
 * logging under the tag "Ctl", and posting work to the main looper. reportEvent only logs the name
 * and the map's toString, and the tests search the log for that text.
 */
package com.drarolix.ctl.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarolix.ctl.AWActivity;

import java.util.HashMap;

public class AWTools {

    private static final String TAG = "Ctl";

    private static AWActivity m_activity;

    public static AWActivity getActivity() {
        return m_activity;
    }

    public static void setActivity(AWActivity activity) {
        m_activity = activity;
    }

    public static void trace(int level, String message) {
        Log.i(TAG, "(" + level + ") " + message);
    }

    public static void queueEventOnMain(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static void reportEvent(String name, HashMap<String, String> params) {
        Log.i(TAG, "Event " + name + " " + params);
    }
}
