/*
 * Gives read and write access to the server's configuration container. setConfig defaults to
 * applyConfig with checkServerIds set to true. query lets a caller read a single value through a
 * function over the container.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

import org.apache.jena.ext.com.google.common.base.Function;

public interface ServerConfigAccessor {
	OmniscopeServerConfigContainer getConfig();
	
	<T> T query(Function<OmniscopeServerConfigContainer,T> function);
	
	default void setConfig(OmniscopeServerConfigContainer container) {
		applyConfig(container, true);
	}
	
	void applyConfig(OmniscopeServerConfigContainer container, boolean checkServerIds);
	
	boolean isValid();
	
	boolean isModified();
}
