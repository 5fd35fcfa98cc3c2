/*
 * A scroll pane whose bar policies are kept as ScrollPolicy values, including
 * AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, and turned into Swing constants on each get call. Under
 * that policy, doLayout lays out once with both bars, measures the view against the viewport, then
 * lays out again with only the bars that are needed. Outside full-viewport mode, getPreferredSize
 * measures with both bars so their space is reserved. Full-viewport mode is on when set, or when
 * the view is an ExprMarker; it gives the viewport the whole pane. Policy setters revalidate only
 * when the value actually changes.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;

public class ScrollPolicyPane extends ScrollableContainer {
	
	/**
	 * A static flag shared by all panes, set to true when the class loads and read by the two
	 * scroll-bar policy setters.
	 */
	private static boolean initialized;
		static {
			if ( !isInitialized())
				setInitialized( true );}
        
	private ScrollPolicy horizontalPolicy = ScrollPolicy.NEVER;
	/**
	 * With these defaults the vertical bar gets its space reserved, and there is never a
	 * horizontal bar.
	 */
	private ScrollPolicy verticalPolicy = ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE;
	/**
	 * Read by the policy getters only under the allocating policy; doLayout sets them and
	 * getPreferredSize restores them.
	 */
	private boolean         verticalBarVisible                            = false;
	private boolean         horizontalBarVisible                          = false;
	private boolean         fullViewport                                  = false;
	/**
	 * When true, the preferred size grows by one pixel in each direction.
	 */
	protected boolean       extraPixel                                    = true;
	
	public ScrollPolicyPane() {
		super( false, false);
	}

	public ScrollPolicyPane(Component view) {
		super( view, false, false);
	}

	public ScrollPolicyPane(int verticalPolicy, int horizontalPolicy) {
		super( verticalPolicy, horizontalPolicy, false, false);
	}

	public ScrollPolicyPane(Component view, int verticalPolicy, int horizontalPolicy) {
		super( view, verticalPolicy, horizontalPolicy, false, false);

	}
        
	public ScrollPolicyPane( ScrollPolicy verticalPolicy, ScrollPolicy horizontalPolicy) {
            // Passes no view to the five-argument ScrollPolicy constructor.
            this( null, verticalPolicy, horizontalPolicy, false, false);
	}

	public ScrollPolicyPane(Component view, ScrollPolicy verticalPolicy, ScrollPolicy horizontalPolicy) {
            this( view, verticalPolicy, horizontalPolicy, false, false);
	}        
        
	public ScrollPolicyPane(Component view, int verticalPolicy, int horizontalPolicy, boolean useBufferForViewport, boolean useTiledImageForViewport) {
		super( view, verticalPolicy, horizontalPolicy, useBufferForViewport, useTiledImageForViewport);

	}

	public ScrollPolicyPane(Component view, ScrollPolicy verticalPolicy, ScrollPolicy horizontalPolicy,
			boolean useBufferForViewport, boolean useTiledImageForViewport) {
		// The base is built without int policies; the ScrollPolicy setters then store the policies
		// and revalidate if they differ from the defaults.
		super( view, useBufferForViewport, useTiledImageForViewport);

		setHorizontalPolicy( horizontalPolicy);
		setVerticalPolicy( verticalPolicy);
	}   
        
	public void setFullViewport( boolean fullViewport) {
		this.fullViewport = fullViewport;
	}

	/** A flat pane draws no frame around its viewport, and its parent's background shows through it. */
	public void setFlat( boolean flat) {
		setViewportBorder( flat ? BorderFactory.createEmptyBorder() : null);
		setOpaque( !flat);
		getViewport().setOpaque( !flat);
	}

	final boolean usesFullViewport() {
		// ExprMarker views always use the full viewport, whatever fullViewport holds.
		return ( getViewport().getView() instanceof ExprMarker) || fullViewport;
	}

	@Override
	protected JViewport createViewport() {
		return new FillingViewport( this);
	}

	@Override
	public void doLayout() {
		if (usesFullViewport()) {
			// The viewport takes the whole pane and the base layout, scroll bars included, is
			// skipped.
			getViewport().setBounds( 0, 0, getWidth(), getHeight());
			return;

		} else if ((getViewport() == null) || (getViewport().getView() == null)) {
			super.doLayout();
			return;
		}

		// Example: after the first layout the viewport is 200x100 and the view prefers 150x300, so
		// only the vertical area is needed and a second layout runs with only the vertical bar.
		// When both are needed, the first layout stands.
		if ((horizontalPolicy == ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE) || (verticalPolicy == ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE)) {
			this.verticalBarVisible = true;
			this.horizontalBarVisible = true;

			super.doLayout();

			Dimension viewSize = getViewport().getView().getPreferredSize();
			Dimension visibleSize = getViewport().getSize();

			boolean isVerticalAreaNeeded = viewSize.height > visibleSize.height;
			boolean isHorizontalAreaNeeded = viewSize.width > visibleSize.width;

			if (isVerticalAreaNeeded && isHorizontalAreaNeeded) {
				// nothing to do

			} else {
				this.verticalBarVisible = isVerticalAreaNeeded;
				this.horizontalBarVisible = isHorizontalAreaNeeded;

				super.doLayout();
			}
		} else {
			super.doLayout();
		}
	}

	@Override
	public Dimension getPreferredSize() {
		if (usesFullViewport()) { return getViewport().getView().getPreferredSize(); }

		// The flags are saved and then restored in finally, so measuring does not change the state
		// that the next layout uses.
		boolean oldVerticalBarVisible = verticalBarVisible;
		boolean oldHorizontalBarVisible = horizontalBarVisible;

		verticalBarVisible = true;
		horizontalBarVisible = true;

		try {
			Dimension preferredSize = super.getPreferredSize();
			if ( extraPixel) {
				preferredSize.width++;
				preferredSize.height++;
			}
			return preferredSize;
		}
		finally {
			verticalBarVisible = oldVerticalBarVisible;
			horizontalBarVisible = oldHorizontalBarVisible;
		}
	}

	@Override
	public final int getVerticalScrollBarPolicy() {
		// The allocating policy maps to ALWAYS or NEVER according to the flag that doLayout
		// computed.
		if (verticalPolicy == ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE) { return verticalBarVisible ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER; }

		// A Scrollable view that tracks the viewport's height never gets a vertical bar.
		if ((getViewport() != null) && (getViewport().getView() instanceof Scrollable) && ((Scrollable) getViewport().getView()).getScrollableTracksViewportHeight()) { return ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER; }

		if ( verticalPolicy == ScrollPolicy.ALWAYS)
			return ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
		else if ( verticalPolicy == ScrollPolicy.AS_NEEDED) {return ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;}
		else return ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
	}

	@Override
	public final int getHorizontalScrollBarPolicy() {
		// The allocating policy maps to ALWAYS or NEVER according to the flag that doLayout
		// computed.
		if (horizontalPolicy == ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE) { return horizontalBarVisible ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER; }

		// A Scrollable view that tracks the viewport's width never gets a horizontal bar.
		if ((getViewport() != null) && (getViewport().getView() instanceof Scrollable) && ((Scrollable) getViewport().getView()).getScrollableTracksViewportWidth()) { return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER; }

		if ( horizontalPolicy == ScrollPolicy.ALWAYS )
			return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;
		else if ( horizontalPolicy == ScrollPolicy.AS_NEEDED) return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		else return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;
	}
        
    @Override
	public final void setHorizontalScrollBarPolicy( int policy) {
        boolean b = isInitialized();
		// The Swing constant is passed to the base, then mirrored into horizontalPolicy; any other
		// value leaves horizontalPolicy unchanged, and no constant selects the allocating policy.
		super.setHorizontalScrollBarPolicy( policy);
		if ( policy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS) {
			setHorizontalPolicy( ScrollPolicy.ALWAYS);
			if (b) return;
		}
		if ( policy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
			setHorizontalPolicy( ScrollPolicy.AS_NEEDED);
			if (b) return;
		}
		if ( policy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER)
			setHorizontalPolicy( ScrollPolicy.NEVER);
	}
        
	@Override
	public final void setVerticalScrollBarPolicy( int policy) {
        boolean b = isUninitialized();
		// The Swing constant is passed to the base, then mirrored into verticalPolicy; any other
		// value leaves verticalPolicy unchanged.
		super.setVerticalScrollBarPolicy( policy);
		if ( policy == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
			setVerticalPolicy( ScrollPolicy.ALWAYS);
			if (!b) return;
		}
		if ( policy == ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED) {
			setVerticalPolicy( ScrollPolicy.AS_NEEDED);
			if (!b) return;
		}
		if ( policy == ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER)
			setVerticalPolicy( ScrollPolicy.NEVER);
	}

    @Override
	public boolean isValidateRoot() {
		// Not a validate root, so a revalidate of this pane carries on to its ancestors.
		return false;
	}

	public void setHorizontalPolicy(ScrollPolicy horizontalPolicy) {
		// An unchanged value returns before revalidate, which avoids a needless layout pass.
		if (this.horizontalPolicy == horizontalPolicy) { return; // nothing to do
		}

		this.horizontalPolicy = horizontalPolicy;

		revalidate();
	}

	public void setVerticalPolicy(ScrollPolicy verticalPolicy) {
		if (this.verticalPolicy == verticalPolicy) { return; // nothing to do
		}

		this.verticalPolicy = verticalPolicy;

		revalidate();
	}

	public ScrollPolicy getHorizontalPolicy() {
		return this.horizontalPolicy;
	}

	public ScrollPolicy getVerticalPolicy() {
		return this.verticalPolicy;
	}
	
        
		/**
		 * The flag is static, so setting it affects every pane.
		 */
		public static void setInitialized( boolean initialized) {
			ScrollPolicyPane.initialized = initialized;
		}

		public static boolean isInitialized() {
			return ScrollPolicyPane.initialized;
		}

		public static boolean isUninitialized() {
			return !isInitialized();
		}                
}
