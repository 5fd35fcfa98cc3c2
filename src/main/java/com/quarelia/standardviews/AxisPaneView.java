/*
 * A chart pane for one axis item (its unit). Each instance adds its ratio to the layer's weight
 * bucket for the unit's sort key. relayout turns the unit's description into a wrapped label,
 * anchored by the pane alignment and made bold when an axis sort matches. paint uses that bucket's
 * weighted score to decide whether to draw, then paints the label through a ColourByPainter before
 * the children. Hit testing and hit collection both answer with the pane itself rather than any
 * child shape.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.TextStyle;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.Alignment;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AxisSortOptions;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.util.IntRectangle;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class AxisPaneView extends CompositeView {

	final OverlayDisplay overlay;
	private final ColourByPainter labelRenderer;

	private WrappedText label = null;

	final double ratio;

	/** The style of the pane's label text (dark by default; the painter sets it off against the cell's fill). */
	final TextStyle textStyle = new TextStyle();

	/**
	 * Panes that share a sort key add their ratios into the same bucket; paint later reads that
	 * bucket's weighted score back for the same key.
	 */
	public AxisPaneView(AzaleaLayerRef context, OverlayDisplay overlay, double ratio) {
		super(context);

		this.overlay = overlay;

		this.ratio = ratio;
		this.context.weights.bucketKey(getUnit().getSortKey()).addWeight(ratio);

		labelRenderer = new ColourByPainter(this);

	}
	public static void setSharedItems(Bean[] sharedItems) {
		AxisPaneView.sharedItems = sharedItems;
	}
	public static Bean[] getSharedItems() {
		return sharedItems;
	}
	@Override
	protected Shape createOwnShape() {
		return bounds.toRectangle();
	}

	@Override
	protected boolean useOwnShape() {
		return false;
	}

	@Override
	protected void addChildrenTo(Rectangle clip, Rectangle Image, ArrayList<ChartHit> result) {

		// The pane adds itself, not its children, when its inner bounds overlap the second
		// rectangle; the clip is not consulted.
		if (innerBounds.overlaps(Image)) {
			result.add(this);
		}
	}

	@Override
	protected boolean hasOwnShape() {
		return false;
	}

	@Override
	protected ChartHit hitTest(Point2D.Float unit, Point2D.Float pixel, int depth, AzaleaScale scale) {
		// A hidden unit never takes a hit, even where the point lies inside the pane.
		if (getUnit().isHidden()) {
			return null;
		}
		if (innerBounds.contains(unit)) {
			return this;
		}
		return null;
	}

	private static Bean[] sharedItems;
	static {
		if (getSharedItems() != null) {
			setSharedItems(new Bean[4]);
		}
	}
	@Override
	public void paint(PaintPass pass, Graphics2D gr, Rectangle clip, Rectangle world, ItemFilter filter) {
		// The pane draws when its unit has no data item or the item is visible. An invisible item
		// draws only if it is empty and its bucket scores exactly 0: empty with score 0.0 draws,
		// empty with score 0.5 does not, and a non-empty invisible item never draws.
		boolean flag2 = false;
		BaseDataItem dataItem = getUnit().getDataItem();
		if (dataItem == null || dataItem.isVisible()) {
			flag2 = true;
		} else if (dataItem.isEmpty()) {
			Attribute2 itemPoint = getUnit().getSortKey();
			BucketInfo bucket = context.weights.bucketKey(itemPoint);
			double count = bucket.weightedScore(itemPoint);
			if (count == 0) {
				flag2 = true;
			}
		}
		if (flag2) {
			// The highlight is refreshed from the outline setting on every paint. The label
			// painter runs before super.paint, so children are drawn over it.
			labelRenderer.setHighlighted(isOutlineEnabled());
			labelRenderer.paint(pass, gr, clip, world);
			super.paint(pass, gr, clip, world, filter);
		}
	}

	@Override
	protected void paintFrame(PaintPass pass, Graphics2D gr, Rectangle clip, Rectangle world) {
		// do nothing
	}


	@Override
	public String getValueText() {
		return getFullText();
	}

	/** The item that this pane shows (its unit), by which the clipboard export finds the pane's cell. */
	Attribute2 getAttribute() {
		return getUnit();
	}

	WrappedText getLabel() {
		return label;
	}

	/** The options of the view that the pane belongs to. */
	SharedView getOptions() {
		return getMeasures();
	}

	@Override
	public void relayout(IntRectangle before, IntRectangle after) {
		// The shared items are read before the base relayout runs, and only whether they are null
		// matters below.
		Bean[] chartOptions = getSharedItems();
		super.relayout(before, after);
		Bean[] chartData = chartOptions;
		String labelText = AxisState.describe(this, false);
		// With no description, the label is cleared, and getLabel returns null until a later
		// relayout yields text.
		if (labelText == null) {
			label = null;
		} else {


			Point anchor;
			Rectangle labelBounds5 = after.toRectangle();

			int x;
			// The anchor x comes from the new bounds. With no shared items, LEFT uses the left
			// edge, CENTER the middle and any other alignment the right edge. With shared items
			// set, it is always the right edge: for x=10 and width=100 that gives 10, 60 or 110,
			// or always 110. The anchor y is the vertical middle.
			if (chartOptions == null && getMeasures().style.paneAlignment == Alignment.LEFT) {
				x = labelBounds5.x;
			} else if (chartOptions != null || getMeasures().style.paneAlignment != Alignment.CENTER) {
				x = labelBounds5.x + labelBounds5.width;
			} else {
				x = labelBounds5.x + labelBounds5.width / 2;
			}
			int y = labelBounds5.y + labelBounds5.height / 2;
			anchor = new Point(x, y);

			Font font = getMeasures().getDefaultFont();
			if (isSortedOnAxes()) {
				font = font.deriveFont(Font.BOLD);
			}
			// The whole new bounds serve as the layout area, the anchor above as the text anchor
			// and the pane's orientation as the flow direction.
			TextFlowLayout textFlowLayout = new TextFlowLayout(labelBounds5, anchor, isHorizontal(), 1, false, true, font, true, true);
			label = textFlowLayout.layoutText(labelText);
		}
	}

	private boolean isSortedOnAxes() {
		AxisSortOptions optionsH = getMeasures().sorting._sortAxisPaneH;
		AxisSortOptions optionsV = getMeasures().sorting._sortAxisPaneV;
		// The label turns bold when the horizontal sort options match the items flagged
		// selectedValue, or the vertical options match those flagged unselectedValue.
		return matchesSort(optionsH, FlagCodes.selectedValue) || matchesSort(optionsV, FlagCodes.unselectedValue);
	}

	private boolean matchesSort(AxisSortOptions sortOptions, int flags) {

		ChartItemList flagsRef = context.items;

		// Absent sort options never match, so no selection is built for them.
		if (sortOptions == null) {
			return false;
		}

		Attribute2 selection = buildSelection(flags);
		return sortOptions.matches(selection, flagsRef);
	}

	/**
	 * The unit's data items are taken by the same index as the layer's item list, so the unit's
	 * getItems array must be at least as long as that list. Items whose type matches the flag go
	 * into the unit's withItems result. When shared items are set, the loop ends after index 0, so
	 * at most the first item is considered.
	 */
	private Attribute2 buildSelection(int flag) {

		ChartItemList allItemsRef = context.items;

		Bean[] flag2 = getSharedItems();

		Attribute2 unitRef = getUnit();
		BaseDataItem[] dataRef = unitRef.getItems();

		ArrayList<BaseDataItem> resultData = new ArrayList<BaseDataItem>();
		for (int itemIndex = 0; itemIndex < allItemsRef.size(); itemIndex++) {
			boolean match = allItemsRef.matchesType(itemIndex, flag);
			if (match) {
				resultData.add(dataRef[itemIndex]);
			}
			if (flag2 != null) {
				break;
			}
		}
		return unitRef.withItems(resultData);
	}


}
