/*
 * Read-only accessors for a symbol's identifying strings, volume, open and close values, and a
 * ComputeProvider.
 */
package com.quarelia.datamodel;

public interface SymbolInfo {
	String getSymbol();

	String getName();

	String getDescription();

	String getPair();

	String getType();

	String getCode();

	Long getVolume();

	Double getOpen();

	Double getClose();

	ComputeProvider getMetadata();
}
