package com.quarelia.dm._legacy;

import java.util.Collection;

/**
 * What lists the entries of the tree of items; CollectionLoadTask reads them in the background.
 */
interface EntrySource {

	Collection<TreeEntry> loadEntries() throws Exception;
}
