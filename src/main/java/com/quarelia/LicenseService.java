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

	boolean hasValidLicence();

	boolean isLicensed();

	boolean isOfflineMode();

	boolean verifySignature(byte[] signings, Resource signature);

	Resource getLicense();
}
