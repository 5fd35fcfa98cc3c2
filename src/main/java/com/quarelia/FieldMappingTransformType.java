package com.quarelia;

/**
 * The operation type of the field mapping transformation (rename, retype, format and delete fields), handed out by
 * the legacy converter.
 */
public class FieldMappingTransformType extends TransformType<FieldMappingTransformType, FieldMappingAction, FieldMappingSettings> {

	public static final FieldMappingTransformType INSTANCE = new FieldMappingTransformType();

	private FieldMappingTransformType() {
	}
}
