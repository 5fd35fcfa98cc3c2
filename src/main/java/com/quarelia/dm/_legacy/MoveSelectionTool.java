/*
 * Drag tool that moves every selected node of the flow panel together as the mouse moves,
 * offsetting each node from its own start point. The constructor records the selection and each
 * node's start location in two parallel lists, which stay index-aligned for the whole drag.
 * dragMove repositions the nodes live and repaints. dragEnd either stops each node's controller on
 * cancel or sets the node back to its start location. It then replaces the items in the panel's
 * blocks when their combined bounds leave the visible area.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

/** Moves the current selection around. */
public class MoveSelectionTool extends DragTool {
	/**
	 * Parallel to startLocations: entry i holds the start point of node i.
	 */
	private final ArrayList<ConnectorNode> selectedItems = new ArrayList<ConnectorNode>();
	private final ArrayList<Point> startLocations = new ArrayList<Point>();
	/**
	 * Set by the first move, so a press and release without movement makes dragEnd do nothing.
	 */
	private boolean dragged = false;
	
	public MoveSelectionTool(FlowPanel flowPanel) {
		super(flowPanel);
		for (ConnectorNode item : flowPanel.getBlocks().getNodes()) {
			if (item.isSelected()) {
				selectedItems.add(item);
				startLocations.add(item.getLocation());
			}
		}
	}
	
	/**
	 * Update selection locations.
	 */
	@Override
	protected void dragMove(Point mousePos) {
		dragged = true;
		for (int i = 0; i < selectedItems.size(); i++) {
			ConnectorNode item = selectedItems.get(i);
			Point startLocation = startLocations.get(i);
			// Displacement from the drag offset: with offset (5,5) and mouse (25,15), every node
			// shifts by (20,10) from its start point.
			int dx = mousePos.x - getDragOffset().x;
			int dy = mousePos.y - getDragOffset().y;
			item.moveTo(startLocation.x + dx, startLocation.y + dy, true);

		}
		dataSource.repaint();
	}
	
	/**
	 * Put selection items back where they were found.
	 */
	@Override
	protected void dragEnd(Point mousePos, boolean cancelled) {
		if (!dragged) return;
		
		for (int i = 0; i < selectedItems.size(); i++) {
			ConnectorNode item = selectedItems.get(i);
			if (cancelled) {
				item.getController().stop();
			} else {
				item.setLocation(startLocations.get(i));
			}
		}
		
		// Union of all the selected bounds; it stays null if nothing was selected.
		Rectangle selectedBounds = null;
		for (ConnectorNode item : selectedItems) {
			Rectangle bounds = item.getBounds();
			if (selectedBounds == null) {
				selectedBounds = bounds;
			} else {
				selectedBounds.add(bounds);
			}
		}
		if (!ComponentUtil.getVisibleBounds(dataSource).contains(selectedBounds)) {
			// Moved outside the visible area
			dataSource.getBlocks().replaceItems((Collection) selectedItems);
		}
	}
}
