package com.quarelia.datamodel;

/**
 * The block definitions of the analysis steps that the legacy step converters hand their actions to
 * ({@link PivotActionConverter}).
 */
public final class AnalysisRequest {

	/** The depivot block ({@link DepivotDescriptor}). */
	public static final BlockDefinition<DepivotOptions> DEPIVOT = DepivotDescriptor.INSTANCE;

	private AnalysisRequest() {
	}
}
