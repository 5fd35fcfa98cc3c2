package com.quarelia;

/** Why the server rejected a client's changeset (ClientSession2): its place in the stem, or what applying it met. */
public enum RejectionReason2 {
	PREVIOUS_IN_STEM_NOT_FOUND,
	UNACCEPTED_PREVIOUS_IN_STEM,
	/** The changeset's old values are not those of the model (ChangesetApplier: a naive conflict). */
	NAIVE_CONFLICT,
	/** Applied, the changeset would leave the model invalid. */
	INVALID_MODEL;
}
