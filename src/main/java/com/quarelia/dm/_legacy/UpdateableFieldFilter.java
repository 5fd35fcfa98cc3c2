/*
 * Accepts Salesforce fields that are ID lookups or updateable, and rejects all others.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.Field;

class UpdateableFieldFilter extends FieldFilter {
	@Override
	public boolean accepts(final Field f) {
		if (f.isIdLookup()) return true;
		return f.isUpdateable();
	}
}
