// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk), which no registry serves.
// It keeps the user id, page variables, banners and tracked events in memory and sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GrowingIO {

    private static GrowingIO instance;
    private static final Map<View, List<String>> banners = new WeakHashMap<>();

    private String userId;
    // page variables of each activity or fragment
    private final Map<Object, Map<String, String>> pageVariables = new WeakHashMap<>();
    // event id followed by its properties as JSON
    private final List<String> trackedEvents = new ArrayList<>();

    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    /**
     * Remembers the titles of the banners shown in the given view.
     */
    public static synchronized void trackBanner(View banner, List<String> bannerContents) {
        banners.put(banner, new ArrayList<>(bannerContents));
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void clearUserId() {
        userId = null;
    }

    public synchronized void setPageVariable(Activity activity, String key, String value) {
        putPageVariable(activity, key, value);
    }

    public synchronized void setPageVariableX(Fragment fragment, String key, String value) {
        putPageVariable(fragment, key, value);
    }

    private void putPageVariable(Object page, String key, String value) {
        Map<String, String> variables = pageVariables.get(page);
        if (variables == null) {
            variables = new HashMap<>();
            pageVariables.put(page, variables);
        }
        variables.put(key, value);
    }

    public synchronized void track(String eventId, JSONObject eventLevelVariable) {
        trackedEvents.add(eventLevelVariable == null ? eventId : eventId + " " + eventLevelVariable);
    }
}
