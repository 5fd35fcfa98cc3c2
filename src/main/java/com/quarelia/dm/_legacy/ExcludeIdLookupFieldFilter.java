/*
 * Rejects Salesforce fields that are ID lookups unless they are name fields or external IDs, and
 * accepts all others.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.Field;

class ExcludeIdLookupFieldFilter extends FieldFilter {
	@Override
	public boolean accepts(final Field f) {
		if (f.isIdLookup() && !f.isNameField() && !f.getExternalId()) return false;
		return true;
	}
}
