package com.quarelia.datamodel;

/**
 * The PowerPoint publisher: the definition of its block ({@link PowerPointPublisherOptions}), which
 * {@link PowerPointPublishConverter} converts the legacy PowerPoint export to.
 */
public final class PptBlockFactories {

	public static final ScreenshotPublisherType<PowerPointPublisherOptions> FACTORY = new ScreenshotPublisherType<>(
			PowerPointPublisherOptions.class, PowerPointPublisherOptions::new, () -> PowerPointPublishConverter.INSTANCE);

	private PptBlockFactories() {
	}
}
