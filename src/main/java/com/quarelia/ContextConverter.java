package com.quarelia;

public class ContextConverter
{
	/** The data context as a message names it: its display name; null without one. */
	public static String convert(DataTable2 context) {
		return context == null ? null : context.getDisplayName();
	}
}
