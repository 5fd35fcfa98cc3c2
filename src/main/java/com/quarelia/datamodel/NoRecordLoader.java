/*
 * A RecordLoader that never accepts any block or template and throws IllegalStateException if
 * asked to open.
 */
package com.quarelia.datamodel;

import java.io.IOException;

class NoRecordLoader implements RecordLoader {
	@Override
	public boolean accepts(final Block<?> block, final String templateName) {
		return false;
	}

	@Override
	public RecordSetLoader open(final String iri, final String name) throws IOException {
		throw new IllegalStateException();
	}
}
