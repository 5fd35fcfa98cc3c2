package com.quarelia.standardviews;

/**
 * A function that returns a result and may throw an exception.
 */
public interface ThrowingSupplier {

	/**
	 * Calls the supplier function.
	 * 
	 * @return A result from the function.
	 * 
	 * @throws Exception if the function fails
	 */
	public Object call() throws Exception;

}
