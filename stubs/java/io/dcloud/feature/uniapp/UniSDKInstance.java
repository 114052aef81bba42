/* Stand-in for the uni-app runtime's page instance (the host, not served): it holds the page's
 * context and records the events that its components fire. */
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniSDKInstance {
    private final Context context;
    /** Fired events in order: type and data (null for none). */
    public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireEvent(String type, Map<String, Object> data) {
        events.add(new AbstractMap.SimpleEntry<>(type, data));
    }
}
