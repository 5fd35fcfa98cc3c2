package com.quarelia;

/**
 * The operation type of the depivot transformation (pivot fields into series and value rows), handed out by the
 * legacy converter.
 */
public class DepivotTransformType extends TransformType<DepivotTransformType, PivotFieldsSettings, PivotTransform> {

	public static final DepivotTransformType INSTANCE = new DepivotTransformType();

	private DepivotTransformType() {
	}
}
