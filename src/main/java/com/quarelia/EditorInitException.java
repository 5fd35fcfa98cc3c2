package com.quarelia;

/**
 * Thrown when an editor can't be set up with its components (StockDataQueryEditor's build).
 */
public class EditorInitException extends SetupException {

	private static final long serialVersionUID = 1L;
}
