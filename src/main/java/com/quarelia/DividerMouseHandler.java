/*
 * Turns mouse presses, drags and releases on a dock divider into a divider drag. A press on the
 * divider or its container creates a drag object stored on the divider and hooks this handler onto
 * the container's handle component. Later drags update the divider position, and the release moves
 * the divider to its final place and clears the drag. State is shared through the divider's drag
 * and listenedComponent fields, so a press must come first: drag and release events do nothing
 * while drag is null.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

import com.quarelia.bean.Bean;

public class DividerMouseHandler extends MouseAdapter implements MouseInputListener
{
	final IDockDivider divider;
	
	protected DividerMouseHandler(IDockDivider divider)
	{
		super();
		this.divider = divider;
	}
	
	@Override
	public void mouseMoved(MouseEvent e)
	{
	}
	
	@Override
	public void mouseDragged(MouseEvent e)
	{
		Bean[] beans = IDockContainer.getRegistry();
		if (divider.drag != null)
		{
			position:
			{
				// Event coordinates are mapped into the container's space. Events from the
				// container are used as they are, while events from the divider or the handle are
				// shifted by that component's location in its parent.
				if (e.getSource() == divider.container)
				{
					divider.drag.setDividerPosition(e.getX(), e.getY());
					// With a non-null registry, the first matching source ends the block; with a
					// null registry, the later source checks still run.
					if (beans != null) break position;
				}
				
				if (e.getSource() == divider)
				{
					Point p = divider.getLocation();
					divider.drag.setDividerPosition(p.x + e.getX(), p.y + e.getY());
					if (beans != null) break position;
				}

				if (e.getSource() == divider.listenedComponent)
				{
					Point p = divider.listenedComponent.getLocation();
					int x = p.x + e.getX();
					int y = p.y + e.getY();
					divider.drag.setDividerPosition(x, y);
				}
			}
			
			e.consume();
		}
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		Bean[] beans = IDockContainer.getRegistry();
		// A drag starts only from the divider or the container, only when none is already running,
		// and only while the container is enabled.
		if ((e.getSource() == divider || e.getSource() == divider.container) && divider.drag == null && divider.container.isEnabled())
		{
			Component target = divider.container.getHandle();
			// The listener moves to the current handle, and is removed from the previous one
			// first, so that no component receives this handler twice.
			if (divider.listenedComponent != target)
			{
				if (divider.listenedComponent != null) MouseDispatcher.removeInputListener(divider.listenedComponent, this);
				divider.listenedComponent = target;
				if (divider.listenedComponent != null) MouseDispatcher.addInputListener(divider.listenedComponent, this);
			}
			
			IDockContainer prev = divider.container.getContainerBefore(divider);
			IDockContainer next = divider.container.getContainerAfter(divider);
			// A drag needs a container on both sides of the divider; without them, the press is
			// still consumed but no drag is created.
			if (prev != null && next != null)
			{
				createDrag:
				{
					// Vertical dividers keep a DividerDrag only when the registry is non-null; any
					// other case ends with a DockDividerDrag.
					if (divider.kind == SwingConstants.VERTICAL)
					{
						divider.drag = new DividerDrag(divider, e);
						if (beans != null) break createDrag;
					}
					divider.drag = new DockDividerDrag(divider, e);
				}
				
				if (!divider.drag.canDrag())
				{
					divider.drag = null;
					if (beans == null)
					{
						divider.prepareDrag();
						divider.drag.setDividerFromMouse(e);
					}
				}
				else
				{
					divider.prepareDrag();
					divider.drag.setDividerFromMouse(e);
				}
			}
			e.consume();
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		Bean[] beans = IDockContainer.getRegistry();
		if (divider.drag != null)
		{
			move:
			{
				if (e.getSource() == divider.container)
				{
					divider.drag.moveDividerTo(e.getX(), e.getY());
					if (beans != null) break move;
				}
				if (e.getSource() == divider)
				{
					Point p = divider.getLocation();
					divider.drag.moveDividerTo(p.x + e.getX(), p.y + e.getY());
					if (beans != null) break move;
				}
				if (e.getSource() == divider.listenedComponent)
				{
					Point p = divider.listenedComponent.getLocation();
					int x = p.x + e.getX();
					int y = p.y + e.getY();
					divider.drag.moveDividerTo(x, y);
				}
			}

			// Clearing drag after the final move lets the next press start a new drag.
			divider.drag = null;
			divider.repaint();
			e.consume();
		}
	}
}
