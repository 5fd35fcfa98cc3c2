/*
 * Empty marker interface that declares no members to implement.
 */
package com.quarelia;

public interface Marker8 {}
