/*
 * Stand-in for the log utility of the carrier one-tap login SDK (cn.common.log), which is not
 * published: switches its debug logging.
 */
package cn.common.log.util;

public class DebugLogger {

    private static boolean sDebugMode;

    private DebugLogger() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}
