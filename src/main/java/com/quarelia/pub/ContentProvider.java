/*
 * Contract for a named provider that tests a resource with accepts and applies it within an action
 * context.
 */
package com.quarelia.pub;

public interface ContentProvider {

	public com.quarelia.util.SortableName getDescriptor();

	public String getName();

	public void apply(ActionContext context,
	  com.quarelia.util.res.Resource descr);

	public boolean accepts(com.quarelia.util.res.Resource r);

}
