package com.quarelia.datamodel;

/**
 * The definitions of the document publisher blocks: PDF ({@link PdfPublisherOptions}), which {@link PdfPublishMapper}
 * converts the legacy PDF export to.
 */
public final class PublisherFactories {

	public static final ScreenshotPublisherType<PdfPublisherOptions> PDF = new ScreenshotPublisherType<>(
			PdfPublisherOptions.class, PdfPublisherOptions::new, () -> PdfPublishMapper.INSTANCE);

	private PublisherFactories() {
	}
}
