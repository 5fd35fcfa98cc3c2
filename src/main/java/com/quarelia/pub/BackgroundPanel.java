/*
 * When opaque, paints its own background. With the fade flag set, it first paints the window
 * appearance's toolbar paint, or only fade edges when the window has no appearance. The global
 * flags array then decides whether painting stops there or goes on to the plain fill, which uses
 * the paint the context's appearance gives, or white if there is none. An empty panel reports a
 * zero size, so it takes no room in layout.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.TaggedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

class BackgroundPanel extends TaggedPanel {
	
	BackgroundPanel(final String tag, final boolean fade, final MinorWindow window) {
		super(tag);
		this.useImage = fade;
		this.window = window;
	}

	@Override
	public void paintComponent(final Graphics g) {
		// A non-null flags array ends painting after the fade step, while a null one lets the fade
		// step fall through to the plain fill below.
		final String[] stringCache = MinorWindow.getFlags();
		if (this.isOpaque()) {
			if (this.useImage) {
				final Appearance appearance = this.window.getAppearance();
				fill: {
					if (appearance == null) {
						DelayedRepaintPanel.drawFadeEdges(g, new Rectangle(this.getSize()), this.isFadeEnabled());
						// With no appearance and non-null flags, only the fade edges are drawn and
						// the toolbar paint is skipped.
						if (stringCache != null) break fill;
					}
					final Rectangle rect = new Rectangle(this.getSize());
					DelayedRepaintPanel.fillPaint(g, rect, appearance.getToolbarPaint(rect, this.isFadeEnabled()));
				}
				if (stringCache != null) return;
			}
			// The paint is asked for this window's layout info and this panel. Null means no
			// appearance supplies one.
			Paint paint = Appearance.getAppearanceFor(this.window.getContext(), true).getPaint(this.window.getContext(), this.window.getSession().getLayoutInfo(), this);
			if (paint == null) {
				paint = defaultBackground();
			}
			((Graphics2D)g).setPaint(paint);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
	}
	
	@Override
    public Dimension getPreferredSize() {
        // With no children the panel collapses to zero instead of taking the size the superclass
        // would compute.
        if (this.getComponentCount() == 0) return new Dimension(0, 0);
        return super.getPreferredSize();
    }
	
	@Override
    public Dimension mergeSizes(final Dimension p, final Dimension c, final boolean vertical) {
        if (this.getComponentCount() == 0) return new Dimension(0, 0);
        return super.mergeSizes(p, c, vertical);
    }

	/** The background of panels that no appearance gives a paint. */
	static Color defaultBackground() {
		return Color.WHITE;
	}

	/** Whether the panel paints with the fade look: the flag it was made with. */
	boolean isFadeEnabled() {
		return this.useImage;
	}

	final boolean useImage;
	final MinorWindow window;
	
}
