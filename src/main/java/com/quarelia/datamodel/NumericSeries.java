/*
 * Numeric series bound to one source field. It turns each raw coded value into a double through
 * the source's lookup and appends it to an output row. Implied values also go into the shared
 * running stats. withPosition, withField and copy each build a new series that keeps the stats and
 * key of this one. Only the position or the field changes.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.LimitedTokenField;

import java.util.List;

public class NumericSeries extends FieldValue<LimitedTokenField>
	implements Collector2<LimitedTokenField> {

	public NumericSeries(Limit<LimitedTokenField> series) {
		super(series.source, series.position, series.stats, series.key);
	}

	protected NumericSeries(Limit<LimitedTokenField> series, int position,
			int inex) {
		super(series.source, position, series.stats, inex);
	}

	@Override
	public NumericSeries withPosition(int position) {
		// The protected constructor keeps source and stats from this series and takes the new
		// position, so only the position differs.
		return new NumericSeries(this, position, key);
	}

	@Override
	public NumericSeries withField(LimitedTokenField field) {
		// Wraps the new field in a fresh FieldValue so the new series takes this one's position,
		// stats and key but reads a different field.
		return new NumericSeries(new FieldValue<LimitedTokenField>(field, position, stats, key));
	}

	@Override
	public NumericSeries copy() {
		return new NumericSeries(this, position, key);
	}

	@Override
	public void collectValue(List<Double> row, Number value, boolean implied) {
		// NaN is appended when the source is inactive, so the row still gets exactly one entry for
		// this series.
		Double val = Double.NaN;
		if (this.source.isActive()) {
			long code = value.longValue();
			val = this.source.lookup(code).doubleValue();
			// Only implied values reach the stats, and never when the source is inactive.
			if (implied) {
				this.stats.add(val);
			}
		}
		row.add(val);
	}

	@Override
	public void collectValues(List<Double> row, List<Number> data,
			boolean implied) {
		// Picks this series' own column out of the full data row using the source's index, then
		// collects that single value.
		collectValue(row, data.get(this.source.index.intValue()), implied);
	}

	@Override
	public boolean isConstant() {
		return false;
	}

	@Override
	public String toString() {
		return strings[1] + this.source + strings[0] + this.position;
	}
	
	@Override
	public String getLabel() {
		return this.source.name;
	}

	/**
	 * Filled once by the static block below; toString reads entries 1 and 0.
	 */
	private static final String[] strings;
	// Decodes the class's string table.
	static {
		String[] decoded = new String[2];
		int index = 0;
		String s = "";
		int n = s.length();
		char c = 9;
		int i = -1;
		if (s.length() > 0) while (true) {
			i++;
			char[] chars = s.substring(i, i + c).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 97;
					break;
				case 4:
					key = 48;
					break;
				case 5:
					key = 100;
					break;
				default:
					key = 25;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (109 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((i += c) < n) {
				c = s.charAt(i);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
