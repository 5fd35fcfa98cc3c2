/*
 * An empty interface: implementing it adds no methods for a class to supply.
 */
package com.quarelia;

public interface RoundingSupport {
}
