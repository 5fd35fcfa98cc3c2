package com.quarelia;

/**
 * The SQL renderer of the flagged dialect (FlaggedDialect.getSettings): it takes the
 * common rendering of SqlQueryRenderer.
 */
public class FlaggedRenderer extends SqlQueryRenderer {
	public static final FlaggedRenderer INSTANCE = new FlaggedRenderer();

	private FlaggedRenderer() {
	}
}
