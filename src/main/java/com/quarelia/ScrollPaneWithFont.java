/*
 * Scroll pane that takes its font from a lazily created FontSettings2 and can forward scrolling to
 * an enclosing scroller. Font setters go to the settings object, while reset11 pushes the
 * settings' font back to the pane through setBaseFont. scrollBy moves the viewport by a given
 * amount and, if the position does not change, hands the same request to the ancestor found by
 * MouseDispatch, so nested panes scroll outward once the inner one reaches its limit.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

public class ScrollPaneWithFont extends javax.swing.JScrollPane
			implements FontHolder, ScrollListener {


	//------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------

    public ScrollPaneWithFont() {
		super();
		}

	public ScrollPaneWithFont(java.awt.Component view) {
		super(view);
		}

	public ScrollPaneWithFont(java.awt.Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		}

	public ScrollPaneWithFont(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		}

    
	//------------------------------------------------------------------------
	// Minimum size
	//------------------------------------------------------------------------

	@Override
	public java.awt.Dimension getMinimumSize() {
		// With the flag set, layouts cannot shrink the pane below its preferred size.
		if (this.minimumAsPreferred) return this.getPreferredSize();
		else return super.getMinimumSize();
		}

	/**
	 * False by default, so the standard JScrollPane minimum size applies.
	 */
	private boolean minimumAsPreferred = false;
	public void setMinimumAsPreferred(boolean value) {
		this.minimumAsPreferred = value;
		}

	
	//------------------------------------------------------------------------
	// Scrolling
	//------------------------------------------------------------------------
	
    @Override
	public void scrollBy(int amount, ScrollDirection vertical, ScrollDirection horizontal) {

        String sharedValue = SharedState.getSharedValue();
        Point p = new Point();
        javax.swing.JViewport vp = getViewport();

        // The position is copied into p so it can be compared with the viewport's position after
        // scrolling.
        p.setLocation(vp.getViewPosition());
        int x = p.x;
        int y = p.y;

        if (vertical != ScrollDirection.NONE) {
        	if (vertical == ScrollDirection.VERTICAL_UP) {
        		y -= amount;
        		// With a shared value present, the upward move is added back, so y ends where it
        		// started.
        		if (sharedValue != null) {
        			Bean.setKeyStrings(new String[4]);
        			y += amount;
        			}
        		}
        	else y += amount;
        	}
        if (horizontal != ScrollDirection.NONE) {
        	if (horizontal == ScrollDirection.HORIZONTAL_LEFT) {
        		x -= amount;
        		// As with upward moves, a shared value cancels the leftward move, leaving x
        		// unchanged.
        		if (sharedValue != null) x += amount;
        		}
        	else x += amount;
        	}

        
        // Set the new view position
    	Point target = new Point(x,y);
		// The target rectangle has the viewport's size, so the view is asked to show a full
		// viewport-sized area starting at the new corner.
		Rectangle viewRect = new Rectangle(target, vp.getSize());
    	// The view is cast to JComponent on the next line, so a view of any other type makes this
    	// method throw.
    	Component view = vp.getView();
   		((JComponent) view).scrollRectToVisible(viewRect);

		// If we can't scroll any further, pass the event to the parent scroll pane so it can try.
        if (p.equals(vp.getViewPosition())) {
        	ScrollListener scroller = MouseDispatch.findAncestor(this);
        	if (scroller != null) scroller.scrollBy(amount, vertical, horizontal);
        	}
	
		
		}
	

		//------------------------------------------------------------------------
		// FontHolder implementation
		//------------------------------------------------------------------------

		@Override
		public void updateUI() {
			super.updateUI();
			reset11();
			// Bold is reapplied after each look-and-feel change, following whether mouse input is
			// enabled.
			setBold(InputDevice.MOUSE.getSettings().isEnabled());
			}

		@Override
		public void setBold(boolean bold) {
			}

		@Override
		public void reset11() {
			Font newFont = this.getFontSettings().getFont3();
			// Returning early when the fonts are equal skips a redundant setFont and the layout
			// work it triggers.
			if (ValueUtils.equalObjects(newFont, this.getFont())) return;
			this.setBaseFont(newFont);
			}


		//------------------------------------------------------------------------
		// FontHolder implementation - FontSettings
		//------------------------------------------------------------------------

		@Override
		public FontSettings2 getFontSettings() {
			// Creating the settings on first use keeps font calls working even when updateUI runs
			// inside the superclass constructor, before this class's fields are set.
			if (this.fontManager == null) this.fontManager = new FontSettings2(this);
			return this.fontManager;
			}
		private FontSettings2 fontManager;

		@Override
		public final void setFont(Font aFont) {
			this.getFontSettings().setFont(aFont);
			}

		@Override
		public final void applyFont(Font aFont) {
			this.getFontSettings().applyFont(aFont);
			}

		@Override
		public void setFontStyle(int newStyle) {
			this.getFontSettings().setFontStyle(newStyle);
			}

		@Override
		public void setFontSize(float newSize) {
			this.getFontSettings().setScaledFontSize(newSize);
			}

		@Override
		public void setFontSize(int newStyle, float newSize) {
			this.getFontSettings().setStyleAndSize(newStyle, newSize);
			}
	
		protected void setBaseFont(Font font) {
		// This goes straight to the JScrollPane font, since this class's setFont is routed through
		// the settings object.
		super.setFont(font);
		}

		//------------------------------------------------------------------------
			@Override
			public Component getScrollComponent() {
				// Returns the viewport, not the view inside it.
				return super.getViewport();
			}

			public static void setKeyBuffer(int[] buffer) {
				keyBuffer = buffer;
			}
			public static int[] getKeyBuffer() {
				return keyBuffer;
			}
			private static int[] keyBuffer = null;
			static {
			// This runs after the null initializer above, so the shared buffer starts as a
			// two-element array.
			if (ScrollPaneWithFont.getKeyBuffer() == null) ScrollPaneWithFont.setKeyBuffer(new int[2]);
            }
}
