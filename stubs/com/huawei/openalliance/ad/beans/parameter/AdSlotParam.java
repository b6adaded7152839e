// Huawei ads SDK stand-in: what a splash view is asked to load.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.ArrayList;
import java.util.List;

public class AdSlotParam {
    private final List<String> mAdIds;

    private AdSlotParam(List<String> adIds) {
        mAdIds = adIds;
    }

    public List<String> getAdIds() {
        return mAdIds;
    }

    public static class Builder {
        private List<String> mAdIds = new ArrayList<>();
        private boolean mTest;
        private int mDeviceType;
        private int mOrientation;

        public Builder setAdIds(List<String> adIds) {
            mAdIds = adIds;
            return this;
        }

        public Builder setTest(boolean test) {
            mTest = test;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            mDeviceType = deviceType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(new ArrayList<>(mAdIds));
        }
    }
}
