package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class GroupNode extends ExpandableTreeNode implements IItemNode {

	private Object item;
	final AbstractTreePanel source;

	GroupNode(AbstractTreePanel source, Object item) {
		this.source = source;
		this.item = item;
		setName(source.getLabel(item));
	}

	/* (non-Javadoc)
	 * @see com.quarelia.IItemNode#getItem()
	 */
	@Override
	public Object getItem() {
		return item;
	}

	/** The panel's new-button action on a group: loads its items again, so that the tree shows what is new in it. */
	void performAction(LazyLoadTree tree) {
		load(tree);
	}

	@Override
	protected Collection<NamedTreeNode> loadChildren() throws Exception {
		List pairs = source.getChildren(item);
		com.quarelia.bean.Bean[] registryInstance = BaseFileFilter.getBeans();
		List<NamedTreeNode> c = new ArrayList<NamedTreeNode>(pairs.size());
		for (Iterator i = pairs.iterator(); i.hasNext();) {
			Object item = i.next();
			if (source.isEditable(item)) {
				c.add(new GroupNode(source, item));
				if (registryInstance == null)
					continue;
			}
			c.add(new ItemNode(source, item));
			if (registryInstance != null)
				break;
		}
		return c;
	}

}
