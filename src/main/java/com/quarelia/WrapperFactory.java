/*
 * Wraps a ReportContext in a FilteredItemList, returned as a PersistentItemList.
 */
package com.quarelia;

public class WrapperFactory {
	
	public static PersistentItemList wrap(ReportContext items){
		return new FilteredItemList(items);
	}
}
