package com.qq.e.ads.cfg;

/**
 * Stand-in for the gdt ad SDK's multi-process switch.
 */
public class MultiProcessFlag {
    /**
     * Ignored in this stub; the gdt SDK records this switch.
     */
    public static void setMultiProcess(boolean multiProcess) {
    }
}
