/*
 * An empty interface: implementing it adds only the type.
 */
package com.quarelia;

public interface MarkerInterface {
}
