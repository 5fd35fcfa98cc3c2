/*
 * Pairs a ReportBinding built from the given filter and copyable with a display label; both fields
 * are fixed once constructed.
 */
package com.quarelia.dm._legacy;

class LegacyModelBinding
{
	public LegacyModelBinding(ConnectionDetails2 filter, PlainCopyable plain, String name)
	{
		this.model = new ReportBinding(filter,plain);
		this.label = name;
	}
	public final ReportBinding model;
	public final String label;
}
