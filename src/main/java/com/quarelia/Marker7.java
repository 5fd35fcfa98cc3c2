package com.quarelia;

/**
 * Empty marker interface.
 */
public interface Marker7 {}
