package com.quarelia;

/**
 * Whether the program is exporting: a tab export ({@link TabExporter#isExporting()}) is running, or this thread paints
 * into export graphics ({@link GraphicsUtil#setExporting(boolean)}). Views hold their animations while it is.
 */
public final class ExportStatus {

	private ExportStatus() {
	}

	public static boolean isExporting() {
		return TabExporter.isExporting() || GraphicsUtil.isFlagA();
	}
}
