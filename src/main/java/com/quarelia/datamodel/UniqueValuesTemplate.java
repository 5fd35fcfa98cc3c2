/*
 * Describes a unique-values chart over the TAG schema. The tab name, label, key, field names and
 * description come from an eleven-entry string table built when the class loads. createTab joins
 * an equality filter and an inequality filter with AND, and configure writes a unique-values
 * split, size and colour measures and a 400 by 400 pane into the options it is given. configure
 * throws unless an enabled LevelConfig is passed.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.LevelConfig;
import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.List;

public class UniqueValuesTemplate implements ChartBuilder<LevelConfig> {
	
	/**
	 * Indexed directly by the methods below; each index from 0 to 10 is used exactly once.
	 */
	private static final String[] strings;
	// Decodes the string table when the class is loaded
	static {
		String[] b = new String[11];
		int i = 0;
		String s = "";
		int d = "".length();
		char c = 15;
		int p = -1;
		// The source text is read as length-prefixed segments: c holds the current segment length
		// and substring(++p, p + c) skips the length char and takes the next c chars. Segments of
		// the first source use key j = 16; once it runs out, the loop switches to a second source
		// and j = 75.
		if (d > 0) o: for(;;) {
			int j = 16;
			String t = s.substring(++p, p + c);
			int a = -1;
			for(;;) {
				int r = a;
				char[] x = t.toCharArray();
				int n = x.length;
				for (int q = 0; q < n || n <= 1 && q == 0; q++) {
					int k;
					switch (q % 7) {
					case 0: k = 68; break;
					case 1: k = 96; break;
					case 2: k = 54; break;
					case 3: k = 26; break;
					case 4: k = 43; break;
					case 5: k = 5; break;
					default: k = 95; break;
					}
					// The key depends on both j and the position modulo 7, so equal characters at
					// different positions map to different results.
					x[q] = (char) (x[q] ^ (j ^ k));
				}
				String f = new String(x).intern();
				switch(r) {
				default: 
					b[i++] = f; if ((p += c) < d) {
						c = s.charAt(p); continue o;
					} else {
						s = "";
						d = s.length();
						c = '\f';
						p = -1;
					}
					break;
				case 0:
					b[i++] = f; if ((p += c) < d) {
						c = s.charAt(p);
						break;
					} break o;
				}
				j = 75;
				t = s.substring(++p, p + c);
				a = 0;
			}
		}
		strings = b;
	}

	@Override
	public String getTitle() {
		return com.quarelia.dm.HierarchicalTopicModellingType.tier.name;
	}

	@Override
	public String getTabName() {
		return strings[0];
	}

	@Override
	public Catalog2 getSchema() {
		return Catalog2.TAG;
	}

	@Override
	public ChartKind getLayout() {
		return ChartKind.UNIQUE_VALUES;
	}

	@Override
	public String getLabel() {
		return strings[4];
	}

	@Override
	public String getKey() {
		return strings[3];
	}

	@Override
	public Filter2 createTab(List<SchemaField> fields, ViewOptions2 options) {
		Filter2 f1 = new Filter2(strings[1], FilterOperator.EQUALS, strings[10]);
		Filter2 f2 = new Filter2(strings[6], FilterOperator.NOT_EQUALS, strings[2]);
		// Both conditions must hold, because they are joined with FilterType.AND.
		return new Filter2(FilterType.AND, f1, f2);
	}

	@Override
	public void configure(ExecutionResultHolder model, List<SchemaField> fields, ViewOptions2 options, LevelConfig extra) throws OperationException {
		// A null or disabled LevelConfig aborts before anything is written, so the options are
		// left untouched on failure.
		if (extra == null || !extra.enabled) {
			throw new OperationException();
		}
		Grouping grouping =new Grouping();
		grouping.inputField = strings[8];
		grouping.fitToScreen = true;
		grouping.type = GroupingType.UNIQUE_VALUES;
		options.items.put(ChartOption.split.OPT, grouping);
		// Size and colour both use SINGLETON measures on fields from the table, paired with the
		// unique-values split set just above.
		options.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(strings[5], MeasureFunction.SINGLETON));
		options.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(strings[7], MeasureFunction.SINGLETON));
		
		// The pane size is fixed at 400 by 400.
		options.pane.paneWidth = 400;
		options.pane.paneHeight = 400;
	}

	@Override
	public String describe(List<SchemaField> fields) {
		return strings[9];
	}
}
