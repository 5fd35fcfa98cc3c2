package com.quarelia;

/**
 * Thrown when the components of an editor's form can't be laid out (StockDataQueryEditor's build).
 */
public class FormLayoutException extends SetupException {

	private static final long serialVersionUID = 1L;
}
