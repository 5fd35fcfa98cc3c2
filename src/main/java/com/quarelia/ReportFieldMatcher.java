package com.quarelia;

/**
 * The fields that a report context shows as flags ({@link ReportContext#hasFieldAt}): those whose values are a pair
 * of which one reads as true and the other as false ({@link ReportContext#compareBooleans}), so that the context
 * can name the value that is set ({@link ReportContext#selectValue}) and the other one.
 */
public class ReportFieldMatcher implements FieldMatcher {

	final ReportContext context;

	public ReportFieldMatcher(ReportContext context) {
		this.context = context;
	}

	public boolean matches(AbstractNode field) {
		if (field == null || field.getArrayValue() == null)
			return false;
		return ReportContext.compareBooleans(field.getArrayValue().getValues()) >= 0;
	}
}
