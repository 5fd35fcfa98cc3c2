package com.quarelia;

/**
 * The operation type of the field names step (the anonymise fields action), handed out by its view and by the
 * legacy converter.
 */
public class FieldNamesStepType extends AbstractTreeSpec<FieldNamesStepType, FieldNamesSetting, ValueType> {

	public static final FieldNamesStepType INSTANCE = new FieldNamesStepType();

	private FieldNamesStepType() {
	}
}
