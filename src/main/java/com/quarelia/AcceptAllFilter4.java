/*
 * Result matcher that accepts every resource and reports itself as both exclusive and required.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

class AcceptAllFilter4 implements ResultMatcher
{
	@Override
	public boolean matches(Resource resource)
	{
		return true;
	}

	@Override
	public boolean isExclusive()
	{
		return true;
	}

	@Override
	public boolean isRequired()
	{
		return true;
	}
}
