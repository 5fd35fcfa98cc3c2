/*
 * Maps the webservice definition stored on LinkFollowSettings to and from a String, using the
 * LinkDefaults value as the default.
 */
package com.quarelia.standardviews;

/**
 * Stores the webservice definition selection on {@link LinkFollowSettings}.
 */
class WebserviceDefinitionField extends AbstractStoredValueHandler<String> {

	@Override protected String getDefaultValue() {
		return LinkDefaults.WEBSERVICE_DEFINITION.getValue();
	}

	@Override protected String fromStoredValue(final LinkFollowSettings value) {
		return value.webserviceDefinitionToFollow;
	}

	@Override protected void writeToStored(final LinkFollowSettings value, final String newValue) {
		value.webserviceDefinitionToFollow = newValue;
	}
}
