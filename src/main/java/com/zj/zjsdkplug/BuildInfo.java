/*
 * Build-time constants: a release build with debugging off, and the package name.
 */
package com.zj.zjsdkplug;

public final class BuildInfo {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.zj.zjsdkplug";

    public static final String BUILD_TYPE = "release";

}
