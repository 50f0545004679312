// Stand-in for the Sunmobi ad SDK's SunAdBuild (com.sun): one load request (placement, ad type,
// creative size) and the listener that gets its answer.
// Robolectric never loads com.sun.* classes into its sandbox, so no class here may name an
// Android type: the SDK's Context parameter is typed Object.
package com.sun;

public final class SunAdBuild {
    final String placementId;
    final int adType;
    final String creatives;
    final IAdListener listener;

    private SunAdBuild(Builder builder) {
        placementId = builder.placementId;
        adType = builder.adType;
        creatives = builder.creatives;
        listener = builder.listener;
    }

    public static final class Builder {
        private final String placementId;
        private final int adType;
        private final IAdListener listener;
        private String creatives;

        public Builder(Object context, String placementId, int adType, IAdListener listener) {
            this.placementId = placementId;
            this.adType = adType;
            this.listener = listener;
        }

        public Builder setCreatives(String creatives) {
            this.creatives = creatives;
            return this;
        }

        public SunAdBuild build() {
            return new SunAdBuild(this);
        }
    }
}
