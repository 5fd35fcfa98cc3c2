/*
 * An interface with no methods, so any class may implement it.
 */
package com.quarelia;

public interface ResourceSettings {
}
