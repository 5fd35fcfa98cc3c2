package com.quarelia;

/**
 * The licence that the program runs under, as the support and purchase reports read it
 * ({@link HeadlessSupport#getInstance()} hands out the {@link LicenseRecord}).
 */
public interface LicenseHolder {

    /** Whether the licence may be used now: a full or a trial licence whose checks pass. */
    boolean isValid();

    /** The key of the licence, which the updater is started for. */
    String getInfo();
}
