package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.ValueUtils;

class ItemTypeComparator implements Comparator<Object> {

	@Override
	public int compare( Object o1, Object o2 ) {

		// Keep items of different types together
		{
			final int result = typeRank( o1 ) - typeRank( o2 );
			if ( result != 0 ) {
				return result;
			}
		}

		// Sort same-type items by name
		if ( o1 instanceof NamedItem2 ) {
			return ValueUtils.compareNullSafe( ( (NamedItem2)o1 ).name, ( (NamedItem2)o2 ).name );
		}

		// Other item types are not ordered further
		return 0;
	}

	private int typeRank( Object o ) {
		if ( o instanceof NamedItem2 )
			return 1;
		else if ( o instanceof AssFragmentKey )
			return 2;
		else if ( o instanceof MarsFragmentKey )
			return 3;
		else
			throw new IllegalStateException();
	}

}
