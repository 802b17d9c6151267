/*
 * Holds one process-wide setting, the server address, which init copies from a system property.
 */
package com.zj.zjsdkplug.util;

/**
 * The environment the plug-in runs against: the ad platform's server, whose address the host
 * gives as the system property "zjsdk.server" (for example "http://127.0.0.1:8080").
 */
public enum SdkEnvInitializer {
    INSTANCE;

    public String server;

    public void init() {
        // If the property is unset, server becomes null, and each later call to init reads the
        // property again.
        server = System.getProperty("zjsdk.server");
    }
}
