package com.quarelia;

/**
 * Provides access to values by an ordinal index.
 */
public interface IndexedValueSource {

	/**
	 * @return the number of values.
	 */
	public int getCount3();
	
	/**
	 * @param indexValue index of a specific value in this collection.
	 * @return the value at the specified index.
	 */
	public Object readValue(AbstractEvaluator mapping, int indexValue) throws EvaluationException;

}
