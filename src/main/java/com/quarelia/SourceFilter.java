package com.quarelia;

class SourceFilter extends AcceptAllFilter3 {

	final Container3 source;

	SourceFilter(Container3 source) {
		this.source = source;
	}

	@Override public boolean acceptsScope(Property scope) {
		return scope == Dimension2.genericType
					|| scope == Dimension2.secondaryType
					|| scope == Dimension2.tertiaryType;
	}

}
