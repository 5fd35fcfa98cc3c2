package com.quarelia;

/**
 * The SQL renderer of Vectorwise connections (dm._legacy.VectorwiseConfig.getQueryRenderer):
 * Vectorwise takes the common rendering of SqlQueryRenderer.
 */
public class VectorwiseDialect extends SqlQueryRenderer {
	public static final VectorwiseDialect DEFAULT = new VectorwiseDialect();

	private VectorwiseDialect() {
	}
}
