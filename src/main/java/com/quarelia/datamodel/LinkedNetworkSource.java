/*
 * Supplies the title, label, key and tab name for a linked network chart, and fills in its layout,
 * link and measure options. Each text it uses is read from a static table that the static
 * initializer fills when the class loads. The table is built by unpack, which splits a packed
 * string into chunks. decode then turns each chunk into a string by applying a per-character XOR.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.LevelConfig;
import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;

import java.util.List;

public class LinkedNetworkSource implements ChartBuilder<LevelConfig> {
	private static final String[] STRINGS;

	static {
		String[] strings = new String[9];
		// The first call returns the next free index, and that index is passed to the second call
		// so its entries follow the first call's entries in the same array.
		int count = unpack("", '9', 82, strings, 0);
		unpack("", '\r', 125, strings, count);
		STRINGS = strings;
	}

	// Splits a packed string into length-prefixed chunks and decodes each one into the table.
	private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
		// The first chunk's length is passed in. Each later chunk's length is the char that comes
		// just before that chunk.
		int length = firstLength;
		int position = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			out[count++] = decode(packed.substring(position, position + length), key);
			position += length;
			if (position >= packed.length()) {
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with the key and with a mask that repeats every seven positions.
			// The do-while runs the body once before it checks the length, so an empty chunk would
			// throw.
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 85;
			case 1:
				return 21;
			case 2:
				return 70;
			case 3:
				return 85;
			case 4:
				return 53;
			case 5:
				return 40;
			default:
				return 90;
		}
	}

	@Override public String getTitle() { return com.quarelia.dm.HierarchicalTopicModellingType.topicLevel.name; }
	@Override public String getLabel() { return STRINGS[1]; }
	@Override public Catalog2 getSchema() { return Catalog2.NETWORK_LINKED; }
	@Override public ChartKind getLayout() { return ChartKind.NETWORK; }
	@Override public String getKey() { return STRINGS[7]; }
	@Override public String getTabName() { return STRINGS[0]; }

	@Override
	public void configure(ExecutionResultHolder ctx, List<SchemaField> fields, ViewOptions2 opts, LevelConfig levels) throws ChartException {
		// Sets a fixed layout, node key and relation key, with links treated as one-way.
		opts.items.put(ChartOption.linkedNetworkLayout.OPT, STRINGS[8]);
		opts.items.put(ChartOption.linkedNetworkKey.OPT, STRINGS[5]);
		opts.items.put(ChartOption.linkedNetworkRelationKey.OPT, STRINGS[4]);
		opts.items.put(ChartOption.linkedNetworkHasBidirectionalLinks.OPT,  false);
		// Each node shows one field value as its label, and its colour and size are sums of two
		// further fields.
		opts.items.put(ChartOption.label.OPT, QueryMeasure.fieldMeasure(STRINGS[3], MeasureFunction.SINGLETON));
		opts.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(STRINGS[2], MeasureFunction.SUM));
		opts.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(STRINGS[6], MeasureFunction.SUM));

	}
}
