package com.quarelia;

import java.util.Map;
import java.util.WeakHashMap;

/** The keys of the documents open, one for each document (made the first time it is asked for). */
public final class DocumentKeys {

	private static final Map<DataTable2, DocumentKey> keys = new WeakHashMap<DataTable2, DocumentKey>();

	private DocumentKeys() {
	}

	/** The key of the document's own settings. */
	public static synchronized DocumentKey forDocument(DataTable2 document) {
		DocumentKey key = keys.get(document);
		if (key == null) {
			key = new DocumentKey(String.valueOf(document.getTitle()));
			keys.put(document, key);
		}
		return key;
	}
}
