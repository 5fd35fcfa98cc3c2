/*
 * Holds the drag state for resizing a component from its right or bottom edge. The constructor
 * attaches two listeners that share this object, the edge tests check whether a point lies in a
 * 10-pixel band, and computeResizedSize turns the drag offset into a new size.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class ResizeSupport {
	ResizeDirection direction = ResizeDirection.NONE;
	int dragStartX = -1;
	int dragStartY = -1;
	final JComponent component;
	final WindowGeometry sizeable;
	final SizeChangeListener listener;
	
	public <T extends JComponent & WindowGeometry> ResizeSupport (T component, SizeChangeListener listener) {
		this.component = component;
		this.sizeable = component;
		this.listener = listener;
		component.addMouseListener(new SelectionMouseAdapter(this));
		component.addMouseMotionListener(new ResizeCursorListener(this));
	}
		
	final Dimension computeResizedSize (MouseEvent e) {
		int width = sizeable.getResizeSize().width;
		int height = sizeable.getResizeSize().height;
		// Each axis changes only when direction includes it; for example, size 200x100, start
		// (190,95), event (220,80) and BOTH give 230x85.
		if (direction==ResizeDirection.HORIZONTAL || direction==ResizeDirection.BOTH) {
			int dragDeltaX = e.getX()-dragStartX;
			width += dragDeltaX;
		}
		if (direction==ResizeDirection.VERTICAL || direction==ResizeDirection.BOTH) {
			int dragDeltaY = e.getY()-dragStartY;
			height += dragDeltaY;
		}
		// Clamping comes after the deltas are added, so with a minimum height of 90 the example
		// above ends at 230x90.
		if (width < sizeable.getMinimumResizeSize().width) {
			width = sizeable.getMinimumResizeSize().width;
		}
		if (height < sizeable.getMinimumResizeSize().height) {
			height = sizeable.getMinimumResizeSize().height;
		}
		
        return new Dimension(width, height);
	}

	final boolean isInRightEdge (MouseEvent e) {
		final int w = sizeable.getResizeSize().width;
		final int margin = 10;
        // Both bounds are strict: with a width of 200, only x from 191 to 199 counts as the edge.
        return w-margin<e.getX() && e.getX()<w;
	}
	
	final boolean isInBottomEdge (MouseEvent e) {
		final int h = sizeable.getResizeSize().height;
		final int margin = 10;
        return h-margin<e.getY() && e.getY()<h;
	}
}
