/*
 * Adapts cursor visiting of named items to a callback that receives only each item's name and
 * whose boolean result is passed straight back.
 */
package com.quarelia.dm;

import java.io.IOException;
import com.quarelia.datamodel.CursorVisitor;
import com.quarelia.datamodel.NamedItem;

public interface NameVisitor extends CursorVisitor<NamedItem> {
	@Override
	public default boolean accept(NamedItem e) throws IOException {
		return visitName(e.getName());
	}

	public boolean visitName(String name) throws IOException;
}
