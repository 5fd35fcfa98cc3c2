package com.quarelia.pub;

public interface ContentProvider {

	public com.quarelia.util.ValidationException getDescriptor();

	public String getName();

	public void apply(ActionContext context,
	  com.quarelia.util.res.ResourceDescriptor descr);

	public boolean accepts(com.quarelia.util.res.ResourceDescriptor r);

}
