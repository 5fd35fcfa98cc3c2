package com.quarelia;

/**
 * The vendor of the Google Cloud Storage file locations: the class that the
 * {@link ResultCheck} of {@link GoogleCloudStorageFileLocationOptions} names, as an optional one.
 */
final class VenGoogleCloudStorage {

	private VenGoogleCloudStorage() {
	}
}
