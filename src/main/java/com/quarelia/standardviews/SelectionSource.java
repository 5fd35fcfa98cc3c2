package com.quarelia.standardviews;

public interface SelectionSource {

	String getName();
	boolean acceptsName(String name);
	ColorTarget getValue();
	boolean acceptsValue(ColorTarget value);

}
