/*
 * Keeps a static stack of live BaseActivity instances and closes them in bulk by exact class,
 * class name or ARouter route path. pushActivity adds activities and popActivity drops them
 * without finishing them, while every finish method both calls finish() and removes the entry. The
 * list lives in the static stack field, so it is shared no matter which instance is used. It is
 * created lazily on the first push, and every reader treats a null or empty stack as nothing to
 * do.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    /**
     * The oldest activity sits at index 0 and the newest at the end, and iterators walk from
     * oldest to newest.
     */
    public static Stack<BaseActivity> stack;
    private static ActivityStack instance;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so pushing the same activity twice stores it twice.
     */
    public void pushActivity(BaseActivity activity) {
        if (stack == null) {
            stack = new Stack<>();
        }
        stack.add(activity);
    }

    /**
     * Removes only the first occurrence and leaves the activity itself running.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            if (stack != null) {
                if (stack.contains(activity)) {
                    stack.remove(activity);
                }
            }
        }
    }

    /**
     * Returns the most recently pushed entry, or null when nothing has been pushed yet.
     */
    public BaseActivity currentActivity() {
        BaseActivity activity = null;
        if (stack != null && stack.size() > 0) {
            activity = stack.lastElement();
        }
        return activity;
    }


    /**
     * Keeps every entry whose runtime class equals cls exactly, so subclasses of cls are finished
     * too; null entries are skipped and stay in the stack. Removal goes through it.remove()
     * because removing from the stack directly while iterating would throw
     * ConcurrentModificationException.
     */
    public void popAllActivityExceptOne(Class cls) {
        if (stack != null && stack.size() > 0) {
            Iterator<BaseActivity> it = stack.iterator();
            while (it.hasNext()) {
                BaseActivity activity = it.next();
                if (activity == null) {
                    continue;
                }
                if (activity.getClass().equals(cls)) {
                } else {
                    activity.finish();
                    it.remove();
                }
            }

        }
    }

    /**
     * Same as the Class overload, but compares getName(), the fully qualified name, so a simple
     * class name never matches.
     */
    public void popAllActivityExceptOne(String name) {
        if (stack != null && stack.size() > 0) {
            Iterator<BaseActivity> it = stack.iterator();
            while (it.hasNext()) {
                BaseActivity activity = it.next();
                if (activity == null) {
                    continue;
                }
                if (activity.getClass().getName().equals(name)) {
                } else {
                    activity.finish();
                    it.remove();
                }
            }

        }
    }

    public void finishAllActivity() {
        if (stack != null && stack.size() > 0) {
            for (BaseActivity activity : stack) {
                activity.finish();
            }
            stack.clear();
        }
    }

    /**
     * Stops after the first match from the bottom, so with two instances of cls only the oldest
     * one is finished.
     */
    public void finishActivity(Class<?> cls) {
        if (stack != null && stack.size() > 0) {
            Iterator<BaseActivity> it = stack.iterator();
            while (it.hasNext()) {
                BaseActivity activity = it.next();
                if (activity == null) {
                    continue;
                }
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                    it.remove();
                    return;
                }
            }

        }
    }

    /**
     * Like finishActivity(Class), this finishes only the first, oldest entry whose fully qualified
     * class name matches.
     */
    public void finishActivityByName(String className) {
        if (stack != null && stack.size() > 0) {
            Iterator<BaseActivity> it = stack.iterator();
            while (it.hasNext()) {
                BaseActivity activity = it.next();
                if (activity == null) {
                    continue;
                }
                if (activity.getClass().getName().equals(className)) {
                    activity.finish();
                    it.remove();
                    return;
                }
            }
        }
    }

    public void finishActivityByRoutePath(String routePath) {
        if (TextUtils.isEmpty(routePath)) return;
        if (stack == null || stack.size() == 0) return;
        Iterator<BaseActivity> it = stack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity == null) {
                continue;
            }
            Class<?> activityClass = activity.getClass();
            if (activityClass.isAnnotationPresent(Route.class)) {
                Route route = (Route) activityClass.getAnnotation(Route.class);
                if (routePath.equals(route.path())) {
                    activity.finish();
                    it.remove();
                }
            }
        }
    }

    /**
     * Works like the single-path version, but finishes activities whose route path is any member
     * of the list.
     */
    public void finishActivityByRoutePath(List<String> routePathList) {
        if (routePathList == null || routePathList.size() == 0) return;
        if (stack == null || stack.size() == 0) return;
        Iterator<BaseActivity> it = stack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity == null) {
                continue;
            }
            Class<?> activityClass = activity.getClass();
            if (activityClass.isAnnotationPresent(Route.class)) {
                Route route = (Route) activityClass.getAnnotation(Route.class);
                if (routePathList.contains(route.path())) {
                    activity.finish();
                    it.remove();
                }
            }
        }
    }
}
