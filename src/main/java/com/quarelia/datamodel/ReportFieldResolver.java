package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.util.ContextException;

/**
 * Resolves report field names and looks up fields by name.
 */
public interface ReportFieldResolver {
	public String resolveName(String atomName, TermForm options) throws ContextException;

	public AppParameter lookupField(String name);

}
