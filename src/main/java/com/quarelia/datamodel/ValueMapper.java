package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

import java.util.List;
import java.util.Map;

/**
 * An API for mapping columns to columns.
 * 
 *
 */
public interface ValueMapper {

	/**
	 * Perform a transformation and return the results.
	 * @param originalData contains all the columns available
	 * @param selectedColumnName specifies which column to apply the transformation to
	 * @return the results of the transformation
	 * @throws ValidationException
	 */
	Map<String,String> transform(List<Object> originalData, String selectedColumnName) throws ValidationException;
	
}
