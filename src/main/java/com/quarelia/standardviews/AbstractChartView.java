/*
 * Turns a model of single slots and slot groups, a per-item value source and chart geometry into a
 * tree of painter nodes for an animated chart view. updateModel hands the three inputs to
 * applyModel, which stores them and calls relayout. relayout measures labels, shrinks the view
 * into a plot area, builds the ViewTransform and starts a transition to the default painter.
 * getDefaultPainter returns null until that transform exists, and otherwise gathers one named
 * ViewGroup per kind of element; the accept hooks let subclasses choose which elements appear.
 * cellValueOf turns items into tag keys, and resolveKey turns a hit-tested tag back into an item
 * for itemAt.
 */
package com.quarelia.standardviews;

import com.quarelia.Fonts;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.util.Messages;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Most element groups start empty because their accept hooks return false; a subclass turns on the
 * parts it draws by overriding those hooks, while connectors and sorted rows are accepted by
 * default.
 */
public abstract class AbstractChartView extends TransitionView {

	/**
	 * Compare two Items, order by value
	 * 
	 * @param a
	 * @param b
	 * @return -1 if a's value > b's value, 1 if a's value < b's value,
	 *         otherwise compareTo
	 */
	protected int compareByValue(SlotGroup a, SlotGroup b) {
		// Larger values sort first. With values 5 for a and 3 for b, the result is -1, so a comes
		// before b.
		double valueA = valueSource.getValue(a);
		double valueB = valueSource.getValue(b);
		if (valueA > valueB)
			return -1;
		if (valueA < valueB)
			return 1;
		// A tie must never return 0 for two different groups, because sortedRows puts groups into
		// a TreeSet and the set would keep only one of them.
		return a.compareTo(b); // Always need a unique order
	}

	/**
	 * Built from this view and used only by sortedRows to order the model's groups.
	 */
	private final Comparator comparator = new ComparatorAdapter( this );


	/**
	 * Returns false when the model, value source and chart data all equal the current ones; the
	 * view then only restarts the default transition, and only if keepAnimation is set.
	 */
	protected boolean updateModel( ColumnSubsets model, ValueMap valueSource, AbstractShapeView chartData, boolean keepAnimation, int animationDuration) {
		boolean ok = applyModel(model, valueSource, chartData, animationDuration);
		if (!ok) {
			if (keepAnimation)
				transitionToDefault(animationDuration);
			return ok;
		}
        relayout(animationDuration);
		return ok;
	}

	protected String labelText(Slot slot) {
		return slot.toString();
	}

	protected NumberFormat numberFormat() {
		return SizeAndTimeFormatter.getCurrent().getNumberFormat();
	}

	/**
	 * A null label text means the slot gets no label, and connectors then skips that slot.
	 */
	protected StyledText createLabel(final Slot slot, final double value) {
		final String label = labelText(slot);
		if (label == null)
			return null;
		else
			return new LabelledNumberFormat(
					Fonts.getDefaultFont(),
					label,
					value,
					numberFormat());
	}

	protected StyledText createBarLabel( final SlotGroup group, final double value) {
		// The "none" group is labelled with the message looked up through table entry 8 plus its
		// value; every other group shows only the formatted number.
		if (group.isNone()) 
			return new LabelledNumberFormat(
					Fonts.getDefaultFont(),
					Messages.getMessage(stringTable[8]),
					value,
					numberFormat());
		else
			return new NumberLabel(
					Fonts.getDefaultFont(),
					value,
					numberFormat());
	}

	protected ColumnSubsets model;
	protected ValueMap valueSource;
	private AbstractShapeView chartData;
	private ViewTransform layout;
	/**
	 * Both are recomputed by every relayout; connectors grows the target box by padding, so it
	 * needs a prior relayout.
	 */
	private int labelHeight = 0, padding = 0;
	private Rectangle plotBounds;
	private boolean compact = false;

	protected static final String headerText, footerText, xAxisTitle, yAxisTitle,
		emptyText,
		noDataText,
		warningText,
		tooltipFormat,
		hintText,
		errorText,
		prefixText,
		suffixText;
	/**
	 * Holds 25 strings that are used only by fixed index, mostly as names of the painter groups
	 * and as tag keys.
	 */
	private static final String[] stringTable;
	static {
		final String[] out = new String[25];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char pieceLength = 18;
		int pos = -1;
		int key = 85;
		boolean secondBlock = false;
		// Each pass cuts a piece of pieceLength characters and XORs each character with the key
		// mixed with one of seven constants chosen by index mod 7. The character after the piece
		// gives the next piece's length, and when the first block runs out the loop restarts once
		// on the second block with its own length and key.
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + pieceLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= (key ^ ((index % 7) == 0 ? 'h' : ((index % 7) == 1 ? 'K' : ((index % 7) == 2 ? 'W' : ((index % 7) == 3 ? 8 : ((index % 7) == 4 ? 't' :((index % 7) == 5 ? 'z' : 'Z')))))));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += pieceLength) < encodedLength) {
				pieceLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			// Second encoded block uses another piece length and key
			encoded = "";
			encodedLength = encoded.length();
			pieceLength = 11;
			pos = -1;
			key = 93;
			secondBlock = true;
		}
		stringTable = out;

		xAxisTitle = out[15];
		emptyText = out[7];
		yAxisTitle = out[17];
		headerText = out[23];
		noDataText = out[4];
		tooltipFormat = out[14];
		suffixText = out[13];
		footerText = out[1];
		errorText = out[19];
		prefixText = out[0];
		warningText = out[20];
		hintText = out[18];
	}

	/**
	 * A Slot maps to its row key, which is the slot itself unless rowKey is overridden. Any other
	 * item is cast to SlotGroup and maps to the set of its members' keys, so another ItemKey type
	 * throws ClassCastException.
	 */
	protected final Object cellValueOf(final ItemKey miKey) {
		return
		miKey instanceof Slot? // id, default representation
				rowKey((Slot)miKey)
				: columnKeys((SlotGroup)miKey);
	}

	private Set toKeySet(Collection itemKeys) {
		Set result = new HashSet();
		for (Iterator it = itemKeys.iterator(); it.hasNext();)
			result.add(cellValueOf((ItemKey) (Slot)it.next())); 
		return result;
	}

	protected final Set columnKeys(SlotGroup mi) {
		return toKeySet(mi.members);
	}

	protected final Set rowKeys(SlotGroup mi) {
		return toKeySet(mi.others);
	}

	protected final Object pairKey(SlotGroup mi) {
		// The two-element list [column keys, row keys] is the tag sortedRows gives its bars; the
		// List branch of resolveKey recognises it.
		return Arrays.asList(new Object[] {columnKeys(mi), rowKeys(mi)});
	}

	protected Object rowKey(Slot rowSlot) {
		return rowSlot;
	}

	protected Slot asRowKey(Object tag) {
		return (Slot)tag;
	}

	/** finds the ItemKey identified by the given tag */
	protected final ItemKey resolveKey(final Object tag) {
		// A two-element list of two HashSets resolves through its first element alone, the column
		// keys; if that fails, the list falls through to the later checks.
		if (tag instanceof List) {
			final List p = (List)tag;
			if (p.size() == 2) {
				final Object columnKey = p.get(0);
				final Object rowKey = p.get(1);
				if (columnKey instanceof HashSet && rowKey instanceof HashSet) {
					ItemKey k = resolveKey(columnKey); 
					if (k != null)
						return k;
				}
			}
		}
		// Resolves every member recursively, returning null as soon as one member cannot be
		// resolved, and returns the rebuilt group only when the model already contains an equal
		// group.
		if (tag instanceof HashSet) {
			final HashSet keySet = (HashSet)tag;
			final Set members=new HashSet(keySet.size());
			for (final Iterator iter = keySet.iterator(); iter.hasNext();) {
				final Object object = iter.next();
				final ItemKey resolved = resolveKey(object);
				if (resolved == null)
					return null;
				members.add(resolved);
			}
			final SlotGroup mi = new SlotGroup(model,members);
			if (model.groups.contains(mi))
				return mi;
		}
		// Every other tag is taken as a row key and cast to Slot.
		return asRowKey(tag);
	}

	public ViewNode findNode(ItemFilter f) {
		// Returns null when there is no filter or nothing has been painted yet.
		if (f == null)
			return null;
		NodeTree p = getCurrentPainter();
		if (p == null)
			return null;
		return p.findMatching(f);
	}

	protected void relayout(int animationDuration) {
		// Without chart data, plotBounds, labelHeight and layout keep their earlier values, so
		// applyModel clears layout first.
		if (chartData == null)
			return;
		// First-cut rectangle bounds
		final Rectangle outer = new Rectangle(getSize());

		// Next, shrink to create padding
		plotBounds = new Rectangle(outer);
		int sz = Math.min(plotBounds.width, plotBounds.height);
		// The inset is 1/40 of the shorter side, kept between 5 and 30 and then capped at a third
		// of that side. A 400x300 view gets min(max(5, 7), 30) = 7, so plotBounds becomes 386x286;
		// a 12x12 view gets 5, which is then capped at 4.
		int inset = Math.max(5, Math.min(sz / 40, 30));
		inset = Math.min(inset, Math.min(plotBounds.width, plotBounds.height) / 3);
		plotBounds.grow(-inset, -inset);


		// Work out how much text space we need for labels
		labelHeight = 0;
		// The huge wrap area keeps labels from being forced onto extra lines, so the loop measures
		// the tallest natural height over all single labels.
		final Rectangle textArea = new Rectangle(0,0,10240,10240);
		for (Iterator si = model.iterateSingles(); si.hasNext();) {
			final Slot s = (Slot) si.next();
			final StyledText view = createLabel(s, valueSource.getValue(s));
			if (view == null)
				continue;

			// Use the maximum label height
			final Point origin = new Point(0, 0);
			final TextFlowLayout wrapper = new TextFlowLayout(
					textArea, // Used to wrap
					origin, 
					true,
					2,
					false,
					false,
					view.font,
					false,
					false
			);

			WrappedText wrappedText = wrapper.layoutText(view.getText());
			if (wrappedText !=null && wrappedText.hasLayouts()) {
				Rectangle bounds = wrappedText.getBounds();
				labelHeight = Math.max(labelHeight, bounds.height);
			}
		}

		labelHeight++; // add 1 pixel

		// Set the amount of empty space around the outside of the plot bounds
		// fraction of our width or height of whole view area (not chart area)
		padding = (int)(Math.min(outer.width, outer.height) * 0.03);
		// Padding is 3% of the shorter outer side. With a 400x300 view, padding is 9; with
		// labelHeight 16, EmptyY is 25 and EmptyX is min(16*4 + 9, 60) = 60.
		int EmptyY = labelHeight + padding;
		int EmptyX = (int) Math.min(labelHeight * 4 + padding, outer.width * 0.15);

		// Discards width for y-axis labels and bar labels
		// Discards height for labels for x-axis
		final Rectangle newBounds = new Rectangle(plotBounds);
		newBounds.grow(-EmptyX, -EmptyY);
		// The transform maps chart data into newBounds within the full view area; compact is
		// passed through, which is why setCompact re-runs relayout.
		layout = new ViewTransform(chartData, newBounds, outer,compact);

		transitionToDefault(animationDuration);
	}

	private boolean applyModel(ColumnSubsets model, ValueMap valueSource, AbstractShapeView chartData, int animationDuration) {
		// Returning false here skips the relayout, so repeating an unchanged model costs no new
		// layout.
		if (ValueUtils.equalObjects(model, this.model) && 
				ValueUtils.equalObjects(valueSource, this.valueSource) && 
				ValueUtils.equalObjects(chartData, this.chartData))
			return false; // No change
		this.model = model;
		this.valueSource = valueSource;
		this.chartData = chartData;
		// Clearing layout first means getDefaultPainter yields null when the new chart data is
		// null, rather than reusing the previous transform.
		layout = null;

		// Trigger layout update ... 
		relayout(animationDuration);

		return true;
	}

	@Override
	public void doLayout() {
		// Re-runs the layout on each container layout pass, such as a resize, with a 500 ms
		// transition.
		int animationDuration = 500;
		relayout(animationDuration);
	}

	public final void setCompact(final boolean compact) {
		// Setting the same value again does nothing, so repeated calls do not restart the
		// animation.
		if (this.compact == compact) return;
		this.compact = compact;
		int animationDuration = 500;
		relayout(animationDuration);
	}

	@Override
	protected NodeTree getDefaultPainter() {
		// No transform means no chart, so no painter tree is built.
		if (layout == null)
			return null;
		NodeTree result = new NodeTree();

		result.addChild(rowLabels());
		result.addChild(columnLabels());

		result.addChild(totalLabel());
		result.addChild(summaryLabel());

		result.addChild(rowTags());
		result.addChild(bars());

		result.addChild(topMarkers());
		result.addChild(rowRanges());

		result.addChild(connectors());
		result.addChild(sortedRows());
		return result;
	}
	private ViewGroup rowLabels() {
		// One keyed shape per single slot that the transform can place; slots without a range get
		// no node.
		final ViewGroup view = new ViewGroup(stringTable[10]);
		for (Iterator iter = model.iterateSingles(); iter.hasNext();) {
			final Slot slot = (Slot) iter.next();
			final ShapeItem transformed =
				layout.transformRange(slot);
			if (transformed == null)
				continue;
			final List tag =
				Arrays.asList(new Object[] {layout, slot});
			final KeyedShape keyedShape =
				new KeyedShape(tag, transformed.shape);
			final ShapeItem painter = new ShapeItem(keyedShape);
			final ExtendedView keyedPainterView =
				new ExtendedView(cellValueOf(slot), null, painter);
			view.addChild(keyedPainterView);
		}
		return view;
	}

	private ViewGroup columnLabels() {
		final ViewGroup view = new ViewGroup(stringTable[1]);
		// One include/exclude node per group, built from its member keys and the keys of its other
		// slots.
		for (final Iterator iter = model.iterateGroups(); iter.hasNext();) {
			final SlotGroup mi = (SlotGroup) iter.next();
			view.addChild(
					new IncludeExcludeShape(cellValueOf(mi),
							null,
							columnKeys(mi),
							rowKeys(mi)));
		}
		return view;
	}

	private StyledShape totalLabel() {	
		// Covers the whole target area of the current transform, keyed by table entry 2.
		return new ExtendedView(
				stringTable[2],
				null,
				new ShapeItem(layout.getTargetBounds()));
	}

	private StyledShape rowLabelItem(Slot rowItem) {
		final Object key = cellValueOf(rowItem);
		// The cell key is passed both as the node key and as the last argument, along with table
		// entry 23.
		return new ChainedLookup(
				key,
				null,
				stringTable[23],
				key);
	}

	private StyledShape rowEditorItem(Slot rowItem) {
		PopupOwner blender = new PopupOwner( this );
		final Object key = cellValueOf(rowItem);
		return new LineShape(key, blender);
	}

	private StyledShape columnItem(SlotGroup mi) {
		final Object key = cellValueOf(mi);
		StyleBlender blender;
		// The "none" group gets its own blender; every other group gets a value-change blender.
		if (mi.isNone()) {
			blender = new NoneItemBlender(this);
		} else {
			blender = new ValueChangeAdapter(this);
		}
		return new ChainedLookup(
				key,
				blender,
				stringTable[12],
				key);
	}

	private StyledShape emptyItem(final Object key) {
		// Covers the keys of all singles in the model, so the node spans every single slot at
		// once.
		return new UnionShape(key, null, toKeySet(model.singles));
	}

	protected ViewGroup markers() {
		ViewGroup result = new ViewGroup(stringTable[24]);
		for (Iterator si = model.iterateSingles(); si.hasNext();) {
			final Slot s = (Slot) si.next();
			final ShapeItem shape = layout.transformRange(s);
			if (shape == null)
				continue;
			StyledShape painter = rowLabelItem(s);
			// Only slots with a transformed range reach this hook, and by default none are
			// accepted.
			if (acceptMarker(s, painter)) result.addChild(painter);
		}
		return result;
	}

	protected boolean acceptMarker(Slot s, StyledShape painter) {
		return false;
	}

	protected ViewGroup topMarkers() {
		ViewGroup result = new ViewGroup(stringTable[11]);
		for (Iterator si = model.iterateSingles(); si.hasNext();) {
			final Slot s = (Slot) si.next();
			final ShapeItem shape = layout.transformRange(s);
			if (shape == null)
				continue;
			StyledShape painter = rowLabelItem(s);
			if (acceptTopMarker(s, painter)) result.addChild(painter);
		}
		return result;
	}

	protected boolean acceptTopMarker(Slot s, StyledShape painter) {
		return false;
	}

	protected ViewGroup bars() {
		ViewGroup result = new ViewGroup(stringTable[6]);
		for (Iterator si = model.iterateSingles(); si.hasNext();) {
			final Slot s = (Slot) si.next();
			final ShapeItem shape = layout.transformRange(s);
			if (shape == null)
				continue;
			StyledShape painter = rowEditorItem(s);
			if (acceptBar(s, painter)) result.addChild(painter);
		}
		return result;
	}

	protected boolean acceptBar(Slot s, StyledShape painter) {
		return false;
	}

	protected ViewGroup connectors() {
		// The box is the target area grown by padding; its four edges are where connector lines
		// end and where label space is cut.
		Rectangle box = layout.getTargetBounds().getBounds();
		box.grow(padding, padding);

		// chartCentre is made once and shared by all slots.
		Point2D.Double chartCentre = new Point2D.Double(box.getCenterX(), box.getCenterY());
		Line2D.Double cap = new Line2D.Double(
				box.x, box.y, // Top edge
				box.x + box.width, box.y);
		Line2D.Double baseline = new Line2D.Double(
				box.x, box.y + box.height, // Bottom edge
				box.x + box.width, box.y + box.height);
		Line2D.Double leftline = new Line2D.Double(
				box.x, box.y, // Left edge
				box.x, box.y + box.height);
		Line2D.Double rightline = new Line2D.Double(
				box.x + box.width, box.y, // Right edge
				box.x + box.width, box.y + box.height);

		ViewGroup result = new ViewGroup( stringTable[3]);
		for (Iterator si = model.iterateSingles(); si.hasNext();) {
			final Slot s = (Slot) si.next();
			final StyledText view = createLabel(s, valueSource.getValue(s));
			if (view == null)
				continue;

			final ShapeItem shape = layout.transformRange(s);

			if (shape == null)
				continue;

			// Shift the centre down a pixel for each connector
			chartCentre.y += 1.0;

			final Point2D.Double centrePoint = new Point2D.Double( shape.getBounds().getCenterX(), shape.getBounds().getCenterY());

			final Point2D anchor;
			Point2D anchorPoint;
			final Point2D.Double drawnFrom;
			final ShapeItem original = layout.inverseTransformShape(shape);
			final Point2D realChartCentre = layout.inverseTransformPoint(chartCentre);
			// The farthest point is searched in chart coordinates, on the untransformed shape
			// against the centre mapped back, and then mapped forward to screen as the anchor.
			final Point2D farPoint = ShapeGeometry.farthestPoint(original.shape,realChartCentre);
			anchor = layout.transformPoint(farPoint);
			if (anchor == null)
				continue;

			drawnFrom = new Point2D.Double(
					anchor.getX(), anchor.getY()
			);

			final Line2D.Double angleSegment = // Connector from the shape's centre
				new Line2D.Double(
						centrePoint,
						anchor
				);

			//extend line away from centre to remove edge. 
			double deltax = angleSegment.x2-angleSegment.x1;
			double deltay = angleSegment.y2-angleSegment.y1;
			double length = Math.sqrt(deltax*deltax +deltay*deltay);
			if (length == 0) continue;
			// Stretches the segment to well past the box: with a 200x100 box and length 20, factor
			// is 20 and the end moves a further 400 pixels along the same direction.
			double factor = Math.max(box.width, box.height)*2 / length;
			angleSegment.x2 = angleSegment.x2 + (deltax*factor);
			angleSegment.y2 = angleSegment.y2 + (deltay*factor);

			//Need to also limit the sides of the chart for the labels which appear in the corners
			Rectangle spaceForLabel = new Rectangle(plotBounds);
			// Edges are tested top, bottom, left, right, and the first one crossed wins. The label
			// space is plotBounds cut at the crossing: if plotBounds starts at y = 10 and the top
			// edge is hit at y = 40, the label gets a height of 30 above that point.
			if (cap.intersectsLine(angleSegment)) {
				anchorPoint = ShapeGeometry.lineIntersection(cap, angleSegment);
				spaceForLabel.height = (int) anchorPoint.getY() - spaceForLabel.y;
			} else if (baseline.intersectsLine( angleSegment)) {
				anchorPoint = ShapeGeometry.lineIntersection(baseline, angleSegment);
				spaceForLabel.height = spaceForLabel.y + spaceForLabel.height - (int)anchorPoint.getY();
				spaceForLabel.y = (int)anchorPoint.getY();
			} else if (leftline.intersectsLine( angleSegment)) {
				anchorPoint = ShapeGeometry.lineIntersection(leftline, angleSegment);
				spaceForLabel.width = (int) anchorPoint.getX() - spaceForLabel.x;
			} else if (rightline.intersectsLine( angleSegment)) {
				anchorPoint = ShapeGeometry.lineIntersection(rightline, angleSegment);
				spaceForLabel.width = spaceForLabel.x + spaceForLabel.width - (int) anchorPoint.getX();
				spaceForLabel.x = (int)anchorPoint.getX();
			} else {
				// A segment that crosses no edge yields no connector.
				continue;
			}
			final Line2D.Double limitedSegment = new Line2D.Double(drawnFrom, anchorPoint);

			//Make lines just under length to avoid border issue
			deltax = limitedSegment.x2-limitedSegment.x1;
			deltay = limitedSegment.y2-limitedSegment.y1;
			length = Math.sqrt(deltax*deltax +deltay*deltay);
			if (length > 0) {
				// Pulls the end back exactly 3 pixels toward the anchor: with a length of 30,
				// factor is 0.1.
				factor = 3 / length;
				limitedSegment.x2 = limitedSegment.x2 - (deltax*factor);
				limitedSegment.y2 = limitedSegment.y2 - (deltay*factor);
				anchorPoint = limitedSegment.getP2();
			}

			FilteredStyleBlender blender = new FilteredStyleBlender(this);
			// The node is keyed by the row key, not by the cell key.
			ViewState painter = new ViewState(rowKey(s), blender);
			painter.text = view;
			painter.bounds = spaceForLabel;
			painter.origin = new Point((int) anchorPoint.getX(), (int) anchorPoint.getY());
			painter.anchor = new Point((int) anchor.getX(), (int) anchor.getY());
			if (acceptConnector(s, painter)) result.addChild(painter);
		} // each data row
		return result;
	}

	protected boolean acceptConnector(Slot s, ViewState painter) {
		// Only labelled connectors are kept, and each gets a black border.
		if (painter.text == null) {
			return false;
		}
		painter.borderColor = Color.BLACK;
		return true;
	}

	protected ViewGroup rowTags() {
		// One column item per group, kept only when acceptRowTag allows it.
		ViewGroup result = new ViewGroup( stringTable[9]);	
		for (Iterator gi = model.iterateGroups(); gi.hasNext();) {
			final SlotGroup mi = (SlotGroup) gi.next();
			StyledShape view = columnItem(mi);
			if (acceptRowTag(mi, view)) result.addChild(view);
		}
		return result;
	}

	protected boolean acceptRowTag(SlotGroup row, StyledShape view) {
		return false;
	}
	protected ViewGroup rowRanges() {
		// Built the same way as rowTags, from columnItem, but filtered by its own hook and stored
		// under table entry 21.
		ViewGroup result = new ViewGroup( stringTable[21]);	
		for (Iterator gi = model.iterateGroups(); gi.hasNext();) {
			final SlotGroup mi = (SlotGroup) gi.next();
            final StyledShape painter = columnItem(mi);
            if (acceptRowRange(mi, painter)) result.addChild(painter);
		}
		return result;
	}

	protected boolean acceptRowRange(SlotGroup row, StyledShape view) {
		return false;
	}

	protected ViewGroup sortedRows() {
		ViewGroup r = new ViewGroup(stringTable[5]);
		// The TreeSet orders groups highest value first through the comparator, and relies on
		// compareByValue never reporting two distinct groups as equal.
		SortedSet sortedGroups = new TreeSet(comparator);
		sortedGroups.addAll(model.groups);
		for (Iterator gi = sortedGroups.iterator(); gi.hasNext();) {
			final SlotGroup mi = (SlotGroup) gi.next();
			// Groups whose label is null are left out of the sorted bars.
			final StyledText view = createBarLabel(mi, valueSource.getValue(mi));
			if (view == null)
				continue;
			final Object cellValue = cellValueOf(mi);
			final Object pairKey = pairKey(mi);
			final Logger2 blender = new Logger2(this);
			final InsetRectangleView painter;

			// Keyed by pairKey, so itemAt on a bar gets back the list that resolveKey maps to its
			// group.
			painter =
				new InsetRectangleView(
						pairKey,
						blender,
						stringTable[1],
						cellValue,
						mi.isNone());

			painter.text = view;
			if (acceptSortedRow(mi, painter)) r.addChild(painter);
		}
		return r;
	}

	protected boolean acceptSortedRow(SlotGroup mi, RoundedRectangleView painter) {
		// Every sorted bar is accepted by default and gets a black border.
		painter.borderColor = Color.BLACK;
		return true;
	}

	protected StyledShape overallLabel() {
		// Keyed by table entry 22 and, like summaryLabel, spans all single slots.
		final Object cellValue = stringTable[22];
		return emptyItem(cellValue);
	}

	protected StyledShape summaryLabel() {
		final Object cellValue = stringTable[16];
		return emptyItem(cellValue);
	}

	public ItemKey itemAt(final Point p) {
		// Returns null when there is no point, nothing has been painted, or nothing was hit;
		// otherwise the hit tag is mapped back to a slot or group.
		if (p == null)
			return null;
		NodeTree painter = getCurrentPainter();
		if (painter == null)
			return null;
		Object tag = painter.findAt(p);
		if (tag == null)
			return null;
		return resolveKey(tag);
	}
}
