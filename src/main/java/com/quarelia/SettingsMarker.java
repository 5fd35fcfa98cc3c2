/*
 * Empty public interface with no methods; implementing it only marks a type.
 */
package com.quarelia;

public interface SettingsMarker {
}
