/*
 * Turns a block into a new BlockBookmark. The constructor only stores its inputs, and build reads
 * them each time it is called. build takes the block's definition name, preset, notes, options and
 * data options, and fills the origin with the document name, the block name, the current time and
 * a path. It takes options through copy() and data options through the DataOptions copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.DataOptions;
import com.quarelia.entity.ItemSync;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Builds the bookmark of a block of a report: the block's settings as they stand and where the bookmark was taken.
 */
public class BlockBookmarkBuilder
{
	private final String name;
	private final String description;
	private final Block block;
	private final ItemInfo document;
	private final CacheKey user;
	private final ItemSync session;

	public BlockBookmarkBuilder(final String name, final String description, final Block block, final ItemInfo document, final CacheKey user, final ItemSync session)
	{
		this.name = name;
		this.description = description;
		this.block = block;
		this.document = document;
		this.user = user;
		this.session = session;
	}

	public BlockBookmark build()
	{
		final BlockBookmark bookmark = new BlockBookmark();
		bookmark.name = name;
		bookmark.description = description;
		bookmark.definitionName = block.definitionName;
		bookmark.preset = block.preset;
		bookmark.options = block.options == null ? null : (BlockOptions) block.options.copy();
		bookmark.notes = block.notes;
		bookmark.dataOptions = block.dataOptions == null ? null : new DataOptions(block.dataOptions, null);
		bookmark.origin.projectName = document.getName();
		bookmark.origin.blockName = block.name;
		bookmark.origin.creationTimestamp = System.currentTimeMillis();
		final Resource root = session == null ? null : session.config.getResource();
		final Resource image = document.getImage();
		// The path of the document's image relative to the session's resource root. It stays null
		// when there is no session, when the session config gives no root, or when the document
		// has no image.
		bookmark.origin.projectPathWithinWebroot = root == null || image == null ? null : ResourceLoader2.relativePath(root, image);
		return bookmark;
	}
}
