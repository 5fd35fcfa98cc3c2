package com.quarelia.datamodel;

import java.util.List;

public class NumericSeries extends BaseValueItem<IndexedColumn>
	implements Collector2<IndexedColumn> {

	public NumericSeries(BaseValueItem<IndexedColumn> series) {
		super((IndexedColumn) series.name, series.position, series.sharedLabel, series.index);
	}

	protected NumericSeries(BaseValueItem<IndexedColumn> series, int position,
			int inex) {
		super((IndexedColumn) series.name, position, series.sharedLabel, inex);
	}

	@Override
	public NumericSeries withPosition(int position) {
		return new NumericSeries(this, position, index);
	}

	@Override
	public void collectValue(List<Double> row, Number value, boolean implied) {
		Double val = Double.NaN;
		if (this.name.isActive()) {
			long code = value.longValue();
			val = this.name.lookup(code).doubleValue();
			if (implied) {
				this.sharedLabel.accept(val);
			}
		}
		row.add(val);
	}

	@Override
	public void collectValues(List<Double> row, List<Number> data,
			boolean implied) {
		collectValue(row, data.get(((IndexedColumn) this.name).columnIndex.intValue()), implied);
	}

	@Override
	public boolean isConstant() {
		return false;
	}

	@Override
	public String toString() {
		return strings[1] + this.name + strings[0] + this.position;
	}
	
	@Override
	public String getLabel() {
		return ((IndexedColumn) this.name).label;
	}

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
