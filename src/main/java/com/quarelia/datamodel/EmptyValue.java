/*
 * Single shared StockDataFetcher instance; the private constructor prevents others.
 */
package com.quarelia.datamodel;

public class EmptyValue extends StockDataFetcher {
	
	public static final EmptyValue INSTANCE = new EmptyValue();
	
	private EmptyValue() {
		
	}

}
