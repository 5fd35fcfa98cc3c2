package com.quarelia.dm._legacy;

import com.quarelia.Animation;
import com.quarelia.Dialogs;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expands and collapses the blocks of a {@link FlowPanel}, animated: while a
 * run goes on, {@link #scale} goes from 0 to 1 (see {@link ScaleController})
 * and each block that changes moves from the bounds it had
 * ({@link #cachedItems}) to the bounds of its new state
 * ({@link #cachedLayouts}). It also removes the selected blocks.
 */
class SelectionOverlay {

	private static final int DURATION = 200;

	final FlowPanel panel;

	/** The bounds that each block of the current run starts from. */
	final Map<ConnectorNode, Rectangle> cachedItems = new HashMap<ConnectorNode, Rectangle>();

	/** The bounds that each block of the current run ends at. */
	final Map<ConnectorNode, Rectangle> cachedLayouts = new HashMap<ConnectorNode, Rectangle>();

	/** How far the current run is, from 0 to 1. */
	float scale = 1.0f;

	private final List<ConnectorNode> expanding = new ArrayList<ConnectorNode>();

	private final List<ConnectorNode> collapsing = new ArrayList<ConnectorNode>();

	private final Animation animation;

	SelectionOverlay(FlowPanel panel) {
		this.panel = panel;
		this.animation = new Animation(DURATION, new ScaleController(this));
	}

	/** Expands the given blocks and collapses the others given (null: none). */
	void expand(Collection<ConnectorNode> toExpand, Collection<ConnectorNode> toCollapse, boolean animate) {
		expanding.clear();
		collapsing.clear();
		expanding.addAll(toExpand);
		if (toCollapse != null) {
			collapsing.addAll(toCollapse);
			collapsing.removeAll(toExpand);
		}
		run(animate);
	}

	void collapse(ConnectorNode cn, boolean animate) {
		expanding.clear();
		collapsing.clear();
		collapsing.add(cn);
		run(animate);
	}

	private void run(boolean animate) {
		if (animate) {
			animation.restart();
		} else {
			cachedItems.clear();
			cachedLayouts.clear();
			scale = 1.0f;
			applyScale();
		}
	}

	/** Places each block of the run at {@link #scale}; the first call of a run changes the blocks' state. */
	void applyScale() {
		if (cachedItems.isEmpty()) {
			for (final ConnectorNode cn : collapsing) {
				changeState(cn, false);
			}
			for (final ConnectorNode cn : expanding) {
				changeState(cn, true);
			}
			expanding.clear();
			collapsing.clear();
		}
		for (final Map.Entry<ConnectorNode, Rectangle> entry : cachedItems.entrySet()) {
			final Rectangle from = entry.getValue();
			final Rectangle to = cachedLayouts.get(entry.getKey());
			entry.getKey().setBounds(
					Math.round(from.x + (to.x - from.x) * scale),
					Math.round(from.y + (to.y - from.y) * scale),
					Math.round(from.width + (to.width - from.width) * scale),
					Math.round(from.height + (to.height - from.height) * scale));
		}
		if (scale >= 1.0f) {
			panel.revalidate();
		}
		panel.repaint();
	}

	private void changeState(ConnectorNode cn, boolean expanded) {
		cachedItems.put(cn, cn.getBounds());
		cn.getBlock().expanded = expanded;
		cn.updateLayout();
		final Dimension size = cn.getPreferredSize();
		cachedLayouts.put(cn, new Rectangle(cn.getX(), cn.getY(), size.width, size.height));
	}

	/** Removes the selected blocks from the flow, once the user agreed where {@link NodeCanvas#deleteNodes} asks. */
	void removeSelected() {
		panel.getBlocks().deleteNodes(panel.getBlocks().getSelectedNodes());
	}

	/**
	 * Asks for a new name for the one selected block and gives it to the block and to the input links of the
	 * blocks that read from it.
	 */
	void renameSelected() {
		final List<ConnectorNode> selected = panel.getBlocks().getSelectedNodes();
		if (selected.size() != 1) {
			return;
		}
		final ConnectorNode cn = selected.get(0);
		final BlockBase block = cn.getBlock();
		final String oldName = block.getNameOrDefault();
		String newName = Dialogs.showInput(panel, oldName, null, oldName);
		if (newName == null) {
			return;
		}
		newName = newName.trim();
		if (newName.isEmpty() || newName.equals(oldName)) {
			return;
		}
		if (cn.getNode() != null) {
			for (final ModelNode output : cn.getNode().getOutputs()) {
				final String[] links = output.getState().inputBlockNames.array;
				for (int i = 0; i < links.length; i++) {
					if (oldName.equals(links[i])) {
						links[i] = newName;
					}
				}
			}
		}
		block.name = newName;
		cn.updateLayout();
		panel.repaint();
	}
}
