/*
 * Stands in for the uni-app host in Robolectric tests. mount builds a registered component and
 * shows its view. idle lets the main looper keep up with work done in real time on other threads.
 * run drives one component through a config, some playing time and teardown, then prints the logs
 * and page events. Other tests reuse mount and idle, and run takes its inputs from system
 * properties.
 */
package com.mivenor.com;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/**
 * The start: does the uni-app host's part for one component. Run as
 * mvn -B -q test -Dtest=UniHostExample -Dcomponent=TAG -Dconfig='JSON' [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    /** Finds the component registered under the tag, makes it on the page and shows its view. */
    public static UniComponent<?> mount(UniSDKInstance instance, String tag) throws Exception {
        Activity activity = (Activity) instance.getContext();
        JSONObject registry;
        // The registry is the app's dcloud_uniplugins.json asset, read whole as UTF-8. If the
        // asset is missing, the mount fails with an IOException.
        try (InputStream in = activity.getAssets().open("dcloud_uniplugins.json")) {
            registry = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
        for (Object plugins : registry.getJSONArray("nativePlugins")) {
            for (Object plugin : ((JSONObject) plugins).getJSONArray("plugins")) {
                JSONObject entry = (JSONObject) plugin;
                // Only entries of type component count, and the first whose name equals the tag
                // wins.
                if ("component".equals(entry.getString("type")) && tag.equals(entry.getString("name"))) {
                    // The class needs a (UniSDKInstance, AbsVContainer, AbsComponentData)
                    // constructor, and it is given no parent and no component data.
                    UniComponent<?> component = (UniComponent<?>) Class.forName(entry.getString("class"))
                            .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                            .newInstance(instance, null, null);
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(component.createView());
                    return component;
                }
            }
        }
        throw new IllegalArgumentException("no component registered as " + tag);
    }

    /** Runs the main looper while real time passes, as the app's main thread would. */
    public static void idle(long millis) throws InterruptedException {
        // Sleeping lets other threads work in real time, and idleFor then runs the main-looper
        // work due in those 20 ms. idle(100) makes about five rounds, and zero or less makes none.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UniSDKInstance instance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // Without -Dcomponent the xm-ez-simple component is mounted, without -Dconfig an empty
        // config is sent, and without -Dseconds it plays for 3 seconds.
        UniComponent<?> component = mount(instance, System.getProperty("component", "xm-ez-simple"));
        idle(100);
        component.updateProperties(Collections.singletonMap("config",
                JSON.parseObject(System.getProperty("config", "{}"))));
        idle(1000L * Long.parseLong(System.getProperty("seconds", "3")));
        // Teardown goes activity stop, then activity destroy, then component destroy. The idle
        // after it lets callbacks posted by teardown run before the events print.
        component.onActivityStop();
        component.onActivityDestroy();
        component.destroy();
        idle(100);
        for (Map.Entry<String, Map<String, Object>> event : instance.events) {
            System.out.println("event " + event.getKey() + " " + JSON.toJSONString(event.getValue()));
        }
    }
}
