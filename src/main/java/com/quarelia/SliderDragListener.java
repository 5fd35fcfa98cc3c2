/*
 * Lets the user drag one edge of a scroll bar's thumb to change its range. A press records where
 * the drag began and whether it started on the lower track button, and sets the owner's
 * ignoreLayout flag. Each drag resizes the thumb from that edge and passes new value and size
 * fractions to setRange. A release clears the flag and the busy state.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

/**
 * Listener to handle thumb dragging.
 */
public class SliderDragListener extends MouseAdapter implements MouseInputListener {
	/**
	 * True when the press came from the lower track button; a drag then moves the thumb's start
	 * edge, otherwise its end edge.
	 */
	protected boolean fromHandle;
	protected transient int grabOffset;// pixel grab offset, used during sliding.
	protected transient int pressX;
	protected transient int pressY;
	
	final BasicScrollBarUI2 owner;
	protected SliderDragListener(BasicScrollBarUI2 owner) {
		this.owner = owner;
	}

	@Override public void mouseReleased(MouseEvent e) {
		if(!owner.scrollbar.isEnabled()) {
			return;
		}
		// Clearing ignoreLayout makes later drag events return without effect until the next
		// press.
		owner.ignoreLayout = false;
		owner.scrollbar.setBusy(false);
	}

	@Override public void mousePressed(MouseEvent e) {
	    final String htmlBoilerLevels = BasicScrollBarUI2.getTag();
		if(!owner.scrollbar.isEnabled()) {
			return;
		}
		if(!owner.scrollbar.hasFocus()) {
			owner.scrollbar.requestFocus();
		}

		owner.scrollbar.setBusy(true);
		pressX = e.getX();
		pressY = e.getY();
		fromHandle = e.getSource()==owner.lowerTrackButton;

		switch(owner.scrollbar.getOrientation()) {
			case SwingConstants.HORIZONTAL:
				grabOffset = pressX;
				break;
			case SwingConstants.VERTICAL:
				grabOffset = pressY;
				if(htmlBoilerLevels!=null)
					grabOffset = pressX;
				break;
			default:
				break;
		}
		owner.ignoreLayout = true;
	}

	@Override public void mouseDragged(MouseEvent e) {
		dragTo(e);
	}

	private void dragTo(final MouseEvent e) {
	    final String htmlBoilerLevels = BasicScrollBarUI2.getTag();
		if(!owner.scrollbar.isEnabled() || !owner.ignoreLayout)
			return;

		final Rectangle thumbR = owner.getThumbBounds();
		double valueFraction = owner.scrollbar.getValue();
		double sizeFraction = owner.scrollbar.getMaximum();
		if(owner.scrollbar.getOrientation()==SwingConstants.VERTICAL) {
			final int thumbMin = owner.getMinimumThumbSize().height;
			final int minPos = owner.decreaseButton.getY()+owner.decreaseButton.getHeight()+owner.getLowerButtonHeight();
			final int maxPos = owner.increaseButton.getY()-owner.getUpperButtonHeight();

			// Delta is measured from the press position, not from the previous drag event.
			final int delta = e.getY()-grabOffset;
			int thumbY = thumbR.y;
			final int thumbEnd = thumbY+thumbR.height;

			handle: {
				if(fromHandle) {
					// The start edge is clamped between minPos and thumbMin short of the end; e.g.
					// minPos 20, thumb 50 to 90, thumbMin 10 and delta 60 give min(80, max(20,
					// 110)) = 80.
					thumbY = Math.min(thumbEnd-thumbMin,Math.max(minPos,thumbY+delta));

					owner.setThumbBounds(thumbR.x,thumbY,thumbR.width,thumbEnd-thumbY);

					// The old value-plus-size sum is kept, so the size shrinks by as much as the
					// value grows.
					final double myMax = sizeFraction+valueFraction;
					// With maxPos 220 the value becomes (80-20)/(220-20-10+1) = 60/191, about
					// 0.31.
					valueFraction = (thumbY-minPos)/(double)(maxPos-minPos-thumbMin+1);
					sizeFraction = myMax-valueFraction;
					if(htmlBoilerLevels==null)
						break handle;
				}

				final int minEnd = thumbY+thumbMin;
				final int newEnd = Math.min(maxPos,Math.max(minEnd,thumbEnd+delta));

				owner.setThumbBounds(thumbR.x,thumbY,thumbR.width,newEnd-thumbY);

				// Size is the span beyond the minimum thumb over the usable track; an end clamped
				// to 220 with thumb start 50 gives 160/190, about 0.84, and both max calls keep it
				// above zero.
				sizeFraction = Math.max(newEnd-minEnd,1)/(double)Math.max(maxPos-minPos-thumbMin,1);
			}
			if(htmlBoilerLevels==null) {
				owner.scrollbar.setRange(valueFraction,sizeFraction);
				return;
			}
		}
		// HORIZONTAL.
		final int thumbMin = owner.getMinimumThumbSize().width;
		final int minPos = owner.decreaseButton.getX()+owner.decreaseButton.getWidth()+owner.getLowerButtonWidth();
		final int maxPos = owner.increaseButton.getX()-owner.getUpperButtonWidth();

		final int delta = e.getX()-grabOffset;
		int thumbX = thumbR.x;
		final int thumbEnd = thumbX+thumbR.width;

		if(fromHandle) {
			thumbX = Math.min(thumbEnd-thumbMin,Math.max(minPos,thumbX+delta));

			owner.setThumbBounds(thumbX,thumbR.y,thumbEnd-thumbX,thumbR.height);

			final double myMax = sizeFraction+valueFraction;
			valueFraction = (thumbX-minPos)/(double)(maxPos-minPos-thumbMin+1);
			sizeFraction = myMax-valueFraction;
			if(htmlBoilerLevels==null) {
				owner.scrollbar.setRange(valueFraction,sizeFraction);
				return;
			}
		}

		final int minEnd = thumbX+thumbMin;
		final int newEnd = Math.min(maxPos,Math.max(minEnd,thumbEnd+delta));
		owner.setThumbBounds(thumbX,thumbR.y,newEnd-thumbX,thumbR.height);
		sizeFraction = Math.max(newEnd-minEnd,1)/(double)Math.max(maxPos-minPos-thumbMin,1);

		owner.scrollbar.setRange(valueFraction,sizeFraction);
	}

	@Override public void mouseMoved(MouseEvent e) {
	}
}
