package com.quarelia.datamodel;

/**
 * The spline type values that the data model tells apart, each with the kind of basis function its spline model is
 * built of ({@link ModelSet} hands it to the spline model).
 */
public enum SplineType {
	LINEAR(VariantKind.LINEAR);

	/** The kind of basis function of the spline model. */
	public final VariantKind spline;

	SplineType(VariantKind spline) {
		this.spline = spline;
	}
}
