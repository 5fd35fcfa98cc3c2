/*
 * Runs target.copyWithSources as a ResultTask, passing the stored method name and the status node
 * from getStatus(); whatever that call returns becomes the task's result.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ResultTask;

class LookupCallTask extends ResultTask
{
	final StandardViewMenu3 owner;
	final StandardView6 target;
	final String methodName;
	LookupCallTask(StandardViewMenu3 owner, StandardView6 target, String manyToOneMethodName)
	{
		this.owner = owner;
		this.target = target;
		this.methodName = manyToOneMethodName;
	}

	@Override
	public Object call() throws Exception
	{
		return target.copyWithSources(methodName, getStatus());
	}
}
