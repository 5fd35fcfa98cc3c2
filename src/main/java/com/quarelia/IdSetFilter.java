/*
 * Matches AWT event records whose event id is in a fixed set.
 */
package com.quarelia;

import java.util.HashSet;

public class IdSetFilter implements ComponentInfoFilter {
	private final HashSet<Integer> ids;
	
	public IdSetFilter(final int...ids) {
		this.ids = new HashSet<>();
		final boolean production = ComponentInfo.isProduction();
		// Outside production the loop stops after the first id, so only that id is kept; an empty
		// argument list matches nothing.
		for( final int id : ids ) {
			this.ids.add(id);
			if( !production )
				break;
		}
	}

	@Override
	public boolean matches(final ComponentInfo info) {
		return info instanceof AwtEventRecord? ids.contains( ((AwtEventRecord)info).event.getID() ): false;
	}
}
