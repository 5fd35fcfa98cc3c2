package com.quarelia;

public interface ArrayAccessor {

	Object[] getValues(Context2 context);

	int size(Context2 context);

	void apply(ChangeSet values, Context2 context);

}
