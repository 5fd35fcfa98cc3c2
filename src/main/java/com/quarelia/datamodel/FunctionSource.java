/*
 * Narrows FunctionSpec's getFunction so it returns the typed source FUNCTION.
 */
package com.quarelia.datamodel;

public interface FunctionSource<FUNCTION extends TypedDataSource> extends FunctionSpec {
	@Override
	FUNCTION getFunction();
}
