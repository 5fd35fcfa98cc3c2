/*
 * Finds a label by asking the lookup of each child of a LookupSource in turn.
 */
package com.quarelia;

class ChainedLookup extends AbstractLookup {
	final LookupSource source;

	ChainedLookup(LookupSource source) {
		this.source = source;
	}

	@Override void reset(String code,int lookupIndex) {
		super.reset(code,lookupIndex);
		final var children = source.children;
		final int[] flags = StateFlags.current();
		// Stops at the first non-null label, or after one child when StateFlags.current() returned
		// null.
		for(var child:children) {
			final AbstractLookup l = child.getLookup();
			l.reset(code,lookupIndex);
			label = l.getLabel();
			if(label!=null)
				break;
			if(flags==null)
				break;
		}
	}
}
