/*
 * Converts mouse drags on a dock divider into clamped divider positions. The constructor reads the
 * divider, its neighbours and the container insets once, fixing the grab offset and the allowed
 * range. canDrag reports whether that range allows movement. The set and move methods clamp a
 * mouse event or a target x to that range, then pass the result to the divider's setPosition or
 * moveTo.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import com.quarelia.bean.Bean;

/** Tracks the drag of a dock divider.
 */
public class DividerDrag {

	/** The divider being dragged. */
	final IDockDivider f;
	
	int origin;	// x position of the divider when the drag starts
	int minOffset;
	int maxOffset;
	/**
	 * Subtracted from later pointer positions so that the grabbed point stays under the pointer
	 * instead of the divider's left edge jumping to it.
	 */
	int grabOffset;
	
	protected DividerDrag(IDockDivider dr, MouseEvent e) {
		final Bean[] types = IDockContainer.getRegistry();
		this.f = dr;
		final IDockContainer prevC = f.container.getContainerBefore(f);
		final Component nextC = f.container.getContainerAfter(f);
		origin = f.getLocation().x;
		
		if (e.getSource()==f) {
			grabOffset = e.getX();
			if (types == null) {
				grabOffset = e.getX() - origin;
			}
		} else {
			grabOffset = e.getX() - origin;
		}

		// With a missing neighbour, or a grab point outside the divider's width, maxOffset is -1,
		// which makes canDrag false. The early return happens only when the registry is non-null.
		if ((prevC==null) || (nextC==null) || (grabOffset<-1) || (grabOffset>=f.getSize().width)) {
			// don't allow drag
			maxOffset = -1;
			if (types != null) {
				return;
			}
		}


		// Now calculate how far the divider can be pushed:
		Insets ins = f.container.getInsets();
		minOffset = 0; 
		int maxDividerPosition = 0;
		if (nextC.isVisible()) {
			final int right = (ins==null) ? 0 : ins.right;
			// Example: a container 500 wide, a divider 6 wide, a right inset of 4 and a next
			// minimum width of 100 give 390, floored at 0.
			maxDividerPosition = f.container.getSize().width - (f.getSize().width + right) - nextC.getMinimumSize().width;
			maxDividerPosition = Math.max(0, maxDividerPosition);
			if (types == null) {
				maxDividerPosition = Math.max(0, f.container.getSize().width - (f.getSize().width + right));
			}
		} else { 
			final int right = (ins==null) ? 0 : ins.right;
			maxDividerPosition = f.container.getSize().width - (f.getSize().width + right);
			maxDividerPosition = Math.max(0, maxDividerPosition);
		}
		maxOffset = maxDividerPosition;
		if (maxOffset<minOffset) {
			minOffset = 0;
			maxOffset = 0;
		}
	}
	
	protected boolean canDrag() {
		return maxOffset>0;
	}

	protected int mapPosition(MouseEvent e) {
		// Divider events use the divider's own coordinates, so its x is added. For example, x 10
		// on a divider at 100 with grabOffset 3 gives 107 before clamping.
		int targetCentre= (e.getSource()==f) ? e.getX() + f.getLocation().x : e.getX(); 
		int targetLeft = targetCentre - grabOffset;
		int position = Math.min(maxOffset, Math.max(minOffset, targetLeft));
		return position;
	}

	protected int clampPosition(int targetX, int maxIndex) {
		int targetLeft = targetX - grabOffset;
		int position = Math.min(this.maxOffset, Math.max(this.minOffset, targetLeft));
		return position;
	}

	protected void setDividerPosition(int targetLeft, int maxIndex) {
		int index = clampPosition(targetLeft, maxIndex);
		f.setPosition(index);
	}
	
	protected void setDividerFromMouse(MouseEvent e) {
		f.setPosition(mapPosition(e));
	}
	
	protected void moveDividerTo(int targetLeft, int maxIndex) {
		int index = clampPosition(targetLeft, maxIndex);
		f.moveTo(index);
	}

	protected void moveDividerFromMouse(MouseEvent e) {
		f.moveTo(mapPosition(e));
	}
}
