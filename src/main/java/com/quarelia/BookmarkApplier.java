package com.quarelia;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.DataOptions;
import com.quarelia.datamodel.Response2;

public class BookmarkApplier
{
	/** Sets the block up as the bookmark saved it: its definition, preset, options, notes, data options and content (copies). */
	public static void apply(Block<?> block, BlockBookmark bookmark)
	{
		block.definitionName = bookmark.definitionName;
		block.preset = bookmark.preset;
		block.options = bookmark.options == null ? null : (BlockOptions) bookmark.options.copy();
		block.notes = bookmark.notes;
		block.dataOptions = bookmark.dataOptions == null ? null : new DataOptions(bookmark.dataOptions, null);
		if (bookmark.content instanceof Response2)
			block.setContent((Response2) bookmark.content);
	}
}
