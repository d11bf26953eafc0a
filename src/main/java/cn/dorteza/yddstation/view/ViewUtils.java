package cn.dorteza.yddstation.view;

import android.app.Activity;
import android.view.View;

import cn.dorteza.yddstation.view.annotation.ContentView;
import cn.dorteza.yddstation.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Fills the fields of a screen from its annotations: @ContentView sets the activity's layout,
 * each @ViewInject field gets the view with its id (looked up inside the view parentId when
 * that is given). Only fields declared on the handler's own class are filled.
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectFields(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        injectFields(handler, root);
    }

    private static void injectFields(Object handler, View root) {
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View parent = inject.parentId() == 0 ? root : root.findViewById(inject.parentId());
            View view = parent == null ? null : parent.findViewById(inject.value());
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
