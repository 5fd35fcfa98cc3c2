package com.quarelia;

/** Marker interface. */
public interface Marker2 {}
