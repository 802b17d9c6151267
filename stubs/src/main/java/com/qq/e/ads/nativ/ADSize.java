package com.qq.e.ads.nativ;

/**
 * Stand-in for the gdt ad SDK's express ad size, in dp; -1 is the full width and -2 the automatic
 * height.
 */
public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
