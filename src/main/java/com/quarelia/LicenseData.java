package com.quarelia;

/**
 * The values of a licence file, as {@link LicenseLoader} reads them from the decrypted file.
 */
public class LicenseData extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
