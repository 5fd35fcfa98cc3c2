/*
 * Drag tool that resizes one node from a chosen handle. On every move it recomputes the bounds
 * from the bounds captured at drag start plus the mouse displacement. dragStart must run before
 * dragMove, because startBounds is only set there.
 */
package com.quarelia.dm._legacy;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class ResizeTool extends DragTool {
	public final ResizeHandle handle;
	public final ConnectorNode item;
	private Rectangle startBounds;
	
	public ResizeTool(FlowPanel flowPanel, ConnectorNode item, ResizeHandle handle) {
		super(flowPanel);
		this.item = item;
		this.handle = handle;
	}

	@Override
	protected void dragStart(Point mousePos) {
		this.startBounds = item.getOriginalBounds();
	}
	
	@Override
	protected void dragMove(Point mousePos) {
		// Right-edge handles add dx to the width and bottom handles add dy to the height.
		// Left-edge handles shift x by dx and subtract dx from the width. With start bounds
		// (10,10,100,50) and dx 20 on LEFT, the bounds become (30,10,80,50).
		int x = startBounds.x;
		int y = startBounds.y;
		int width = startBounds.width;
		int height = startBounds.height;
		int dx = mousePos.x - getDragOffset().x;
		int dy = mousePos.y - getDragOffset().y;
		if (handle == ResizeHandle.RIGHT || handle == ResizeHandle.BOTTOMRIGHT) {
			width += dx;
		}
		if (handle == ResizeHandle.BOTTOMLEFT || handle == ResizeHandle.BOTTOM || handle == ResizeHandle.BOTTOMRIGHT) {
			height += dy;
		}
		if (handle == ResizeHandle.LEFT || handle == ResizeHandle.BOTTOMLEFT) {
			x = x + mousePos.x - getDragOffset().x;
			width -= dx;
		}
		// Width and height never go below zero: dragging a right handle 150 to the left on width
		// 100 gives width 0.
		width = Math.max(0, width);
		height = Math.max(0, height);
		item.resizeTo(x, y, width, height, true, true);
	}
	
	/**
	 * Put the item back to its original bounds.
	 */
	@Override
	protected void dragEnd(Point mousePos, boolean cancelled) {
		// On cancel the node's controller is stopped. Otherwise the bounds go back to startBounds,
		// with the last flag false, unlike the live moves.
		if (cancelled) {
			item.getController().stop();
		} else {
			item.resizeTo(startBounds.x, startBounds.y, startBounds.width, startBounds.height, true, false);
		}
	}
	
	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
	}
}
