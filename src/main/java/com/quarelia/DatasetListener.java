package com.quarelia;

import java.util.EventListener;

/**
 * Is told when the rows that are highlighted in a data set change (see {@link HighlightedRows}).
 */
public interface DatasetListener extends EventListener {

	/** The highlighted rows of the source changed. */
	void highlightingChanged(HighlightedRows source);
}
