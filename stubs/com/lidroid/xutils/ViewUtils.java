// Stand-in for xUtils 2 (com.lidroid.xutils) ViewUtils, not served by Maven Central: sets each
// @ViewInject field of the handler to the view with that id found in the activity or view.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectObject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, view);
    }

    private static void injectObject(Object handler, View root) {
        for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = root.findViewById(viewInject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
