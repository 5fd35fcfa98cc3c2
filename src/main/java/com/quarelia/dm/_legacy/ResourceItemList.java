package com.quarelia.dm._legacy;

import com.quarelia.WrapperPane;

/** The rows of a {@link ResourceListEditor}: when they change, the editor lays itself out again. */
class ResourceItemList extends WrapperPane {

	final ResourceListEditor owner;

	ResourceItemList(ResourceListEditor owner) {
		super(true, false);
		this.owner = owner;
	}

	@Override
	protected void onContentsChanged() {
		owner.revalidate();
		owner.repaint();
	}
}
