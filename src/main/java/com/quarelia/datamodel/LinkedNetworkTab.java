/*
 * Defines a chart tab with a network layout over the NETWORK_LINKED catalog. Its tab name, label,
 * key and description are fixed entries of the static string table, and its title is read from
 * another type's topicLevel name. createTab returns the same equality filter whatever fields and
 * view options it is given. configure writes node, relation and cluster keys, measure bindings and
 * edge styling into the view options' item map and fixes the pane size; it never reads its results
 * or settings arguments.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.List;

public class LinkedNetworkTab implements ChartBuilder<ValueHolder> {
	
	private static final String[] STRINGS = new String[15];
	
	static {
		// The first call returns the next free slot, so the second block, decoded with a different
		// key, continues filling the same array after the first block's entries.
		final int next = decodeStrings("", 11, 40, 0);
		decodeStrings("", 5, 50, next);
	}
	
	// Decodes length-prefixed, XOR-masked entries of the string table into STRINGS, starting at the given slot.
	private static int decodeStrings(final String data, final int firstLength, final int key, final int start) {
		// Entry lengths after the first come from the char preceding each entry; the returned
		// index is one past the last slot written.
		int index = start;
		int length = firstLength;
		int pos = 0;
		if (data.isEmpty()) return index;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// The mask cycles through seven values by position within the entry, combined with
				// the block's key.
				chars[i] = (char)(chars[i] ^ (key ^ mask(i % 7)));
			}
			STRINGS[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(final int slot) {
		switch (slot) {
			case 0:
				return 71;
			case 1:
				return 118;
			case 2:
				return 71;
			case 3:
				return 21;
			case 4:
				return 69;
			case 5:
				return 75;
			default:
				return 63;
		}
	}
	
	@Override
	public String getTitle() {
		return com.quarelia.dm.HierarchicalTopicModellingType.topicLevel.name;
	}
	
	@Override
	public String getTabName() {
		return STRINGS[12];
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
		return STRINGS[3];
	}
	
	@Override
	public String getKey() {
		return STRINGS[2];
	}
	
	@Override
	public Filter2 createTab(final List<SchemaField> fields, final ViewOptions2 vo) {
		// The filter is built only from two table entries and EQUALS; neither argument affects it.
		return new Filter2(STRINGS[1], FilterOperator.EQUALS, STRINGS[4]);
	}
	
	@Override
	public void configure(final ExecutionResultHolder results, final List<SchemaField> fields, final ViewOptions2 vo, final ValueHolder settings) throws OperationException {
		// The node, relation and cluster keys are plain table strings, while the bindings further
		// down wrap table strings as SINGLETON field measures.
		vo.items.put(ChartOption.linkedNetworkKey.OPT, STRINGS[8]);
		vo.items.put(ChartOption.linkedNetworkRelationKey.OPT, STRINGS[0]);
		vo.items.put(ChartOption.linkedNetworkHasBidirectionalLinks.OPT, true);
		vo.items.put(ChartOption.linkedNetworkClusterKey.OPT, STRINGS[5]);
		
		// Normalisation across pane X, pane Y and tiles is switched on together.
		vo.items.put(ChartOption.normaliseMeasuresAcrossPaneX.OPT, true);
		vo.items.put(ChartOption.normaliseMeasuresAcrossPaneY.OPT, true);
		vo.items.put(ChartOption.normaliseMeasuresAcrossTiles.OPT, true);
		
		// Label, colour and size are each bound to a field read as a SINGLETON measure; the node
		// size is capped at 15 when sizing applies.
		vo.items.put(ChartOption.label.OPT, QueryMeasure.fieldMeasure(STRINGS[9], MeasureFunction.SINGLETON));
		vo.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(STRINGS[6], MeasureFunction.SINGLETON));
		vo.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(STRINGS[7], MeasureFunction.SINGLETON));
		vo.items.put(ChartOption.networkNodeMaxSizeWhenSizing.OPT, 15);
		
		// Edge width and opacity are driven by fields, with default values of 0 and 0.01; when
		// edges are sized, width runs from 0.05 up to 8.
		vo.items.put(ChartOption.networkEdgeWidth.OPT, QueryMeasure.fieldMeasure(STRINGS[10], MeasureFunction.SINGLETON));
		vo.items.put(ChartOption.networkDefaultEdgeWidth.OPT, 0);
		vo.items.put(ChartOption.networkEdgeOpacity.OPT, QueryMeasure.fieldMeasure(STRINGS[11], MeasureFunction.SINGLETON));
		vo.items.put(ChartOption.networkDefaultEdgeOpacity.OPT, 0.01);
		vo.items.put(ChartOption.networkEdgeMinWidthWhenSizing.OPT, 0.05);
		vo.items.put(ChartOption.networkEdgeMaxWidthWhenSizing.OPT, 8);
		vo.items.put(ChartOption.networkEdgeColour.OPT, QueryMeasure.fieldMeasure(STRINGS[14], MeasureFunction.SINGLETON));
		
		// Overwrites whatever pane size vo already carried with a fixed 400 by 400.
		vo.pane.paneWidth = 400;
		vo.pane.paneHeight = 400;
	}
	
	@Override
	public String describe(final List<SchemaField> fields) {
		return STRINGS[13];
	}
	
}
