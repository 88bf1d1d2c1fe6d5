/*
 * Holds the banner ad unit ids as static strings.
 */
package com.zentanex.machine.helpers;

/**
 * Ad unit ids of the chat: adUnitId for the search screen, AD_UNIT_ID for the banner of the
 * conversation. Both are Google's sample banner unit.
 */
public class AdConfig {

    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Mutable, and starts equal to AD_UNIT_ID.
     */
    public static String adUnitId = AD_UNIT_ID;
}
