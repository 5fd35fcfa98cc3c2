/*
 * Describes the linked network chart for a topic level. Its getters supply the tab name, label,
 * key and description from stringTable, along with the NETWORK_LINKED schema and the NETWORK
 * layout. createTab selects the rows for the tab with an AND filter. configure checks the level
 * config and then fills the view options with network keys, normalisation flags, field-bound
 * measures for nodes and edges, numeric defaults and the pane size.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.LevelConfig;
import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

public class LinkedNetworkOption implements ChartBuilder<LevelConfig> {
	private static final String[] stringTable;
	// Decodes the string table
	static {
		// Filled by the same segment decoding as ConfidenceBandBuilder, here with a first segment
		// of length 9, keys 53 and 116, and a second source starting at length 5; lookups use
		// indexes 0 to 18.
		String[] strings = new String[19];
		int count = 0;
		String encoded = "";
		int strLen = "".length();
		int ch = 9;
		int idx = -1;
		int key = 53;
		int mode = -1;
		if (strLen > 0) { String workString = encoded.substring(++idx, idx + ch);
		while (true) {
			char[] ar = workString.toCharArray();
			int i, l = ar.length;
			for (i = 0; l > 1 ? i < l : i < 1; ++i)
				ar[i] ^= (key ^ (i % 7 == 0 ? 35 : i % 7 == 1 ? 10 : i % 7 == 2 ? 62 : i % 7 == 3 ? 6 : i % 7 == 4 ? 45 : i % 7 == 5 ? 115 : 24));
			String decoded = new String(ar).intern();
			strings[count++] = decoded;
			idx += ch;
			if (mode == 0) {
				if (idx >= strLen) break;
				ch = encoded.charAt(idx);
			} else if (idx < strLen) {
				ch = encoded.charAt(idx);
				key = 53;
				workString = encoded.substring(++idx, idx + ch);
				continue;
			} else {
				encoded = "";
				strLen = "".length();
				ch = 5;
				idx = -1;
			}
			key = 116;
			workString = encoded.substring(++idx, idx + ch);
			mode = 0;
		} }
		stringTable = strings;
	}

	@Override
	public String getTitle() {
		// The title comes from the name of the shared topicLevel entry, not from stringTable.
		return com.quarelia.dm.HierarchicalTopicModellingType.topicLevel.name;
	}

	@Override
	public String getTabName() {
		return stringTable[2];
	}

	@Override
	public Catalog2 getSchema() {
		return Catalog2.NETWORK_LINKED;
	}

	@Override
	public ChartKind getLayout() {
		return ChartKind.NETWORK;
	}

	@Override
	public String getLabel() {
		return stringTable[14];
	}

	@Override
	public String getKey() {
		return stringTable[16];
	}

	@Override
	public Filter2 createTab(List<SchemaField> qq, ViewOptions2 opts) {
		// The three conditions are combined with AND, so a row belongs to the tab only when its
		// first field differs from its value and the other two fields equal theirs.
		final List<Filter2> qs = new ArrayList<>();
		qs.add(new Filter2(stringTable[7], FilterOperator.NOT_EQUALS, stringTable[1]));
		qs.add(new Filter2(stringTable[0], FilterOperator.EQUALS, stringTable[3]));
		qs.add(new Filter2(stringTable[15], FilterOperator.EQUALS, stringTable[11]));
		return new Filter2(FilterType.AND, qs);
	}

	@Override
	public void configure(ExecutionResultHolder eh, List<SchemaField> qq, ViewOptions2 opts, LevelConfig config) throws OperationException {
		// Read before the config check; it only decides whether Bean.init is called at the end.
		String[] arr = Bean.getStringCache();
		// A missing or disabled level config fails before any option is written, so opts is left
		// unchanged.
		if (config == null || !config.enabled) throw new OperationException();
		// Node identity, relation and cluster fields are set by stringTable names, and links are
		// treated as bidirectional.
		opts.items.put(ChartOption.linkedNetworkKey.OPT, stringTable[4]);
		opts.items.put(ChartOption.linkedNetworkRelationKey.OPT, stringTable[8]);
		opts.items.put(ChartOption.linkedNetworkHasBidirectionalLinks.OPT, true);
		opts.items.put(ChartOption.linkedNetworkClusterKey.OPT, stringTable[9]);
		// Normalisation is switched on along both pane axes and across tiles.
		opts.items.put(ChartOption.normaliseMeasuresAcrossPaneX.OPT, true);
		opts.items.put(ChartOption.normaliseMeasuresAcrossPaneY.OPT, true);
		opts.items.put(ChartOption.normaliseMeasuresAcrossTiles.OPT, true);
		// Label, colour and node size are each bound to one field through
		// MeasureFunction.SINGLETON.
		opts.items.put(ChartOption.label.OPT, QueryMeasure.fieldMeasure(stringTable[12], MeasureFunction.SINGLETON));
		opts.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(stringTable[17], MeasureFunction.SINGLETON));
		opts.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(stringTable[10], MeasureFunction.SINGLETON));
		// 15 caps the node size when nodes are sized by a measure.
		opts.items.put(ChartOption.networkNodeMaxSizeWhenSizing.OPT, 15);
		// Edge width and opacity come from measures, with defaults of 0 and 0.01; edges sized by a
		// measure span widths from 0.05 to 8.
		opts.items.put(ChartOption.networkEdgeWidth.OPT, QueryMeasure.fieldMeasure(stringTable[13], MeasureFunction.SINGLETON));
		opts.items.put(ChartOption.networkDefaultEdgeWidth.OPT, 0);
		opts.items.put(ChartOption.networkEdgeOpacity.OPT, QueryMeasure.fieldMeasure(stringTable[5], MeasureFunction.SINGLETON));
		opts.items.put(ChartOption.networkDefaultEdgeOpacity.OPT, 0.01);
		opts.items.put(ChartOption.networkEdgeMinWidthWhenSizing.OPT, 0.05);
		opts.items.put(ChartOption.networkEdgeMaxWidthWhenSizing.OPT, 8);
		opts.items.put(ChartOption.networkEdgeColour.OPT, QueryMeasure.fieldMeasure(stringTable[18], MeasureFunction.SINGLETON));
		// Each pane is fixed at 400 by 400.
		opts.pane.paneWidth = 400;
		opts.pane.paneHeight = 400;
		if (arr != null)
			Bean.init(new String[2]);
	}
	
	@Override	public String describe(List<SchemaField> metricColumns)			{ return stringTable[6];	}
}
