/*
 * Looks up text by field name with a default-value argument; defaultContext returns null unless an
 * implementation overrides it.
 */
package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;

public interface TextSource {
	public boolean isReady();
	public boolean accepts(String fieldName);
	public boolean isEmpty();
	public String resolve(String fieldName, String defaultValueIfEmpty);
	public Cache2 getOptions();
	
	public default ContextSupplier defaultContext() { return null; }
}
