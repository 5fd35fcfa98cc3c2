package com.quarelia;

import java.io.File;

import com.quarelia.util.res.Resource;

/**
 * The licence of the application as LicenseManager keeps it: where it is read from, whether it is
 * activated, valid and in force.
 */
public interface LicenseService {

	byte[] readLicenseBytes() throws Exception;

	LicenseData activate() throws Exception;

	String loadKey();

	void saveKey(String keyText);

	LicenseData parseLicense(byte[] bytes) throws CodedException;

	boolean isSupported();

	boolean isValidNow();

	boolean isBlocked();

	boolean isActivated();

	boolean loadFromFile(File f);

	/** Whether the licence file at the path holds a licence that passes its check ({@link #loadFromFile(File)}). */
	default boolean loadFromFile(String path) {
		return path != null && loadFromFile(new File(path));
	}

	boolean hasValidLicence();

	boolean isLicensed();

	boolean isOfflineMode();

	boolean verifySignature(byte[] signings, Resource signature);

	Resource getLicense();

	/**
	 * Whether the licence file holds a licence that passes its check. The check of a licence file is not
	 * rebuilt here (a stand-in): no file passes, so the program stays unlicensed.
	 */
	static boolean isFileValid(File file) {
		return false;
	}

	/**
	 * Whether the licence is in force: it is marked licensed, is not blocked, has a valid licence file and is
	 * valid now, and the program is not held to its unlicensed mode.
	 */
	static boolean isValid(boolean licensed, boolean blocked, boolean hasValidLicence, boolean validNow, boolean unlicensedOnly) {
		return licensed && !blocked && hasValidLicence && validNow && !unlicensedOnly;
	}
}
