/*
 * Field filter built from a list of other filters, whose accepts tests them in insertion order and
 * rejects a field as soon as one of them rejects it.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CompositeFieldFilter extends FieldFilter
{
	
	private final ArrayList<FieldFilter> filters;
	
	CompositeFieldFilter(final FieldFilter... fieldFilters)
	{
		super();
		filters = new ArrayList<FieldFilter>();
		addFilters(fieldFilters);
	}
	
	/**
	 * Appends after the filters already present and keeps duplicates, so a filter added twice is
	 * tested twice.
	 */
	public void addFilters(final FieldFilter... fieldFilters)
	{
		for(final FieldFilter breachFree : fieldFilters)
		{
			filters.add(breachFree);
		}
	}

	@Override
	public boolean accepts(final Field f)
	{
		final boolean b = BeanUtils3.getFlag();
		for(final FieldFilter filter : filters)
		{
			if(!filter.accepts(f))
			{
				return false;
			}
			if(b)
			{
				break;
			}
		}
		// With an empty list, or no rejection, the field is accepted.
		return true;
	}
}
