package com.quarelia.pub;

import javax.swing.JFrame;

/**
 * The owner of a full-screen view: the frame whose content the view takes while it is full screen, and which gets its
 * content and state back when the full-screen window closes (FullScreenCloseListener).
 */
class Measure3 {

	/** The frame whose content the full-screen view shows; none until set. */
	JFrame count;
}
