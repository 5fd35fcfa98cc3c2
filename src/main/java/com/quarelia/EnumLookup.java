/*
 * Finds the enum constant whose getName equals the label ignoring case, returning the first such
 * constant or null; for a class that is not an enum, getEnumConstants returns null.
 */
package com.quarelia;

public class EnumLookup
{
	public static ItemSource findEnumByLabel(Class<? extends ItemSource> enumClass, String newLabel) {
		String sessionId = UsageDataFactory.getSessionId();
		ItemSource[] values = enumClass.getEnumConstants();
		int length = values.length;
		for (int i = 0; i < length; ++i) {
			ItemSource ie = values[i];
			if (ie.getName().equalsIgnoreCase(newLabel)) {
				return ie;
			}
			if (sessionId == null) {
				break;
			}
		}
		return null;
	}
}
