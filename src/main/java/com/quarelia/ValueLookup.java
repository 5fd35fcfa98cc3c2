/*
 * Returns the values found for a qualified option name within a named scope.
 */
package com.quarelia;

import java.util.List;

public interface ValueLookup {

	List<String> findValues(String scopeName, String qualifiedOptionName); 

}
