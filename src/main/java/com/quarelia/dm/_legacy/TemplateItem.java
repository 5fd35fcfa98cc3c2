package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the tree made from a {@link TemplateSource} ({@link ItemTree#addNewItem(TemplateSource)}): it keeps
 * the template's name and the blocks that the template made for it.
 */
public class TemplateItem extends ItemNode<BlockBase> {

	/** The name of the template that the item was made from. */
	public String templateName;

	/** The blocks of the item. */
	public ArrayList<BlockBase> blocks = new ArrayList<BlockBase>();

	public TemplateItem() {
	}

	public TemplateItem(final TemplateSource template) {
		super(template.getName());
		this.templateName = template.getName();
		this.blocks.addAll(template.createBlocks());
	}

	@Override
	public String getKind() {
		return templateName;
	}

	@Override
	public List<BlockBase> loadChildren(final ItemTree tree) {
		return blocks;
	}

	@Override
	protected String getDefaultName() {
		return templateName;
	}
}
