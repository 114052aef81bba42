/* Stand-in for the uni-app runtime's native component base (the host, not served): it makes the
 * host view once, hands page properties to the annotated methods and records fired events. */
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.ui.component.WXComponentProp;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * createView builds the host view once through initComponentHostView and caches it.
 * updateProperties invokes each public method whose UniComponentProp or WXComponentProp name
 * matches a property key, and rethrows a failure inside that method as a RuntimeException wrapping
 * its cause.
 */
public abstract class UniComponent<T extends View> {
    protected UniSDKInstance mUniSDKInstance;
    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mUniSDKInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public T createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
        return mHost;
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mUniSDKInstance.getContext();
    }

    public float getLayoutWidth() {
        return mHost.getWidth();
    }

    public float getLayoutHeight() {
        return mHost.getHeight();
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> data) {
        mUniSDKInstance.fireEvent(type, data);
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method method : getClass().getMethods()) {
                UniComponentProp uni = method.getAnnotation(UniComponentProp.class);
                WXComponentProp wx = method.getAnnotation(WXComponentProp.class);
                if ((uni != null && uni.name().equals(prop.getKey()))
                        || (wx != null && wx.name().equals(prop.getKey()))) {
                    try {
                        method.invoke(this, prop.getValue());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }

    public void destroy() {
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
