package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

/**
 * Turns an item into text, such as the file name or label under which it is shown.
 */
public interface LocaleCollatorCache {
	
	public String format(ItemInfo item);

}
