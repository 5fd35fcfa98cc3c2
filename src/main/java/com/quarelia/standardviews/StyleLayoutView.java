/*
 * When the layout's style options select a linear layout, places the items at the deepest axis
 * level with SortedTagLayout inside a content rectangle. It records the furthest right and bottom
 * edges reached, plus the bounds of a visible item. The constructor sizes the content area from
 * the panel's preferred size, grown by each layout box, then forces at least 5000 pixels along one
 * axis depending on the layout type. With linear layout off, accept rejects every attribute and
 * layoutItem returns at once, so the getters keep their initial values.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.LayoutBox;
import com.quarelia.util.Errors;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

public class StyleLayoutView extends BaseView {

	private final VisualisationView context;
	private boolean styleEnabled;
	private java.awt.Dimension contentSize;
	private int maxX = 0;
	private int maxY = 0;
	private Rectangle visibleBounds;
	private static final String viewName;

	static {
		// Decode the encoded constant
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 101;
				break;
			case 4:
				mask = 30;
				break;
			case 5:
				mask = 118;
				break;
			default:
				mask = 71;
				break;
			}
			chars[i] ^= 60 ^ mask;
			i++;
		} while (i < chars.length);
		viewName = new String(chars).intern();
	}

	public int getMaxX() {
		return maxX;
	}

	public int getMaxY() {
		return maxY;
	}

	public Rectangle getVisibleBounds() {
		return visibleBounds;
	}

	public StyleLayoutView(final VisualisationView context, final ChartPanel panel) {
		super(viewName, panel.renderer.schema, panel.getSpec());
		this.context = context;
		final TagOptions tagOptions = context.getLayout().tagOptions;
		// styleEnabled is fixed here; when it is false, contentSize stays null, so every later use
		// must check the flag first.
		styleEnabled = tagOptions.styleOptions.isLinearLayout();
		if (!styleEnabled)
			return; // Will do nothing in all methods

		// Calc the required size for the content
		contentSize = panel.getPreferredSize();
		for (final LayoutBox box : panel.renderer.getItems()) {
			// Each box receives the running size and returns a new one, so the final size reflects
			// every box in order.
			contentSize = box.preferredSize(null, contentSize);
		}
		if (tagOptions.styleOptions.layout == LayoutType.COLUMN) {
			// For example, a column layout with a computed width of 1200 ends up 5000 wide while
			// its height is kept.
			contentSize.width = Math.max(5000, contentSize.width);
		}
		else {
			contentSize.height = Math.max(5000, contentSize.height);
		}
	}

	@Override
	protected boolean accept(final Attribute2 attribute) {
		return styleEnabled;
	}

	@Override
	protected void layoutItem(final Attribute2 attribute, int depth, final ItemSelection family) {
		if (!styleEnabled)
			return;

		// Only the last axis level is laid out; shallower depths return without placing anything.
		if (depth < items.size() - 1)
			return;

		// The post-increment passes the current depth to getAxisView.
		final ItemSelection title = model.getAxisView(attribute, depth++);
		// Create a layout for each item in the selection
		final ArrayList<ShapeLayout> renders = new ArrayList<ShapeLayout>();
		for (int i = 0; i < family.count; i++) {
			Errors.enforceNoStall();
			final Attribute2 finalAttribute = title.mapItem(attribute, i);
			final ShapeLayout render = new ShapeLayout(finalAttribute);
			// Excluded items are dropped before layout, so they neither get a shape nor extend
			// maxX or maxY.
			if (!render.owner.isExcluded())
				renders.add(render);
		}
		if (renders.size() > 0) {
			final WeightedCache sizer = context.getSizeBy();
			// A fresh rectangle at the origin gives each family the full content area on every
			// call.
			final Rectangle bounds = new Rectangle(contentSize);
			new SortedTagLayout(renders, context, null, bounds, sizer).layoutTags(renders);
			for (final ShapeLayout item : renders) {
				final Shape shape = item.getShape();
				if (shape == null) {
					continue;
				}
				if (item.owner.isVisible()) {
					if (!item.owner.getParent().isCollapsed()) {
						// This is overwritten by each qualifying item, so it ends as the bounds of
						// the last visible item whose parent is expanded.
						visibleBounds = shape.getBounds();
					}
				}
				// maxX and maxY only grow, accumulating across calls from their initial zero.
				final int mX = shape.getBounds().x + shape.getBounds().width;
				final int mY = shape.getBounds().y + shape.getBounds().height;
				maxX = Math.max(mX, maxX);
				maxY = Math.max(mY, maxY);
			}
		}

	}
}
