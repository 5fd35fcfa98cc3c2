package com.quarelia;

import com.quarelia.queryapi.QueryBinding;

/** A processing scope that runs against one query binding (the database connection that its queries use). */
public class BindingScope extends Scope
{
	private final QueryBinding binding;

	public BindingScope(QueryBinding binding)
	{
		this.binding = binding;
	}

	public QueryBinding binding()
	{
		return binding;
	}
}
