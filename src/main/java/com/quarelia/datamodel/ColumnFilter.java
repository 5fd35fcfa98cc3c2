package com.quarelia.datamodel;

import java.util.List;

public class ColumnFilter {
	public static final ColumnFilter NONE = new ColumnFilter(null, MissingValueBehaviour.IGNORE);
	
	public final List<String> columns;
	public final MissingValueBehaviour mode;
	public final boolean invert;
	
	public ColumnFilter(List<String> columns, MissingValueBehaviour mode) 
		{ this(columns, mode, false); }
	
	public ColumnFilter(List<String> columns, MissingValueBehaviour mode, boolean invert) {
		this.columns = columns;
		this.mode    = mode;
		this.invert = invert;
	}
	
}
