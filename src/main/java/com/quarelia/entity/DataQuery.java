package com.quarelia.entity;

import com.quarelia.BlockBookmark;

/**
 * What the bookmarks of a dataset (AbstractDataset) are passed on to, one by one.
 */
interface DataQuery {

	void accept(BlockBookmark bookmark);
}
