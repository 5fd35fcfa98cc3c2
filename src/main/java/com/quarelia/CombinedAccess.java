/*
 * Combines Enableable and Marker3 into one type with no members of its own.
 */
package com.quarelia;

public interface CombinedAccess extends Enableable, Marker3 {
}
