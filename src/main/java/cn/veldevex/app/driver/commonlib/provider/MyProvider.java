/*
 * Subclass of the AndroidX FileProvider that adds no behaviour.
 */
package cn.veldevex.app.driver.commonlib.provider;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {

}
