/*
 * Colours a chart's items according to its colour-by settings and fills the colour legend to
 * match. The first time the view becomes visible, applyColourBy gathers the axis-pane units under
 * the root node and passes them, with the model, legend layer, decorations and markers, to
 * applyColourScheme. That method builds either a three-stop gradient legend or one legend entry
 * per distinct field value. colourApplied limits this to once per instance. On attach the view may
 * show a help dialog and installs clipboard export, which reads primaryKey and getConfig; on
 * detach every axis-pane marker is made visible again.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractStatistics;
import com.quarelia.ColoredTagSet;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.ListItemBuilder;
import com.quarelia.OrderedValues;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.ColourLegend;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.GradientType;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class ColourByView extends ChartView {

	/**
	 * Set by the first applyColourBy call, so later visibility changes never rebuild the legend.
	 */
	private boolean colourApplied = false;
	private static final String helpKey = decode("".toCharArray());

	/**
	 * Decodes the scrambled string constants of this class.
	 */
	private static String decode(char[] chars) {
		int i = 0;
		if (chars.length > 0) do {
			int k;
			switch (i % 7) {
			case 0:
				k = 22;
				break;
			case 1:
				k = 111;
				break;
			case 2:
				k = 119;
				break;
			case 3:
				k = 85;
				break;
			case 4:
				k = 26;
				break;
			case 5:
				k = 85;
				break;
			default:
				k = 123;
				break;
			}
			// Each character is XORed with 72 XOR a key picked by its position modulo 7, and the
			// caller's array is overwritten in place.
			chars[i] = (char) (chars[i] ^ (72 ^ k));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ColourByView(ChartPanel panel) {
		super(panel);
	}

	@Override
	public OverlayDisplay getLayout() {
		// The cast assumes the layout installed for this view is an OverlayDisplay; any other
		// layout throws ClassCastException here.
		return (OverlayDisplay) super.getLayout();
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	/** The chart's items, which the clipboard export keys the cells by (the same list as {@link #dataSet}). */
	final com.quarelia.standardviews.common.azalea.ChartItemList primaryKey = dataSet;

	/** The settings of the chart (its measures and axes), as the clipboard export reads them: its model. */
	public SharedView getConfig() {
		return getModel();
	}

	@Override
	protected void onVisibilityChanged(boolean value) {
		super.onVisibilityChanged(value);
		// Only a change to visible triggers colouring, so a view that is never shown never builds
		// its legend.
		if (value)
			applyColourBy();
	}

	/**
	 * Applies the colour-by settings, once
	 */
	private void applyColourBy() {
		if (colourApplied)
			return;
		colourApplied = true;
		// Collects the units of every axis pane in tree order; their colours and values feed the
		// legend.
		List<Attribute2> markerList = collectMarkers(getRootNode());
		if (getModel().userViewColourBy.colourByType == ColourByType.FIELD)
			if (!getLayout().getMarkers().isNumeric())
				markerList = collectMarkers(getRootNode());
		applyColourScheme(getModel(), mainLayer, getLayout().getDecorations(), getLayout().getMarkers(), getContext(),
				getRootNode().getUnit(), markerList);
	}

	public static void applyColourScheme(SharedView view, ColourLegend mainLayer, ColorScaleView decorations,
			ParameterInfo markers, DataTable2 dataTable, Attribute2 treatNormallyColumn, Collection<Attribute2> markerList) {
		
		ColourByOptions options = view.userViewColourBy;

		// Colour by measure value: show a gradient legend
		if (options.colourByType == ColourByType.MEASURE_VALUE) {
			// Clearing first means a repeated call replaces the legend rather than appending to
			// it; a colour-by type other than these two leaves the legend untouched.
			mainLayer.clear();

			// The index found here is passed as the value column to applyGradient, whose range
			// comes from the decorations' summary.
			int colorIndex = decorations.findColorIndex(dataTable, treatNormallyColumn);
			
			applyGradient(dataTable, mainLayer, options, decorations.getSummary(), colorIndex);

		}

		// Colour by field: a gradient for numeric fields, otherwise one legend entry per distinct value
		if (options.colourByType == ColourByType.FIELD) {
			mainLayer.clear();

			AbstractNode node = dataTable.getNode(markers.getFieldIndex());

			// A numeric field gets the same three-stop gradient as a measure, ranged over the
			// markers' tracker and keyed by the field index, with no per-value entries.
			if (markers.isNumeric()) {
				applyGradient(dataTable, mainLayer, options, markers.getRangeTracker(), markers.getFieldIndex());
				return;
			}
			
			// Values are compared by their toString text, so markers with values A, B, A give two
			// entries, each coloured by the first marker seen with that value.
			TreeSet<Object> foundValues = new TreeSet<Object>();
			List<ColoredTagSet> levels = new ArrayList<ColoredTagSet>();

			for (Attribute2 column : markerList) {
				
				Color colour = markers.getColour(dataTable, column, options.gradientType, options.colourTotals,
						options.colourTotalsSeparately);

				// Cells without a colour or without a value add nothing to the legend.
				if (colour == null)
					continue;

				Object val = markers.getValueSource().getValue(column);
				if (val == null)
					continue;
				
				String name = val.toString();
				
				if (foundValues.contains(name))
					continue;
				foundValues.add(name);

				levels.add(new ColoredTagSet(name, colour));

			}

			// For a categorical field the category's own order goes to the comparator; otherwise
			// it gets null.
			OrderedValues orderedValues = null;
			if (node.isCategorical())
				orderedValues = node.getCategoryInfo().getOrderedValues();

			Collections.sort(levels, new OrderComparator2(orderedValues));
			mainLayer.addEntries(levels);
		}

	}

	/**
	 * Adds three legend entries at the minimum, midpoint and maximum of the tracker's range, each
	 * coloured as a cell with that value would be; any other gradient type adds nothing.
	 */
	private static void applyGradient(DataTable2 dataTable, ColourLegend mainLayer,
			ColourByOptions options, RangeTracker tracker, int index) {
		// Create a gradient
		if (options.gradientType != GradientType.ACCORDING_TO_VALUE_FIELD && options.gradientType != GradientType.RELATIVE_TO_ALL_CELLS)
			return;

		double min = tracker.getMin(false, options.colourTotalsSeparately);
		double max = tracker.getMax(false, options.colourTotalsSeparately);
		// With min 2 and max 10 the midpoint is 6, and the entries read 2, 6 and 10 in the current
		// number format.
		double midPoint = (min + max) / 2d;

		boolean useTargetStats = (options.gradientType == GradientType.ACCORDING_TO_VALUE_FIELD);

		// Colouring according to the value field needs a real column index, so -1 leaves the
		// already cleared legend empty.
		if (index == -1 && useTargetStats)
			return;
		
		List<ColoredTagSet> items = ListItemBuilder.buildColorItems(
				gradientColour(dataTable, index, min, max, min, useTargetStats),
				gradientColour(dataTable, index, min, max, midPoint, useTargetStats),
				gradientColour(dataTable, index, min, max, max, useTargetStats),
				SizeAndTimeFormatter.getCurrent().getNumberFormat(),
				
				min, midPoint, max );
		
		mainLayer.addEntries(items);
	}

	/**
	 * Delegates to AbstractStatistics with the range narrowed to float, then converts the result
	 * with AbstractHeatmapView.toColor.
	 */
	private static Color gradientColour(DataTable2 dataTable, int valueIndex, double min, double max, double value, boolean cellRegression) {
		return AbstractHeatmapView.toColor(AbstractStatistics.createColor(
				dataTable, value, valueIndex, (float) min, (float) max, cellRegression));
	}

	/**
	 * Walks the tree depth first in child order, taking the unit of each AxisPaneView and
	 * descending into other composite views; other hits are ignored.
	 */
	private static List<Attribute2> collectMarkers(CompositeView rootNode) {
		List<Attribute2> result = new ArrayList<Attribute2>();
		for (int i = 0; i < rootNode.children.size(); i++) {
			ChartHit pv = rootNode.children.getItem(i);
			if (pv instanceof AxisPaneView)
				result.add(((AxisPaneView) pv).getUnit());
			else if (pv instanceof CompositeView)
				result.addAll(collectMarkers((CompositeView) pv));
		}
		return result;
	}

	@Override
	public void onAttach() {
		// The help text is looked up through Messages with the class's help key, and only when the
		// model asks for it.
		if (getModel().shouldShowHelp())
			Dialogs.showInformation(getWindow(), Messages.get(helpKey));

		ClipboardExporter.install(this);
	}

	@Override
	public void onDetach() {
		// Make the markers visible again
		List<AxisPaneView> markerKeys = collectVisibleMarkers(getRootNode(), false);
		for (AxisPaneView k : markerKeys)
			k.visibility.set(true);
	}

	/**
	 * Find all the markers currently applied to axes
	 */
	public List<AxisPaneView> collectVisibleMarkers(CompositeView rootNode, boolean onlyShowSelected) {
		List<AxisPaneView> markerKeys = new ArrayList<AxisPaneView>();
		for (int i = 0; i < rootNode.children.size(); i++) {
			ChartHit ch = rootNode.children.getItemAt(i);
			if (ch instanceof AxisPaneView) {
				// A marker is skipped only when onlyShowSelected is true and it is hidden; with
				// false, every AxisPaneView is returned.
				if (!(onlyShowSelected && !ch.visibility.get()))
					markerKeys.add((AxisPaneView) ch);
			} else if (ch instanceof CompositeView)
				markerKeys.addAll(collectVisibleMarkers((CompositeView) ch, onlyShowSelected));
		}
		return markerKeys;
	}
}
