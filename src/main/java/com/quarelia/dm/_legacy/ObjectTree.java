/*
 * Swing tree showing the project's data through a DataTreeModel, with hover tracking and
 * click-to-select. Mouse moves set the hovered node and repaint only on change; a single click on
 * the already-selected node holding a BlockItem selects its bean in the project's flow panel
 * controller. Initial expansion is done by expandTopLevels, whose stopping rule depends on the
 * static initState that the class initializer sets to 43 when it is 0.
 */
package com.quarelia.dm._legacy;

import static com.quarelia.util.ValueUtils.equalObjects;

import com.quarelia.QueryMarker;
import com.quarelia.TooltipTree;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.ComponentPresenter;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ObjectTree extends TooltipTree implements MouseInputListener, QueryMarker {

	protected final Project model;
	private final DataTreeModel treeModel;
	private final ObjectTreeCellRenderer cellRenderer;

	/**
	 * treeModel must be assigned before expandTopLevels runs, since that method rebuilds and reads
	 * it. Row height 0 lets the renderer size each row, and a toggle click count of 1 expands or
	 * collapses a node on a single click.
	 */
	public ObjectTree(final Project model) {
		super();
		this.model = model;
		setRootVisible(false);
		setRowHeight(0);
		setToggleClickCount(1);
		setUI(new IndentedTreeUI());
		treeModel = new DataTreeModel(model);
		setModel(treeModel);
		expandTopLevels();
		cellRenderer = new ObjectTreeCellRenderer();
		setCellRenderer(cellRenderer);
		setDragEnabled(true);
		new ObjectTreeTransferHandler(this);
		ComponentPresenter.showFor(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(new OwnerKeyListener(this));
	}
	
	/**
	 * Only detaches the model's listener; it does not rebuild the tree.
	 */
	public void reload() {
		treeModel.detachListener();
	}

	/** Rebuilds the model and expands top-level nodes until more than 10 children are shown. */
	protected void expandTopLevels() {
		int total = 0;
		treeModel.rebuildTree();
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		final int expandLimit = getExpandLimit();

		for (int i = 0; i < root.getChildCount(); i++) {
			final DefaultMutableTreeNode category = (DefaultMutableTreeNode) root.getChildAt(i);
			setExpandedState(new TreePath(category.getPath()), true);
			total += category.getChildCount();
			// Categories are expanded in order: with child counts 4, 5 and 3 and a zero limit,
			// totals reach 4, 9, then 12, so the third is expanded and the loop stops.
			if (total > 10)
				break;
			// Any nonzero expand limit stops after the first category, whatever its size.
			if (expandLimit != 0)
				break;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final TreePath path = getPathForLocation(e.getX(), e.getY());

		// Clicks act only on the path that is already the selection.
		if (!equalObjects(getSelectionPath(), path))
			return;

		if (e.getClickCount() == 1) {
			if (path != null) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node.getUserObject() instanceof BlockItem) {
					BlockItem item = (BlockItem) node.getUserObject();
					model.getFlowPanel().getController().select(BeanUtils3.toBean(item), true);
				}
			}
		}
	}

	@Override public void mousePressed(final MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setHoveredNode((DefaultMutableTreeNode) null);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		final int x = e.getX(), y = e.getY();
		setHoveredNode(nodeAt(x, y));
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	protected DefaultMutableTreeNode getHoveredNode() {
		return hoveredNode;
	}

	protected void setHoveredNode(DefaultMutableTreeNode hoveredNode) {
		// Repaints only when the hovered node changes, so moves within one row cause no repaint.
		if (equalObjects(hoveredNode, this.hoveredNode))
			return;
		this.hoveredNode = hoveredNode;
		repaint();
	}
	private DefaultMutableTreeNode hoveredNode;

	/**
	 * Returns the node under the point, or null when no row is there.
	 */
	private DefaultMutableTreeNode nodeAt(int x, int y) {
		final TreePath path = getPathForLocation(x, y);
		if (path != null) {
			final Object last = path.getLastPathComponent();
			if (last instanceof DefaultMutableTreeNode)
				return (DefaultMutableTreeNode) last;
		}
		return null;
	}


	public static void setInitState(int initState) {
		ObjectTree.initState = initState;
	}

	public static int getInitState() {
		return initState;
	}
	private static int initState;


	/**
	 * Returns 26 only while initState is 0, otherwise 0; since the class initializer turns 0 into
	 * 43, it is 0 unless setInitState(0) is called later.
	 */
	public static int getExpandLimit() {
		if (getInitState()==0)
		return 26;
		return 0;
	}


static {
	if (getInitState()==0)
		setInitState(43);
}

}
