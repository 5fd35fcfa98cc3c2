package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

/**
 * A state element that holds the query of a column rule.
 */
public abstract class QueryValueBase extends StateElement
{
	public QueryValueBase()
	{
	}

	/**
	 * Copies nothing; subclasses call this first and then copy their own fields.
	 */
	public QueryValueBase(QueryValueBase copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, marker);
	}

	@MethodAnnotation
	protected void copyState(QueryValueBase copyFrom)
	{
	}
}
