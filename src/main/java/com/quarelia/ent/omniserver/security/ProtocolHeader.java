package com.quarelia.ent.omniserver.security;

/**
 * The header of a user profile as {@link ResponseWriter} writes it: four bytes before the format version and the
 * sealed profile.
 */
final class ProtocolHeader {

	/** 'Q' and the initials of a user profile config, as a document's header is 'QDOC' (pub.EditorFactory). */
	static final byte[] MAGIC = { 'Q', 'U', 'P', 'C' };

	private ProtocolHeader() {
	}
}
