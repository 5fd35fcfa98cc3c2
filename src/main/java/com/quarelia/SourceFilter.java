/*
 * Accepts a scope only when it is the same object as one of three TypeConstants types; it compares
 * identity, not equals.
 */
package com.quarelia;

class SourceFilter extends AcceptAllFilter3 {

	final Container3 source;

	SourceFilter(Container3 source) {
		this.source = source;
	}

	@Override public boolean acceptsScope(Property scope) {
		return scope == TypeConstants.genericType
					|| scope == TypeConstants.secondaryType
					|| scope == TypeConstants.tertiaryType;
	}

}
