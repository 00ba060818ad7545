package com.mivorio.dev805780.app992526;

/**
 * Ad settings shared by the screens.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum BannerType {
        CONTENT
    }
}
