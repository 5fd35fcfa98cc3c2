/*
 * Fixed chart template. It supplies a title from the tier entry's name and a tab name, label, key
 * and description from a table of strings. createTab returns a single equality filter. configure
 * sets the split option and size and colour measures, each over a single field with the SINGLETON
 * function, then fixes the pane at 400 by 400. No method reads the fields or view arguments to
 * choose its result; configure only writes into the view.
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

/**
 * Chart template with split, size and colour options on a 400x400 pane.
 */
public class ChartType implements ChartBuilder<com.quarelia.dm.LevelConfig> {

	@Override
	public String getTitle() {
		// Comes from the tier entry rather than from the strings table.
		return com.quarelia.dm.HierarchicalTopicModellingType.tier.name;
	}

	@Override
	public String getTabName() {
		return strings[1];
	}

	@Override
	public Catalog2 getSchema() {
		return Catalog2.TAG;
	}

	@Override
	public ChartKind getLayout() {
		return ChartKind.STANDARD;
	}

	@Override
	public String getLabel() {
		return strings[8];
	}

	@Override
	public String getKey() {
		return strings[2];
	}

	@Override
	public Filter2 createTab(List<SchemaField> fields, ViewOptions2 view) {
		// Ignores both arguments; the same field and value are used on every call.
		return new Filter2(strings[3], FilterOperator.EQUALS, strings[4]);
	}

	@Override
	public void configure(ExecutionResultHolder builder, List<SchemaField> fields, ViewOptions2 view, com.quarelia.dm.LevelConfig chart) throws OperationException {
		view.items.put(ChartOption.split.OPT, strings[5]);
		view.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(strings[0], MeasureFunction.SINGLETON));
		view.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(strings[7], MeasureFunction.SINGLETON));

		// Pane size is fixed regardless of the fields given.
		view.pane.paneWidth = 400;
		view.pane.paneHeight = 400;
	}

	@Override
	public String describe(List<SchemaField> fields) {
		return strings[6];
	}

	/**
	 * Nine entries, read above at indices 0 to 8.
	 */
	private static final String[] strings;
	static {
		// Strings are stored in two packed parts, each with its own key.
		String[] s = new String[9];
		int n = 0;
		String packed = "";
		char len = '\u0018';
		int key = 21;
		boolean firstPart = true;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] a = packed.substring(pos, pos + len).toCharArray();
			for (int i = 0; a.length > i; i++) {
				char c = a[i];
				switch (i % 7) {
				case 0:
					// Each position XORs the part's key with one of seven constants, so the same
					// character decodes differently in each part.
					c = (char) (c ^ (key ^ 55));
					break;
				case 1:
					c = (char) (c ^ (key ^ 31));
					break;
				case 2:
					c = (char) (c ^ (key ^ 3));
					break;
				case 3:
					c = (char) (c ^ (key ^ 31));
					break;
				case 4:
					c = (char) (c ^ (key ^ 90));
					break;
				case 5:
					c = (char) (c ^ (key ^ 92));
					break;
				default:
					c = (char) (c ^ (key ^ 74));
				}
				a[i] = c;
			}
			s[n++] = new String(a).intern();
			// Skips past the part just decoded; the character there gives the next part's length,
			// and the pos++ at the loop top steps over it.
			pos += len;
			if (pos < packed.length()) {
				len = packed.charAt(pos);
			} else if (firstPart) {
				packed = "";
				len = '\t';
				key = 79;
				pos = -1;
				firstPart = false;
			} else {
				break;
			}
		}
		strings = s;
	}
}
