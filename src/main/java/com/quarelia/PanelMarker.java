/*
 * An interface with no methods, so it can only mark the types that implement it.
 */
package com.quarelia;

public interface PanelMarker {
}
