package com.quarelia;

/** A marker interface. */
public interface ExprMarker {}
