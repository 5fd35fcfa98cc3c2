package com.quarelia;

/**
 * A parameter listed by a filter or an input of a block: a {@link ParameterBase} known by its name.
 */
public abstract class ListItem2 extends ParameterBase {

	protected ListItem2(String name) {
		super(name);
	}
}
