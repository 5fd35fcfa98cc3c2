package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Opens the records of a template that a block reads: {@link #accepts} says whether this loader reads the template,
 * {@link #open} opens its records.
 */
interface RecordLoader {

	/** Whether this loader reads the named template for the block. */
	boolean accepts(Block<?> block, String templateName);

	/** Opens the records of the template at the given address under the given name. */
	RecordSetLoader open(String iri, String name) throws IOException;
}
