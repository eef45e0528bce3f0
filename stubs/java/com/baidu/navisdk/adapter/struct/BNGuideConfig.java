// Stand-in for the Baidu navigation SDK's BNGuideConfig (not served): the settings of a guidance
// view.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {

    private final Bundle mParams;

    private BNGuideConfig(Bundle params) {
        mParams = params;
    }

    public static class Builder {
        private Bundle mParams;

        public Builder params(Bundle params) {
            mParams = params;
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig(mParams);
        }
    }
}
