/*
 * Adds nothing to the androidx FileProvider; every behavior is inherited.
 */
package cn.veldevex.app.driver.provider;

import androidx.core.content.FileProvider;

public class ApkFileProvider extends FileProvider {
}
