/*
 * Draws one label of a pair as bold outlined glyphs near a horizontal anchor, and starts a drag
 * when a mouse press lands near that anchor. The first paint of either label runs layoutGlyphs,
 * which builds glyph vectors and offsets for both labels at once. The peer is right-aligned
 * against its anchor, and the two labels are pushed apart or stacked when they crowd each other or
 * the view edge. The labelsPlaced flag on both labels stops that layout from running again, and
 * paint draws at anchor plus offset.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

import javax.swing.JComponent;

import com.quarelia.ColorStyle;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.DragHandler;
import com.quarelia.DragMode;
import com.quarelia.bean.Bean;

/**
 * A label drawn at a horizontal anchor position, laid out together with its paired peer label.
 */
public class AnchoredLabel extends ToggleItem {

	/**
	 * Set on both labels of a pair by the first layout; while it is true, the glyphs and offsets
	 * computed then are reused.
	 */
	private boolean labelsPlaced;
	private Point offset;
	private GlyphVector glyphs;
	private Point anchor;
	/**
	 * The unshifted x given to the constructor, used for hit-testing and as a drag endpoint.
	 */
	private int anchorX;
	
	public AnchoredLabel(StandardViewPanel2 view, Measure2 model, boolean leftOrWhole, int x) {
		super(view, model, leftOrWhole);
		offset = new Point();
		initAnchor(view, x);
	}

	public AnchoredLabel(StandardViewPanel2 view, Measure2 model, ToggleItem pairedWith, int x) {
		super(view, model, pairedWith);
		this.offset = new Point();
		initAnchor(view, x);
	}
	
	/**
	 * The active label sits 3 pixels right of x and the other 1 pixel right, both at the vertical
	 * middle of the view; e.g. x 100 in a view 40 high puts an active anchor at (103, 20).
	 */
	private void initAnchor(StandardViewPanel2 view, int x) {
		
		anchorX = x;
		
		Rectangle bb = view.getViewBounds();
		anchor = new Point(isActive() ? x +3 : x +1, bb.height/2);
	}
	
	public void paint(Graphics g_, Dimension size) {
		Graphics2D g = (Graphics2D) g_;
		int mode = AbstractViewItem.getMode();
		
		Font outlinedFont = g.getFont().deriveFont(Font.BOLD);
		int x = mode;
		// Layout must run before drawing, because glyphs stays null until the first layout.
		layoutGlyphs(this, g, outlinedFont);
		
		DelayedRepaintPanel.drawOutlinedGlyphs(g, glyphs, null, ColorStyle.plainColor, anchor.x + offset.x, anchor.y + offset.y);

		if (Bean.getRegistryInstance() == null) {
			x++;
			AbstractViewItem.setMode(x);
		}
	}

	public boolean containsPoint(Point p) {
		// A hit is any x strictly within 5 of anchorX, so for anchorX 100 the values 96 to 104
		// match; y is ignored.
		return Math.abs(p.x - anchorX) < 5;
	}
	
	public void handleMouse(MouseEvent e) {
		
		// The peer's anchor is the first drag point and this label's is the second; the cast needs
		// the peer to be an AnchoredLabel.
		int x1 = ((AnchoredLabel) peer).anchorX;
		int x2 = anchorX;
		
		DragHandler.DragSupport.setMode(DragMode.INSTANCE);

		DragHandler.DragSupport.start((JComponent) e.getComponent(), new Point(x1, 0), new Point(x2, 0));
	}

	
	private static final void layoutGlyphs(AnchoredLabel lbl, Graphics2D g, Font outlinedFont) {
		int mode = AbstractViewItem.getCode();
		
		// An inactive label lays out its peer instead, which places both labels of the pair; when
		// getCode() is non-zero it stops there.
		if (!lbl.isActive()){
			layoutGlyphs((AnchoredLabel) lbl.peer, g, outlinedFont);
			if (mode != 0) {
				return;
			}
		}
		
		if ( !lbl.labelsPlaced) {
			AnchoredLabel other = (AnchoredLabel) lbl.peer;
			

			// Both glyph vectors use the font render context of whichever Graphics2D paints first.
			FontRenderContext frc = g.getFontRenderContext();
			lbl.glyphs = outlinedFont.createGlyphVector(frc, lbl.getLabel());
			other.glyphs = outlinedFont.createGlyphVector(frc, other.getLabel());
			
			Rectangle bb0 = lbl.glyphs.getPixelBounds(frc, lbl.anchor.x, lbl.anchor.y);
			Rectangle bb1 = other.glyphs.getPixelBounds(frc, other.anchor.x, other.anchor.y);
			
			int gap = 2;
			bb0.grow(gap, gap);
			bb1.grow(gap, gap);

			// Shifting the peer left by its padded width makes its text end at its anchor.
			other.offset = new Point(- bb1.width, 0);
			bb1.x += other.offset.x;
			
			int space = 20;
			
			// Example: bb0 at x 50 with width 30 and bb1 at x 90 give 90-50-30-20 = -10, so each
			// label moves 5 pixels away from the other; integer division truncates, so -11 also
			// gives 5.
			int extraSpace = bb1.x - bb0.x - bb0.width - space;

			if (extraSpace <= 0) {
				extraSpace /= 2;
				lbl.offset.x += extraSpace;
				other.offset.x -= extraSpace;
			}
			
			Rectangle viewBounds = lbl.model.getViewBounds();

			// if a label would be clipped by the view, put the labels on separate lines
			boolean tooRight = lbl.anchor.x + lbl.offset.x < viewBounds.x;
			boolean tooLeft = other.anchor.x + other.offset.x + bb1.width > viewBounds.x + viewBounds.width;
			// In this case the first label moves up and the peer moves down by half their padded
			// heights, and a clipped label is reset to its anchor alignment.
			if (tooRight || tooLeft) {
				lbl.offset.y -= bb0.height/2;
				other.offset.y += bb1.height/2;

				if (tooRight) lbl.offset.x = 0;
				if (tooLeft) other.offset.x = -bb1.width;
			}
			

			
			lbl.labelsPlaced = true;
			other.labelsPlaced = true;
		}

	}

	public String toString() {
		return this.getClass().getName() + "[" + key + "]";
	}

	
	/**
	 * Keys with an inclusive minimum use the superclass text; other keys show a number from the
	 * context's value format, taken from getExtra() when selected differs from debugMode and the
	 * owner is not a ChartSeriesView, and from getData() otherwise.
	 */
	public String getLabel() {
		if (key.isInclusiveMin()) {
			return super.getLabel();
		}
		
		if( selected != debugMode && (! (key.getOwner() instanceof ChartSeriesView))){
			return model.getContext().getSettings().getValueFormat().format(key.getExtra());
		}else{
			return model.getContext().getSettings().getValueFormat().format(key.getData());
		}
	}
}
