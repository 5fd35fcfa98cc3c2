package com.quarelia;

/**
 * The access of a client to a document: the mode of a primary (own) client, the mode of a secondary (embedded or
 * external) one, and the identity of the user whose copy of the document the client has.
 */
public class DocumentAccess {

	private final AccessMode primaryMode;
	private final AccessMode secondaryMode;
	private final Identity sourceCopy;

	public DocumentAccess(AccessMode primaryMode, AccessMode secondaryMode, Identity sourceCopy) {
		this.primaryMode = primaryMode;
		this.secondaryMode = secondaryMode;
		this.sourceCopy = sourceCopy;
	}

	public AccessMode getPrimaryMode() {
		return primaryMode;
	}

	public AccessMode getSecondaryMode() {
		return secondaryMode;
	}

	public Identity getSourceCopy() {
		return sourceCopy;
	}
}
