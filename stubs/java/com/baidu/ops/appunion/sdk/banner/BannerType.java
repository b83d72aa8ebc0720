package com.baidu.ops.appunion.sdk.banner;

/**
 * Stand-in for the ad SDK's banner kinds.
 */
public enum BannerType {
    IMAGE_ONLY
}
