/*
 * Single-method contract for objects that report whether they are currently available.
 */
package com.quarelia;

public interface Availability {

   boolean isAvailable();
}
