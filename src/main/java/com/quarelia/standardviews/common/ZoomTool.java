/*
 * Zoom tool for a standard view with three gestures. The one-argument mouseReleased zooms about
 * the pointer by a fixed factor. A left-button drag rubber-bands a rectangle drawn in XOR mode and
 * zooms to it on release. A right-button drag scales continuously with vertical motion through the
 * controller's dragTo. mouseClicked records the gesture's start state, mouseDragged updates it,
 * the two-argument mouseReleased finishes it, and clear cancels it.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Cursors;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaleFactor;
import com.quarelia.util.ViewTransform;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

public class ZoomTool extends ViewItem2 {
	
	public static final NamedValue2 TOOL_INFO;
	
	/**
	 * zoomRect is the dragged rectangle; zoomRectScreen is its aspect-fitted copy, set only when
	 * the config keeps the aspect ratio and drawn as corner marks.
	 */
	private Rectangle zoomRect = null;
	private Rectangle zoomRectScreen = null;
	private Point pressPoint;
	/**
	 * Set from the button on each mouseClicked; it decides whether drag, release and clear take
	 * the scaling path or the rectangle path.
	 */
	private boolean rightDragging;
	private Point dragStartPoint;
	private Point2D.Float dragStartModel;
	private ScaleFactor startScale;
	private final Cursor cursor = Cursors.getZoomCursor();
	
	public ZoomTool(BaseStandardView view) {
		super(view, TOOL_INFO, strings[1]);
	}

	@Override
	public Cursor hoverCursor(Point p) {
		return this.cursor;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Alt, AltGraph or Meta held at release selects zoom out, and a click count above 1
		// selects the larger step.
		boolean out = e.isAltDown() || e.isAltGraphDown() || e.isMetaDown();
		zoom(e.getPoint(), e, out, e.getClickCount() > 1);
	}

	private void zoom(Point mp, MouseEvent e, boolean out, boolean step) {
		BaseStandardView2 controller = this.view.getController2();
		// The factor starts at RectangleUtils.SQRT_2, is doubled for a step and inverted for zoom
		// out; with base s, an Alt double-click gives 1/(2s).
		float factor = RectangleUtils.SQRT_2;
		if (step) {
			factor *= 2;
		}
		if (out) {
			factor = 1f / factor;
		}
		controller.zoomAt(factor, mp);
	}

	@Override
	public boolean mouseClicked(MouseEvent e, Point p) {
		BaseStandardView2 controller = this.view.getController2();
		boolean enabled = NamedValue2.isEnabled();
		// The two-argument mouseReleased runs first, so if the previous gesture was not a right
		// drag, its leftover rectangle is erased and, if large enough, applied before the new
		// gesture starts.
		mouseReleased(e, p);
		this.rightDragging = SwingUtilities.isRightMouseButton(e);
		if (this.rightDragging) {
			this.dragStartModel = controller.geometry.inversePointOf(p);
			this.dragStartPoint = screenPoint(p);
			this.startScale = controller.getScale();
			// With enabled set, a right press returns early and leaves pressPoint unchanged;
			// otherwise pressPoint is also recorded.
			if (enabled) {
				return true;
			}
		}
		this.pressPoint = p;
		return true;
	}

	@Override
	public Cursor mouseDragged(MouseEvent e, Point p) {
		BaseStandardView2 controller = this.view.getController2();
		if (this.rightDragging) {
			// Each 100 pixels of increase in y doubles the start scale and each 100 of decrease
			// halves it; for example, dy 50 gives 2^0.5, about 1.41, and dy -100 gives 0.5.
			float dy = screenPoint(p).y - this.dragStartPoint.y;
			float factor = (float)Math.pow(2, dy / 100.0f);
			float scaleX = this.startScale.scaleX * factor;
			float scaleY = this.startScale.scaleY * factor;
			// The start point is copied before conversion, so dragStartPoint stays in screen
			// coordinates and is converted afresh on every drag event.
			Point screenStart = new Point(this.dragStartPoint);
			SwingUtilities.convertPointFromScreen(screenStart, controller);
			controller.dragTo(screenStart, this.dragStartModel, scaleX, scaleY);
			return this.cursor;
		} else {
			updateZoomRect(e, p);
			return this.cursor;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Point p) {
		BaseStandardView2 controller = this.view.getController2();
		if (!this.rightDragging) {
			Shape shape = finishZoom(e, p);
			if (shape != null) {
				Rectangle r = shape.getBounds();
				// Rectangles 10 pixels or less in either direction are ignored; larger ones shrink
				// by one pixel on each side, so 100x50 at (20,30) zooms to 98x48 at (21,31).
				if (r.getSize().width > 10 && r.getSize().height > 10) {
					controller.zoomTo((Rectangle2D)new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2));
				}
			}
		}
	}

	@Override
	public void clear(Point p) {
		boolean enabled = NamedValue2.isEnabled();
		// During a right drag with enabled set, clearing only drops the drag start state;
		// otherwise any rubber-band rectangle is erased.
		if (this.rightDragging) {
			this.dragStartPoint = null;
			this.dragStartModel = null;
			if (enabled) {
				return;
			}
		}
		finishZoom(null, p);
	}

	protected void drawZoomOutline(Graphics g, Rectangle outer, Rectangle inner) {
		if (g == null) return;
		if (outer == null && inner == null) return;

		// In XOR mode, drawing the same outline twice erases it; updateZoomRect and finishZoom
		// rely on this to remove earlier outlines.
		g.setXORMode(Color.white);
		if (outer != null) {
			g.drawRect(outer.x, outer.y, outer.width - 1, outer.height - 1); // draw outline
		}
		if (inner != null) {
			// draw corner marks
			final int length = Math.min(8, inner.width / 16);
			// top left
			g.drawLine(inner.x, inner.y - 1, inner.x - 1 + length, inner.y - 1);
			g.drawLine(inner.x - 1, inner.y - 1, inner.x - 1, inner.y - 1 + length);
			// top right
			g.drawLine(inner.x + inner.width - 1, inner.y - 1, inner.x + inner.width - length, inner.y - 1);
			g.drawLine(inner.x + inner.width, inner.y - 1, inner.x + inner.width, inner.y - 1 + length);
			// bottom right
			g.drawLine(inner.x + inner.width - 1, inner.y + inner.height, inner.x + inner.width - length, inner.y + inner.height);
			g.drawLine(inner.x + inner.width, inner.y + inner.height, inner.x + inner.width, inner.y + inner.height - length);
			// bottom left
			g.drawLine(inner.x, inner.y + inner.height, inner.x - 1 + length, inner.y + inner.height);
			g.drawLine(inner.x - 1, inner.y + inner.height, inner.x - 1, inner.y + inner.height - length);
		}
		g.setPaintMode();
	}

	protected void updateZoomRect(MouseEvent e, Point p) {
		BaseStandardView2 controller = this.view.getController2();
		// The previous rectangles are kept so the first XOR draw below erases the old outline
		// before the new one is drawn.
		Rectangle oldRect = this.zoomRect;
		Rectangle oldRectScreen = this.zoomRectScreen;
		this.zoomRect = RectangleUtils.rectFromDrag(this.pressPoint, p, e);
		if (view.getConfig().keepsAspectRatio()) {
			Rectangle2D.Float frZoom = ViewTransform.toRectangle2DFloat((Rectangle2D)zoomRect);
			// Without the aspect setting, zoomRectScreen keeps whatever value it already had.
			RectangleUtils.fitAspectRatio(frZoom, controller.getAspectRatio());
			zoomRectScreen = frZoom.getBounds();
		}

		drawZoomOutline(controller.getGraphics(), oldRect, oldRectScreen);
		drawZoomOutline(controller.getGraphics(), zoomRect, zoomRectScreen);
	}

	public Shape finishZoom(MouseEvent e, Point p) {
		BaseStandardView2 controller = this.view.getController2();
		if (this.zoomRect == null) {
			return null;
		}

		// A final XOR draw erases the outline; then each rectangle's area is repainted with a
		// margin argument of 4.
		drawZoomOutline(controller.getGraphics(), this.zoomRect, this.zoomRectScreen);
		if (this.zoomRect != null) {
			repaintArea(this.zoomRect, 4);
		}
		if (this.zoomRectScreen != null) {
			repaintArea(this.zoomRectScreen, 4);
		}

		// Both fields are reset after the rectangle is taken, so a second call returns null and
		// draws nothing.
		Rectangle r = this.zoomRect;
		this.zoomRect = null;
		this.zoomRectScreen = null;
		return r;
	}

	private static final String[] strings;
	static {
		String[] o = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// each segment is preceded by its length, the first length is fixed
		char segmentLength = '\t';
		int start = -1;
		// Same scheme as the tool tables elsewhere: length-prefixed segments, the first of fixed
		// length, each char XORed with a mask cycling over seven positions, and each result
		// interned. Entry 1 is used by the constructor, and entries 0 and 2 build TOOL_INFO.
		if (packed.length() != 0) while (true) {
			start++;
			char[] encryptedData = packed.substring(start, start + segmentLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 'x';
						break;
					case 1:
						mask = 'a';
						break;
					case 2:
						mask = 'e';
						break;
					case 3:
						mask = 'w';
						break;
					case 4:
						mask = '_';
						break;
					case 5:
						mask = 'P';
						break;
					default:
						mask = 29;
						break;
				}
				encryptedData[pos] = (char)(encryptedData[pos] ^ (9 ^ mask));
				pos++;
			} while (pos < encryptedData.length);
			o[count++] = new String(encryptedData).intern();
			if ((start += segmentLength) < packedLength) {
				segmentLength = packed.charAt(start);
				continue;
			}
			break;
		}

		strings = o;
		TOOL_INFO = new NamedValue2(strings[0], Messages.getMessage(strings[2]));
	}

}
