package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's ad size (dp; 0 or less means unset).
 */
public class ZjSize {
    private final int width;
    private final int height;

    public ZjSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
