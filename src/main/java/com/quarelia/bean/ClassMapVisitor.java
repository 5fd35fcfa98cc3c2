/*
 * Declares one callback that scans array type parameters together with a name-to-bean map.
 */
package com.quarelia.bean;

import java.util.Map;

public interface ClassMapVisitor
{
	void scan(Class[] arrayTypeParams, Map<String,Bean> classMap, final String exceptionPrefix);
}
