package com.zj.zjsdkplug.base.config;

/**
 * The reward video slot's settings.
 */
public class InteractionAdListener {
}
