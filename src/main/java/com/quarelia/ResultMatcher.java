/*
 * Tests whether a Resource is acceptable and exposes six shared instances. By default a matcher is
 * neither exclusive nor required, and it takes its default value from PlatformSettings.instance.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

@Compatibility(value=PlatformSettings.class, strict=false)
public interface ResultMatcher {

	ResultMatcher ACCEPT_ALL_FILTER = new AcceptAllFilter2();
	ResultMatcher DEFAULT_FILTER = new DefaultFilter();
	ResultMatcher NO_OP_VALIDATOR = new NoOpValidator();
	ResultMatcher ALWAYS_ALLOW = new AlwaysAllowPolicy();
	ResultMatcher ACCEPT_ALL_FILTER4 = new AcceptAllFilter4();
	ResultMatcher EXPORT = new AcceptAllMatcher();
	
	boolean matches(Resource value);
	
	default Resource defaultValue() {
		return PlatformSettings.instance.getDefaultResource();
	}
	
	default boolean isExclusive(){ return false;}
	
	default boolean isRequired(){return false;}
	
	default boolean isOptional(){
		// Optional is false only when a matcher reports both exclusive and required.
		return (!isExclusive()) || (!isRequired());
	}
	
}
