package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK's feed request: the asked size and download-confirm policy.
 */
public class RequestParameters {
    int width;
    int height;
    int downloadPolicy;

    public static class Builder {
        private final RequestParameters params = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) {
            params.downloadPolicy = policy;
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public RequestParameters build() {
            return params;
        }
    }
}
