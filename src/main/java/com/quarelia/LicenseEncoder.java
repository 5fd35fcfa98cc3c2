package com.quarelia;

import java.util.Base64;

/**
 * Writes the sealed machine data of a licence request (LicenseManager.readLicenseBytes) as the text that the user
 * sends: Base64 in lines of 76 characters.
 */
public final class LicenseEncoder {

	private LicenseEncoder() {
	}

	public static byte[] encode(final byte[] sealed) {
		return Base64.getMimeEncoder().encode(sealed);
	}
}
