/*
 * Stateless singleton ValueResolver2 for Google Sheets options whose collect3 ignores all its
 * arguments and returns null rather than a list of table specs.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

/**
 * Placeholder source that provides no table specs.
 */
public class EmptyBlockSource implements ValueResolver2<GoogleSheetsOptions> {

	public static final EmptyBlockSource INSTANCE=new EmptyBlockSource();

	private EmptyBlockSource() {
	}

	@Override 
	public List<TableSpec> collect3(Block<GoogleSheetsOptions> owner, PagedQueryHandler pr, Cache2 mon, ItemInfo dinfo, ExecutionContext2 secrets) throws Exception {
		return null;
	}
}
