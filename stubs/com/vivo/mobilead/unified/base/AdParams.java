// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int splashOrientation = 1;
    private int refreshIntervalSeconds;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    // 1 portrait, 2 landscape
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        // the stand-in has no bidding and answers at once: floor price and fetch timeout do nothing
        public Builder setFloorPrice(int floorPrice) {
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            params.splashOrientation = orientation;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
