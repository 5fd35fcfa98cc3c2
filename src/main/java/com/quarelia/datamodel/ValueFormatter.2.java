package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

public interface ValueFormatter {
	
	public String format(ItemInfo item);

}
