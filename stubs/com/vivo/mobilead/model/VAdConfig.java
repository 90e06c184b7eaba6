// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.model;

public class VAdConfig {
    private String mediaId;
    private boolean debug;

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final VAdConfig config = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        // the stand-in reads nothing from the device, so it has nothing to ask the controller
        public Builder setCustomController(VCustomController controller) {
            return this;
        }

        public VAdConfig build() {
            return config;
        }
    }
}
