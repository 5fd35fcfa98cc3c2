/*
 * Exposes the PanelHandle that an implementation treats as its source.
 */
package com.quarelia;

public interface ValueProvider {
	PanelHandle getSource();
}
