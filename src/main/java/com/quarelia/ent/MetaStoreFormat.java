package com.quarelia.ent;

import com.quarelia.DebugFlags3;

/**
 * The form of a report variant meta store file as {@link SettingsStreamSession} writes it: four header bytes, the
 * format version, then the store's XML through the {@link #codec}.
 */
final class MetaStoreFormat {

	/** The four bytes a meta store file starts with ('Q' and the initials of the format, as a document's 'QDOC'). */
	static final byte[] HEADER = { 'Q', 'M', 'S', 'F' };

	/** The codec of the stored XML: the text goes as it is (no reader in the tree takes another form). */
	static final Codec codec = new Codec();

	private MetaStoreFormat() {
	}

	/** 1 where the program's debug output is on, else 0. */
	static int debugMode() {
		return DebugFlags3.isEnabled() ? 1 : 0;
	}

	/** Encodes the store's text for the file. */
	static final class Codec {
		String encode(String text) {
			return text;
		}
	}
}
