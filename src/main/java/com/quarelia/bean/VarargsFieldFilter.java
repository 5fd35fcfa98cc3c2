/*
 * Adds nothing to CompositeFieldFilter: its constructor only forwards the filters.
 */
package com.quarelia.bean;

class VarargsFieldFilter extends CompositeFieldFilter
{
	
	VarargsFieldFilter(final FieldFilter... fieldFilters)
	{
		super(fieldFilters);
	}
}
