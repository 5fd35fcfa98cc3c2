package com.quarelia.datamodel;

/**
 * The image screenshot publisher: the definition of its block, which writes the tabs of the workspace to image files
 * ({@link ImageScreenshotPublisherOptions}); {@link ScreenshotOptionsConverter} converts the legacy image export to it.
 */
public final class ImageScreenshotPublisher {

	public static final ScreenshotPublisherType<ImageScreenshotPublisherOptions> FACTORY = new ScreenshotPublisherType<>(
			ImageScreenshotPublisherOptions.class, ImageScreenshotPublisherOptions::new, () -> ScreenshotOptionsConverter.INSTANCE);

	private ImageScreenshotPublisher() {
	}
}
