/*
 * An interface with no methods, so implementing it requires nothing of a class.
 */
package com.quarelia;

public interface PanelChangeListener {
}
