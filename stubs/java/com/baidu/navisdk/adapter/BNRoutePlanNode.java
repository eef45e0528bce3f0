// Stand-in for the Baidu navigation SDK's BNRoutePlanNode (not served): a point of a planned
// route.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {

    private final double mLatitude;
    private final double mLongitude;
    private final String mName;
    private final String mDescription;

    private BNRoutePlanNode(Builder builder) {
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mName = builder.mName;
        mDescription = builder.mDescription;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public static class Builder {
        private double mLatitude;
        private double mLongitude;
        private String mName;
        private String mDescription;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder description(String description) {
            mDescription = description;
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(this);
        }
    }
}
