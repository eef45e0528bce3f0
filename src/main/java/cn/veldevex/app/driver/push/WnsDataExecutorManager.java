/*
 * Singleton dispatcher that offers each push message to registered executors in registration order
 * and stops at the first that returns true; it returns false when none handle it or none are
 * registered.
 */
package cn.veldevex.app.driver.push;

import java.util.ArrayList;

public class WnsDataExecutorManager extends BaseWnsDataExecutor {

    public static final String ENCODE = "utf-8";

    private ArrayList<BaseWnsDataExecutor> executors = new ArrayList<>();

    private static WnsDataExecutorManager MANAGER;

    private WnsDataExecutorManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public synchronized static WnsDataExecutorManager getInstance() {
        if (MANAGER == null) {
            MANAGER = new WnsDataExecutorManager();
        }
        return MANAGER;
    }

    public void addWnsDataExecutor(BaseWnsDataExecutor baseWnsDataExecutor) {
        executors.add(baseWnsDataExecutor);
    }

    public void clearWnsDataExecutor() {
        executors.clear();
    }

    @Override
    public boolean executorEvent(String title, String summary) {
        for (BaseWnsDataExecutor executor : executors) {
            // Example: with executors A (returns false), B (returns true) and C, B handles the
            // message and C is never called.
            if (executor.executorEvent(title,summary)) {
                return true;
            }
        }
        return false;
    }
}
