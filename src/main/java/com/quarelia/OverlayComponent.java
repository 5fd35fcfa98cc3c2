/*
 * Requires implementers to return an AWT Component from getView2 and to provide refreshView.
 */
package com.quarelia;

import java.awt.Component;

public interface OverlayComponent {

	Component getView2();

	void refreshView();
}
