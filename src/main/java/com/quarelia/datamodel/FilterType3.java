package com.quarelia.datamodel;

/**
 * What a record filter rule tests: the value of a field, the number of the record, or the decision
 * of an AI model.
 */
public enum FilterType3 {
	FIELD,
	RECORD_NUMBER,
	AI_DECISION
}
