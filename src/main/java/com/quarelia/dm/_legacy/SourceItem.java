package com.quarelia.dm._legacy;

import com.quarelia.Resource2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of the tree that stands for a library file ({@link ItemTree#importFromLibrary()}): the blocks of the items
 * that the file holds, read from the file when the item is first opened.
 */
public class SourceItem extends TreeNode<BlockBase> implements Category {

	/** The library file that the items are read from. */
	public Resource2 source;

	private transient List<BlockBase> blocks = null;
	private transient boolean loading = false;
	private transient boolean expanded = false;

	public SourceItem() {
	}

	public SourceItem(Resource2 source, String name) {
		super(name);
		this.source = source;
	}

	@Override
	public String getKind() {
		return source == null ? null : source.getFullText();
	}

	/** Reads the library file, the first time, and returns the blocks of the items it holds, in its order. */
	@Override
	public List<BlockBase> loadChildren(ItemTree tree) {
		if (blocks == null && !loading && source != null) {
			loading = true;
			try {
				final List<BlockBase> read = new ArrayList<BlockBase>();
				addBlocks(tree, DocumentLoader.loadDocument(source), read);
				blocks = read;
			} catch (IOException e) {
				ErrorInfo.report(tree, e);
			} finally {
				loading = false;
			}
		}
		expanded = blocks != null;
		return blocks == null ? new ArrayList<BlockBase>() : blocks;
	}

	private static void addBlocks(ItemTree tree, TreeElement element, List<BlockBase> into) {
		if (element instanceof ItemNode) {
			try {
				for (Object block : ((ItemNode<?>) element).loadChildren(tree)) {
					into.add((BlockBase) block);
				}
			} catch (ContextualException e) {
				ErrorInfo.report(tree, e);
			}
		}
		for (TreeElement child : element.getChildren()) {
			addBlocks(tree, child, into);
		}
	}

	@Override
	public boolean isLoaded() {
		return blocks != null;
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void onCollapsed() {
		expanded = false;
	}

	@Override
	public boolean isEqualFiltered(Bean obj, BeanFilter filterForNested) {
		return super.isEqualFiltered(obj, filterForNested) && ValueUtils.equalObjects(source, ((SourceItem) obj).source);
	}

	@Override
	public boolean isEqualTo(Bean obj) {
		return super.isEqualTo(obj) && ValueUtils.equalObjects(source, ((SourceItem) obj).source);
	}

	public SourceItem(SourceItem copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		source = copyFrom.source;
	}

	@Override
	public Bean deepCopy() {
		return new SourceItem(this, null);
	}
}
