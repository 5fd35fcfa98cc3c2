/*
 * Renders one pie slice from its PieSlice model, reading shared geometry and outside-label tables
 * from the root PieChartLayer found at construction. paintShape fills the slice, stroking its
 * outline and painting the first inner label that fits before the outside label with its leader
 * line. When the model context is active, the fill and the outline are shaded with an elliptical
 * gradient from the base colour to a darker one. A static table supplies the prefixes for the
 * diagnostic dump in paintShape.
 */
package com.quarelia.standardviews;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

import com.quarelia.ColorStyle;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EllipseGradient;
import com.quarelia.util.Palette;

class PieRenderer extends ItemRenderer {

	public final PieChartLayer presenter;
	public final PieSlice model;

	/**
	 * One-pixel outline stroke used for every slice outline; leader lines set their own stroke.
	 */
	private BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);

	PieRenderer(PieSlice model) {
		super(model);
		this.model = model;
		// Root of the model's tree; its pieLayout and label tables are read on every paint.
		presenter = TreeUtils.findRootNode((ChartHit)model);
	}

	@Override
	public void paint(PaintPass pass, Graphics2D g, Rectangle world, Rectangle screen) {
		// A slice without geometry paints nothing, not even what the inherited painter would add.
		if (model.shape == null)
			return;
		super.paint(pass, g, world, screen);
	}

	@Override
	protected void paintShape(Graphics2D g, Rectangle world, Rectangle screen, Paint rPaint, Paint[] lPaint, boolean selected, boolean touched, boolean titlebar) {
		if (model.shape == null)
			return;
		// The last outer radius is the pie's outermost ring; at 2 pixels or less nothing is
		// shaded, outlined or labelled.
		if (presenter.pieLayout.outerRadii[presenter.pieLayout.outerRadii.length - 1] <= 2)
			return;
		float halfStroke = presenter.pieLayout.outerRadii[presenter.pieLayout.outerRadii.length - 1] / 2.0f;
		float boost = presenter.pieLayout.outerRadii[presenter.pieLayout.outerRadii.length - 1] + halfStroke;
		// halfStroke divided by root two on each axis moves the centre exactly halfStroke along
		// the diagonal; for an outer radius of 20, halfStroke is 10, boost is 30 and each axis
		// shifts by about 7.07.
		float srt2_den = (float)Math.sqrt(halfStroke * halfStroke / 2.0f);
		Point2D.Float singularity = (Point2D.Float)model.chart.pieLayout.center.clone();
		// Shift the gradient centre diagonally by half the stroke
		singularity.x -= srt2_den;
		singularity.y -= srt2_den;
		if (model.visible && rPaint != null) {
			// The gradient needs a concrete Color to shade, so other paints and title-bar
			// rendering fall back to a flat fill.
			if (model.context.isActive() && rPaint instanceof Color && !titlebar) {
				Color rColor = (Color)rPaint;
				Color rDarkColor = ColorUtil.shadeByDepth(rColor, (int)boost);
				g.setPaint(new EllipseGradient(singularity, boost, singularity, new float[] {0.0f, 1.0f}, new Color[] {rColor, rDarkColor}, new AffineTransform()));
			} else {
				g.setPaint(rPaint);
			}
			g.fill(model.shape);
		}
		if (lPaint != null) {
			if (titlebar) {
				// In the title bar the outline is blended halfway toward the palette base colour
				// instead of shaded.
				g.setPaint(ColorUtil.tintPaint(lPaint[0], Palette.BASE_COLOR, 0.5f));
			} else if (model.context.isActive() && lPaint[0] instanceof Color) {
				Color lColor = (Color)lPaint[0];
				Color lDarkColor = ColorUtil.shadeByDepth(lColor, (int)boost);
				g.setPaint(new EllipseGradient(singularity, boost, singularity, new float[] {0.0f, 1.0f}, new Color[] {lColor, lDarkColor}, new AffineTransform()));
			} else {
				g.setPaint(lPaint[0]);
			}
			g.setStroke(stroke);
			// A hidden top-level slice in a pie with more than one slice still gets an outline,
			// built from a fresh slice shape with the hole cut out.
			if (!model.visible && presenter.pieLayout.count > 1 && model.depth == 0)
				g.draw(model.cutHole(model.createSliceShape()));
			else if (model.shape!=null && !(model.shape instanceof Area ? ((Area)model.shape).isEmpty() : false)) try {
				g.draw(model.shape);
			} catch (NullPointerException e) {
				System.err.println(strings[5] + model.shape);
				if (model.shape instanceof Area) {
					Area area = (Area)model.shape;
					System.err.println(strings[0] + area.isEmpty());
					System.err.println(strings[3] + area.getBounds());
					PathIterator pit = area.getPathIterator(null);
					System.err.println(strings[1] + pit.getWindingRule());
					float[] coords = new float[6];
					while (!pit.isDone()) {
						int type = pit.currentSegment(coords);
						System.err.println(strings[9] + type);
						switch (type) {
							// Cases fall through on purpose: a cubic segment prints its third,
							// second and first points, a quad its second and first, and a line or
							// move only its first.
							case PathIterator.SEG_CUBICTO:
								System.err.println(strings[10] + coords[4]);
								System.err.println(strings[2] + coords[5]);
							case PathIterator.SEG_QUADTO:
								System.err.println(strings[4] + coords[2]);
								System.err.println(strings[7] + coords[3]);
							case PathIterator.SEG_LINETO:
							case PathIterator.SEG_MOVETO:
								System.err.println(strings[8] + coords[0]);
								System.err.println(strings[6] + coords[1]);
								break;
							default:
								break;
						}
						pit.next();
					}
				}
				throw e;
			}
		}
		// Labels are tried in order and painting stops at the first one that paintItem accepts;
		// because this runs only outside the title bar, paintItem always gets selected as false
		// here.
		if (model.labels != null && !titlebar)
			for (WrappedText label : model.labels)
				if (paintItem(g, label, titlebar, true))
					break;
		// The negated comparison also rejects a NaN radius, so only slices with a positive radius
		// and both label tables get an outside label.
		if (presenter.labelMap == null || presenter.labelBounds == null || !(model.radius > 0.0f))
			return;
		Attribute2 attribute = model.getUnit();
		WrappedText text = presenter.labelMap.get(attribute);
		Rectangle labelbounds = presenter.labelBounds.get(attribute);
		paintLabel(g, text, labelbounds, rPaint, titlebar);
	}

	/**
	 * Draws the outside label for the slice's unit: first a leader line along the diagonal of
	 * labelbounds from its top-left to its bottom-right corner, then the text.
	 */
	private void paintLabel(Graphics2D g, WrappedText text, Rectangle labelbounds, Paint sliceColor, boolean titlebar) {
		Color labelColor = presenter.getTextColor();
		g.setPaint(labelColor);
		if (text == null)
			return;
		if (labelbounds != null) {
			g.setPaint(model.getMeasures().style.showPieOutsideLabelsColoured ? sliceColor : Color.gray);
			g.setStroke(new BasicStroke(1.0f));
			g.drawLine(labelbounds.x, labelbounds.y, labelbounds.x + labelbounds.width, labelbounds.y + labelbounds.height);
		}
		// The transform is saved and restored around text.paint so any transform it applies does
		// not carry over to later drawing.
		AffineTransform oldTransform = g.getTransform();
		Paint p = labelColor;
		// Coloured outside labels use the slice colour, darkened by 0.8 when it is a plain Color;
		// otherwise title-bar labels get a subtler shade of the text colour.
		if (getStyle().style.showPieOutsideLabelsColoured) {
			p = sliceColor;
			if (sliceColor instanceof Color)
				p = ColorUtil.darken((Color)sliceColor, 0.8f);
		} else if (titlebar)
			p = ColorUtil.shadeSubtle(labelColor);
		text.paint(g, p, null);
		g.setTransform(oldTransform);
	}
	
	@Override
	protected Paint paintHandle(Graphics2D g, int meta, Paint c) {
		// The handle is centred on the pie centre, its coordinates truncated to int.
		return paintHandle(g, meta, new Point((int)presenter.pieLayout.center.x, (int)presenter.pieLayout.center.y), c, new Dimension(6, 6));
	}

	@Override
	protected boolean supportsSelection() {
		return true;
	}

	@Override
	protected boolean isDrawable() {
		return true;
	}

	@Override
	protected boolean isInteractive() {
		return true;
	}
	
	/**
	 * Paints one inner label and reports whether it did; with noncolored set, the label's outline
	 * bounds must lie wholly inside the slice shape, or the caller moves on to the next label.
	 */
	private boolean paintItem(Graphics2D g, WrappedText text, boolean selected, boolean noncolored) {
		if (text == null)
			return false;
		if (noncolored) {
			if (model.shape == null)
				return false;
			Shape outline = text.getOutline();
			if (outline == null)
				return false;
			if (!new Area(model.shape).contains(outline.getBounds2D()))
				return false;
		}
		Rectangle bounds = text.getBounds();
		if (bounds == null)
			return false;
		Color color;
		// Visible slices use the plain style colour, while hidden ones refresh and use the
		// inherited current colour; either is then softened unless selected.
		if (model.visibility.isVisible()) {
			color = ColorStyle.plainColor;
		} else {
			updateCurrentColor();
			color = currentColor;
		}
		Color selColor = selected ? Palette.BASE_COLOR : ColorUtil.shadeSubtle(color);
		Paint paint = selColor;
		AffineTransform oldTransform = g.getTransform();
		text.paint(g, paint, null);
		g.setTransform(oldTransform);
		return true;
	}

	private static final String[] strings;

	// Decodes the packed string table
	static {
		// Each part of the packed text is XORed character by character with key ^ mask, the mask
		// cycling with the index modulo 7; the character after a part gives the next part's
		// length, and a second block with its own key and first length is read once the first is
		// used up.
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int partLength = 7;
		int key = 39;
		boolean lastBlock = false;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 115;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 59;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 1;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packed.length()) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			packed = "";
			partLength = 6;
			key = 44;
			pos = -1;
			lastBlock = true;
		}
		strings = decoded;
	}
}
