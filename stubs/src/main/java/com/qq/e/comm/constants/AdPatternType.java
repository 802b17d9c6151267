package com.qq.e.comm.constants;

/**
 * Stand-in for the gdt ad SDK's ad pattern types: only the video one is named by callers.
 */
public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
