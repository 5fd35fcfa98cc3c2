package com.quarelia.entity;

/**
 * One run of the scheduled check of the licence in force ({@link LicenceCheckScheduler}) with the licence server.
 * The licence server is outside this tree: this stand-in contacts none and answers every check as refused.
 */
final class LicenceCheck {

	private final String licence;
	private final StateLatch frequency;

	LicenceCheck(final String licence, final StateLatch frequency) {
		this.licence = licence;
		this.frequency = frequency;
	}

	/** Checks the licence with the licence server; the stand-in refuses, and the refusal is logged. */
	boolean perform() {
		LicenceCheckScheduler.log.warn("Licence check refused (" + frequency + ", " + (licence == null ? 0 : licence.length()) + " chars)");
		return false;
	}
}
