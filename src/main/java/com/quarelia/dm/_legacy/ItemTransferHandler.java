/*
 * Drags gather the children loaded from each selected ItemNode into one NodeTransferable, inside a
 * MessageDialogs scope finished against the panel. With PROMPT_USER, dropped resources that
 * resolve to a ResourceItem go through ResourceChooser and the chosen folders are added to the
 * panel, while the rest reach the base handler. Loaded SourceBlocks become TableHolder nodes.
 */
package com.quarelia.dm._legacy;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.quarelia.FieldValue;
import com.quarelia.ResolverRegistry;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ContextualError;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

/**
 * Drag and drop handler for an {@link ItemTree}.
 */
public class ItemTransferHandler extends FileDropHandler {

	private final ItemTree panel;

	ItemTransferHandler(ItemTree panel) {
		super(panel);
		this.panel = panel;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] ff) {
		// Accepts as soon as any offered flavor is a file list or NodeTransferable's flavor.
		for (DataFlavor f : ff) {
			if (ValueUtils.equalObjects(f, DataFlavor.javaFileListFlavor))
				return true;
			else
			if (ValueUtils.equalObjects(f, NodeTransferable.FLAVOR))
				return true;
		}
		return false;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// The finally block finishes this scope on every exit, including the null returns.
		ActivityLog activityLog = MessageDialogs.pushScope();
		try {
			ItemTree tree = (ItemTree) c;
			List<TreeElement> nn = tree.getSelectedNodes();

			List<BlockBase> valves = new ArrayList<BlockBase>();
			boolean flatten = false;
			for (TreeElement n : nn) {
				if (n instanceof ItemNode) {
					try {
						List<BlockBase> list = ((ItemNode) n).loadChildren(tree);
						// flatten turns true if any selected node yields a child.
						if (list.size() > 0)
							flatten = true;
						valves.addAll(list);
					} catch (ContextualError | ContextualException e) {
						ErrorInfo.report(tree, e);
						// One failing node aborts the drag instead of exporting a partial
						// selection.
						return null;
					}
				}
			}
			if (valves.size() == 0)
				return null;

			Transferable t = new NodeTransferable(valves.toArray(new BlockBase[0]), flatten);

			return t;
		} finally {
			activityLog.finish(panel);
		}
	}

	@Override
	public List<BlockBase> importResources2(Component parent, List<Resource> resources, BlockMode mode) {
		// Removing from this copy, not from resources, keeps the loop's iteration valid.
		List<Resource> list = new ArrayList<Resource>();
		list.addAll(resources);

		if (mode == BlockMode.PROMPT_USER) {
			for (Resource r : resources) {
				FieldValue fv = ResolverRegistry.resolveLocation(r);
				if (fv instanceof ResourceItem) {
					List<ItemNode> folders = ResourceChooser.choose(parent, r, (ResourceItem) fv);
					// A null chooser result aborts the whole import.
					if (folders == null)
						throw new WrappedException();
					for (ItemNode folder : folders)
						panel.addNode(folder, false);
					list.remove(r);
				}
			}
		}

		return super.importResources2(parent, list, mode);
	}

	@Override
	public void loadTables(List<BlockBase> valves) {
		for (BlockBase v : valves) {
			if (v instanceof SourceBlock) {
				SourceBlock ti = (SourceBlock) v;
				TableHolder th = new TableHolder(ti);
				// True only when the list holds one block; non-SourceBlock entries count toward
				// that size.
				panel.addNode(th, valves.size() == 1);
			}
		}
	}

}
