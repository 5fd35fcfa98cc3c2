package com.quarelia;

/**
 * The primary view that a workspace panel's host hands out; it is the panel's {@link ViewPair}.
 */
public class PrimaryView extends ViewPair {
}
