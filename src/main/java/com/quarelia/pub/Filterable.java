package com.quarelia.pub;

/**
 * An object that can be filtered.
 */
public interface Filterable {

	public boolean isValid();

	public boolean accepts(ActionContext ctx);

}
