/*
 * Paints one axis-pane cell. It picks a fill from the selection, blank or missing, disabled and
 * colour-by states, fills the cell bounds, can draw an accent outline, and then draws the view's
 * label in a colour that contrasts with the fill. paintItem drives this through pickPaint,
 * fillCell and valueTextColour in that order. Field and measure colours are computed lazily from
 * the view's overlay and cached in fields, so later paints by the same painter reuse them.
 * setHighlighted has to be called before paintItem for the outline to appear.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class ColourByPainter extends ItemRenderer
{

	///////////// Members

	final private AxisPaneView view;

	///////////// Constructor

	public ColourByPainter(AxisPaneView view) {
		super(view);
		// Kept in a typed field so that the label, options, overlay, textStyle and ratio it
		// exposes can be read directly.
		this.view = view;
	}

	///////////// Cached paints

	private Color measurePaint = null;
	/**
	 * Both caches start null and are filled by ensureFieldPaint and ensureMeasurePaint. Nothing
	 * here resets them, so a painter keeps the first colour it computes for its node.
	 */
	private Color fieldPaint = null;

	///////////// Selections

	private boolean highlighted = false;

	/**
	 * Only fillCell reads this flag, and it stays as set across later paints until changed.
	 */
	void setHighlighted(boolean highlighted) {

		this.highlighted = highlighted;
	}

	///////////// Render

	@Override
	protected Paint segmentPaint(Graphics2D graphics2D, int pi, Paint defaultPaint) {
		return null;
	}

	/**
	 * Of the parameters, only defaultPaint is used, and the cell rectangle comes from
	 * cellBounds(state.cell) instead of boundB.
	 */
	@Override
	protected void paintItem(Graphics2D graphics2D, Rectangle boundB, Rectangle clipR, Paint defaultPaint, Paint[] segmentPaintArray, boolean upward, boolean monadicMode, boolean hovered) {

		// Drawing goes to a copy of the context that is disposed at the end, so the paint, colour
		// and stroke set by fillCell do not carry over to the caller's context.
		graphics2D = (Graphics2D)graphics2D.create();

		// clear background
		{
			final Paint paint = pickPaint(defaultPaint);
			fillCell(graphics2D, paint);

			// Text is drawn only when the view has a label and showValues is on, and
			// valueTextColour returns null for blank nodes, which then get no text.
			if (view.getLabel() != null && view.getOptions().style.showValues) {
				Color c = valueTextColour(paint);
				if (c != null) {
					graphics2D.setColor(c);
					view.getLabel().paintText(graphics2D);
				}
			}
		}

		graphics2D.dispose();
	}

	/**
	 * Priority order is selection colour, then the blank colour for missing or blank nodes, then
	 * the default style colour when disabled. With no colour-by, or for a total node while
	 * colourTotals is off, it returns null and fillCell skips the fill. For FIELD and
	 * MEASURE_VALUE the matching cache is filled and may be returned depending on getSharedItems,
	 * and defaultPaint is the fallback.
	 */
	private Paint pickPaint(Paint defaultPaint) {
		final Bean[] flags = AxisPaneView.getSharedItems();
		if (state.selected.isOn()) return Palette.selection;
		if (getNode().isMissing() || getNode().isBlank()) return Palette.blank;

		if (state.disabled.isOn()) {
			return ColorStyle.defaultColor;
		}

		ColourByOptions colourBy = state.getOptions().userViewColourBy;
		ColourByType colourByType = colourBy.colourByType;

		if (colourByType == ColourByType.NONE) {
			return null;
		}

		if (!colourBy.colourTotals && getNode().isTotal(false)) {
			return null;
		}

		if (colourByType == ColourByType.FIELD) {
			ensureFieldPaint();
			if (flags == null) {
				// fieldPaint can still be null here when the overlay has no markers, in which case
				// the cell gets no fill.
				return fieldPaint;
			}
		}
		if (colourByType == ColourByType.MEASURE_VALUE) {
			ensureMeasurePaint();
			if (flags == null) {
				return measurePaint;
			}
		}
		return defaultPaint;
	}

	/**
	 * A null paint skips the fill, but the highlight outline is still drawn in the accent colour
	 * with a 3-pixel stroke centred on the bounds edge.
	 */
	private void fillCell(Graphics2D graphics2D, Paint paint) {
		Rectangle boundB = cellBounds(state.cell);

		if (paint != null) {
			graphics2D.setPaint(paint);
			graphics2D.fill(boundB);
		}
		if (highlighted) {
			graphics2D.setColor(ColorStyle.accentColor);
			graphics2D.setStroke(new BasicStroke(3f));
			graphics2D.draw(boundB);
		}
	}

	/**
	 * Selected non-blank cells get white text, and blank cells get null, so no text. In all other
	 * cases the view's text colour is passed through ColorUtil.ensureContrast when the fill is a
	 * plain Color, while gradient or other Paint fills and a null fill leave it unchanged.
	 */
	private Color valueTextColour(Paint paint) {
		if (!getNode().isBlank() && state.selected.isOn()) {
			return Color.WHITE;
		}

		if (getNode().isBlank()) {
			return null;
		}
		else {
			Color textColour = view.textStyle.colour;

			if (paint != null && paint instanceof Color) {
				textColour = ColorUtil.ensureContrast(
						(Color)paint,
						textColour);
			}

			return textColour;
		}
	}

	/**
	 * Computes the field colour once from the overlay's markers, using the pending data table,
	 * this node and the gradient and totals options. When the overlay has no markers the cache
	 * stays null and the lookup is tried again on the next paint.
	 */
	private void ensureFieldPaint() {
		if (fieldPaint != null) {
			return;
		}
		OverlayDisplay dataItem = view.overlay;
		ColourByOptions colourBy = state.getOptions().userViewColourBy;

		if (dataItem.getMarkers() != null) {
			DataTable2 pendingDataTable = getSource().getPendingTable();
			this.fieldPaint = dataItem.getMarkers().getColour(
					pendingDataTable,
					getNode(),
					colourBy.gradientType,
					colourBy.colourTotals,
					colourBy.colourTotalsSeparately
					);
		}
	}

	/**
	 * Works like ensureFieldPaint but uses the overlay's decorations and also passes view.ratio. A
	 * null decorations object leaves the cache empty for a retry.
	 */
	private void ensureMeasurePaint() {
		if (measurePaint != null) {
			return;
		}

		OverlayDisplay dataItem = view.overlay;
		ColourByOptions colourBy = state.getOptions().userViewColourBy;

		if (dataItem.getDecorations() != null) {
			DataTable2 pendingDataTable = getSource().getPendingTable();
			this.measurePaint = dataItem.getDecorations().getColor(
					pendingDataTable,
					getNode(),
					colourBy.gradientType,
					colourBy.colourTotals,
					colourBy.colourTotalsSeparately,
					view.ratio
					);
		}
	}

	///////////// ItemRenderer properties

	@Override
	protected boolean isOpaqueCell() {
		return true;
	}

	@Override
	protected boolean isCustomPainted() {
		return true;
	}

	@Override
	protected boolean isLabelPainted() {
		return true;
	}

}
