/*
 * Yields a ChangeSet on request; callers must handle any Exception it throws.
 */
package com.quarelia;

public interface Producer
{
	public ChangeSet produce()
	throws Exception;
}
