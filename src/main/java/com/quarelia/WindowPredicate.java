package com.quarelia;

import java.awt.Window;

/**
 * Decides whether a window counts, for example among the modal windows that block the user interface.
 */
public interface WindowPredicate {

	boolean accepts(Window window);
}
