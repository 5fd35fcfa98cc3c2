package com.quarelia.datamodel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The image file format of a screenshot publisher's images, under the name its options
 * ({@link ImageScreenshotPublisherOptions}) use; the formats are the {@link ImageFormat}s, which the converter of
 * the legacy screenshot task sets.
 */
public interface ImageType {

	ImageFormat PNG = ImageFormat.PNG;

	/** The position of the format among the {@link ImageFormat}s. */
	int ordinal();

	/** The shared loaded state that the options read; it starts set. */
	AtomicBoolean LOADED = new AtomicBoolean(true);

	static boolean checkLoaded() {
		return LOADED.get();
	}

	static boolean isInitialized() {
		return LOADED.get();
	}

	static void postCheckLoaded(boolean loaded) {
		LOADED.set(loaded);
	}
}
