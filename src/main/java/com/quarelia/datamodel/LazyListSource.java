/*
 * Resolves list values by building a `ProjectExecutor` from the interpreter given on the first
 * `collect3` call and reusing it afterwards.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

class LazyListSource implements ValueResolver2
{
	final ParentContext parent;
	private ProjectExecutor delegate;

	LazyListSource( ParentContext parent )
	{
		this.parent = parent;
		this.delegate = null;
	}

	@Override
	public List collect3( Block path, PagedQueryHandler pulse, Cache2 triple, ItemInfo triples, ExecutionContext2 interpreter ) throws Exception
	{
		// Later calls keep the first executor, even when passed another interpreter.
		if( delegate == null )
		{
			delegate = new ProjectExecutor(interpreter);
		}

		return delegate.collectResults();
	}
}
