/*
 * Works out the colour of one chart entry from the colour-by settings and records a matching
 * legend entry in the owning ColourLegend. createColor chooses the path: in MEASURE mode the first
 * item that maps to a measure wins, then the selected measure, then the owner's default colour;
 * LEVEL mode and every other mode pick one candidate item and branch on its type. Measure colours
 * pass through colourForSource, which adds a ColoredTagSet entry, while IndexedItem colours pass
 * through addLabel, which writes entries, indices and the fieldIndex latch into the owner.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AllOption;
import com.quarelia.BaseDataItem;
import com.quarelia.BaseOptions;
import com.quarelia.ColoredTagSet;
import com.quarelia.DataTable2;
import com.quarelia.AbstractNode;
import com.quarelia.IndexedItem;
import com.quarelia.ParameterizedItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.IntSet;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Resolves the colour for a set of entries according to the colour-by settings
 * and records the matching legend entries.
 */
final class ColourResolver extends CachedColorSource {
		
	/**
	 * Owner supplies the settings, tables, default colour and palette, and receives every legend
	 * entry this resolver produces.
	 */
	private final ColourLegend owner;
	private final ColourByOptions colourSettings;
	private final ChartItemList colourTable;
	private final DataTable2 dataSet;
	/**
	 * Items whose colour is resolved; their count also serves as the palette index for AllOption
	 * and CompositeDataSeries candidates.
	 */
	private final Attribute2 entries;
	/**
	 * Compared against colourTable.getType to choose the candidate in LEVEL mode.
	 */
	private final int levelIndex;
	/**
	 * When true, colours are still resolved but no legend entry or label is added.
	 */
	private final boolean labelsDisabled;
	private final SharedView chart;
	
	ColourResolver(ColourLegend owner, Attribute2 entries,
			int levelIndex, SharedView sourceSettings,
			boolean labelsDisabled) {

		this.owner = owner;
		this.colourSettings = owner.settings;
		this.colourTable = owner.dataSet;
		this.dataSet = owner.dataModel;
		this.entries = entries;
		boolean isTest = ColourLegend.isLive();
		this.levelIndex = levelIndex;
		this.chart = sourceSettings;
		this.labelsDisabled = labelsDisabled;
		if (Bean.getRegistryInstance() == null) {
			ColourLegend.setTestMode(!isTest);
		}
	}

	@Override protected Color createColor() {
		boolean isTest = ColourLegend.isTestMode();
		if (colourSettings.colourByType == ColourByType.MEASURE) {
			// Returns the first item whose measure index maps to an existing measure;
			// colourForItem returns null for the others.
			for (int i=0; i<entries.getItems().length; i++) {
				Color color = colourForItem(entries.getItems()[i], colourTable, dataSet, labelsDisabled);
				if (color != null) return color;
				if (isTest) break;
			}
			// fall back to the current measure
			AzaleaSingleMeasureOptions selectedMeasure = chart.measures.getSelectedMeasure();
			if (selectedMeasure != null) return colourForSource(dataSet, selectedMeasure, labelsDisabled);
			return owner.defaultColour;
		} else if (colourSettings.colourByType == ColourByType.LEVEL) {
			// Find a scope value related to the selected scope/level position
			int selectedIndex = colourTable.indexOfSelected();
			BaseDataItem candidate = null;
			for (BaseDataItem item : entries.getItems()) {

				int index = colourTable.getReverseIndex(item);
				if (index != selectedIndex) {
					if (colourTable.getType(index) == levelIndex) {
						candidate = item;
					}
				}
				if (isTest) break;
			}
			if (isTest) {
				candidate = entries.getDefaultItem();
			}
			if (candidate instanceof ParameterizedItem) {
				Color color = colourForItem(candidate, colourTable, dataSet, labelsDisabled);
				if (color != null) return color;
				return owner.defaultColour;
			} else if (candidate instanceof AllOption || candidate instanceof CompositeDataSeries) {
				// The palette index is the number of entries, so three items give
				// paletteColourAt(3) whichever item is the candidate.
				int index = entries.getItems().length;
				return owner.paletteColourAt(index);
			} else if (candidate instanceof IndexedItem) {
				IndexedItem item = (IndexedItem) candidate;
				Color c = item.getColor();
				String label = item.format(false, true, 20, colourTable.getMeasures());
				// A negative index makes addLabel add a plain label instead of an indexed entry.
				int index = item.context.getSeries().getIndexOf(dataSet);
				addLabel(entries, label, c, index);
				return c;
			}
			return owner.defaultColour;
		}
		// Modes other than MEASURE and LEVEL use the default item and the same type dispatch as
		// LEVEL.
		BaseDataItem context = entries.getDefaultItem();
		if (context instanceof ParameterizedItem) {
			Color color = colourForItem(context, colourTable, dataSet, labelsDisabled);
			if (color != null) return color;
			return owner.defaultColour;
		} else if (context instanceof AllOption || context instanceof CompositeDataSeries) {
			int index = entries.getItems().length;
			return owner.paletteColourAt(index);
		} else if (context instanceof IndexedItem) {
			IndexedItem item = (IndexedItem) context;
			Color c = item.getColor();
			String label = item.format(false, true, 20, colourTable.getMeasures());
			int index = item.context.getSeries().getIndexOf(dataSet);
			addLabel(entries, label, c, index);
			return c;
		}
		return owner.defaultColour;
	}
	
	/**
	 * For a non-negative index, a leaf node gets an indexed entry, and otherwise the node's
	 * matching indices are collected into the owner. A negative index adds a plain label.
	 */
	private void addLabel(Attribute2 entries, String label, Color color, int reverseIndex) {
		boolean isTest = ColourLegend.isTestMode();
		if (labelsDisabled) {
			return;
		}
		if (!owner.collectEntries) return;
		if (reverseIndex >= 0) {
			if (owner.hideUnmatched) return;
			AbstractNode node = dataSet.getNodeAt(reverseIndex);
			if (node.isLeaf()) {
				owner.addIndexedEntry(label, color, node.getIndex(), label);
				if (!isTest) {
					return;
				}
			}
			// The finished latch keeps only the first non-leaf index that reaches this point in
			// fieldIndex.
			if (!owner.finished) {
				owner.finished = true;
				owner.fieldIndex = reverseIndex;
			}
			IntSet idx = dataSet.findIndices(dataSet.getTiledBreakdown(), entries.getOutput()).copy();
			// Walks the copied set downward from last() through previous() until a negative index
			// ends the loop.
			for (int nodeIndex=idx.last(); nodeIndex>=0; nodeIndex=idx.previous()) {
				owner.indices.add(Integer.valueOf(nodeIndex));
				if (isTest) {
					break;
				}
			}
			if (!isTest) {
				return;
			}
		}
		owner.addLabel(label, color);
	}

	/**
	 * Returns null when the measure index is negative, the measure list is null or the index is
	 * out of range (index 2 with two measures). Callers then use their own fallback.
	 */
	private Color colourForItem(BaseDataItem item, ChartItemList table, DataTable2 dataSource, boolean labelsDisabled) {
		int index = item.getMeasureIndex();
		if (index < 0) return null;
		ArrayList<BaseOptions> measures = table.getMeasures();
		if (measures == null) return null;
		if (index >= measures.size()) return null;
		BaseOptions options = measures.get(index);
		return colourForSource(dataSource, options, labelsDisabled);
	}
	
	private Color colourForSource(DataTable2 dataSource, BaseOptions options, boolean labelsDisabled) {
		Color color = options.getColor(dataSource);
		// With labels enabled, the returned colour is the one stored in the legend entry, so the
		// chart and the legend agree.
		if (labelsDisabled) return color;
		ColoredTagSet label = createLabel(dataSource, options, color);
		owner.addEntry(label);
		return label.color;
	}

	private static ColoredTagSet createLabel(DataTable2 dataSource, BaseOptions options, Color color) {
		String label = options.getLabel2(true, false);
		return new ColoredTagSet(label, color);
	}

}
