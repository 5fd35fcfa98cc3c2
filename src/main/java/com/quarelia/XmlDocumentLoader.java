package com.quarelia;

/**
 * The reader of a geometry XML document whose features ZipJsonLoader turns into JSON.
 * <p>
 * Not complete: its streaming reader, {@code loadStream(InputStream, Consumer<Event>, boolean, ?)}, which hands each
 * feature (geometry and properties) to the consumer, is not written yet (Event is missing too); this class holds the
 * shared marker that ZipJsonLoader and JoinedValueMap read.
 */
public class XmlDocumentLoader {

	/** Unset (null) until ZipJsonLoader sets it; the loops that read it stop early once it is set. */
	private static int[] cachedIndices;

	public XmlDocumentLoader() {
	}

	public static int[] getCachedIndices() {
		return cachedIndices;
	}

	public static void setCachedIndices(int[] indices) {
		cachedIndices = indices;
	}
}
