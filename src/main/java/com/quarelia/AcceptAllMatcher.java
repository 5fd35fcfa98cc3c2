/*
 * A result matcher that accepts every resource and reports itself as both exclusive and required.
 */
package com.quarelia;

class AcceptAllMatcher implements ResultMatcher
	{
		@Override public boolean matches(com.quarelia.util.res.Resource r)
		{
			return true;
		}

		@Override public boolean isExclusive()
		{
			return true;
		}

		@Override public boolean isRequired()
		{
			return true;
		}
	}
