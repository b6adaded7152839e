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

        public Builder setAdIds(List<String> adIds) {
            mAdIds = adIds;
            return this;
        }

        /**
         * This setter and the two below drop their argument in this stub, unlike the real builder,
         * which keeps them in the slot it builds.
         */
        public Builder setTest(boolean test) {
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(new ArrayList<>(mAdIds));
        }
    }
}
