package com.quarelia.dm._legacy;

import com.quarelia.Resource2;

/** The browser of the items of a folder: its new-item action ({@link NewItemAction}) and its filter of file searches ({@link ItemTypeFilter}) belong to it. */
class ItemBrowser {

	/** The folder whose items are browsed, where a new item is made. */
	Resource2 folder;
}
