package com.quarelia.dm._legacy;

import java.util.List;

/**
 * A template that {@link ItemTree#addNewItem(TemplateSource)} makes a new item of: its name and the blocks that a
 * new item of it holds.
 */
public interface TemplateSource {

	/** The name of the template, which the new item takes. */
	String getName();

	/** New blocks for an item of this template. */
	List<BlockBase> createBlocks();
}
