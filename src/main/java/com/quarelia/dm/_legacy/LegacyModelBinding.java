package com.quarelia.dm._legacy;

class LegacyModelBinding
{
	public LegacyModelBinding(SearchFilter filter, PlainCopyable plain, String name)
	{
		this.model = new ReportConfig3(filter,plain);
		this.label = name;
	}
	public final ReportConfig3 model;
	public final String label;
}
