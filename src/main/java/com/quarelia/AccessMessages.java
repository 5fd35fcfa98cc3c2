package com.quarelia;

public class AccessMessages
{
	/** The text shown where no usable AI model answers (datamodel.AccessChecker): as {@link ModelSources#missingMessage()}. */
	public static String unavailableMessage() {
		return ModelSources.missingMessage();
	}
}
