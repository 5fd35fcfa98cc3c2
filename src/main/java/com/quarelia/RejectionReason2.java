package com.quarelia;

public enum RejectionReason2 {
	PREVIOUS_IN_STEM_NOT_FOUND,
	UNACCEPTED_PREVIOUS_IN_STEM;
}
