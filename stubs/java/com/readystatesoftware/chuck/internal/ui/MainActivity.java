/*
 * Stand-in for Chuck's transaction list screen (com.readystatesoftware.chuck.internal.ui), which
 * the served library-no-op 1.1.0 lacks. The code names the class only (for a log tag).
 */
package com.readystatesoftware.chuck.internal.ui;

import android.app.Activity;

public class MainActivity extends Activity {
}
