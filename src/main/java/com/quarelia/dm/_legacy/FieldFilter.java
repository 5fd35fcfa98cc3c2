/*
 * Abstract test on partner SOAP Field metadata, where each subclass decides which fields to
 * accept.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.Field;

public abstract class FieldFilter {
	public abstract boolean accepts(Field field);
}
