/*
 * Maps a string column to float coordinates and back, and load must run before any conversion.
 * load fetches the column's string range and sortable field, fills the cache when this mapper owns
 * it, and records where the used labels start and end in the label table. Resolved fields use
 * indexes in the AxisRange cache. Other fields use label-table positions shifted so that
 * firstIndex is coordinate 0, and -3.40282347E+38F (-Float.MAX_VALUE) is the missing-value
 * coordinate in both directions.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.TokenReader;
import com.quarelia.util.TypeTokens;

/**
 * Value mapper for a column of string labels. Coordinates are positions in the
 * column's label table, or indexes in an {@link AxisRange} when the field uses one.
 */
class ConnectionDetails2 extends ValueMapper2<String> {
	ConnectionDetails2(final DataTable2 dataSource, final int column) {
		// Owns a fresh cache, so load fills it from the column's string range.
		this(dataSource, column, new AxisRange(), true);
	}

	ConnectionDetails2(final DataTable2 dataSource, final int column, final AxisRange formulaCache) {
		// Shares the caller's cache, and load leaves its contents alone.
		this(dataSource, column, formulaCache, false);
	}

	private ConnectionDetails2(final DataTable2 dataSource, final int column,
							  final AxisRange formulaCache, final boolean owner) {
		super(dataSource, column);
		this.cache = formulaCache;
		this.ownsCache = owner;
	}

	@Override
	public Class getKey() {
		return TypeTokens.STRING;
	}

	@Override
	public AbstractNode3 reset() {
		// Returns a new AxisRange built from the cache, or null when the mapper was given no
		// cache.
		return this.cache == null ? null : new AxisRange(this.cache);
	}


	@Override
	public void load() {
		// get axis and field
		this.axis = this.dataSource.getStringRange(this.column);
		final int flag = ValueMapper2.getInitFlag();
		final SortableField head = this.dataSource.getSortableField(this.column);
		this.sortable = head;
		if (this.ownsCache && (this.cache != null)) {
			this.cache.load(this.axis);
		}

		// prepare for parsing labels
		this.pattern = this.sortable.hasPattern() ? this.sortable.getPattern() : null;

		// find used label range
		if (this.getColumnMeta().hasLabels()) {
			final String[] labels = this.getTable().getStrings();

			// The two scans skip null labels from each end; -1 marks an end where the scan ran out
			// of labels.
			this.firstIndex = 0;
			while ((this.firstIndex < labels.length) && (labels[this.firstIndex] == null)) {
				this.firstIndex++;
				if ((flag != 0)) {
					break;
				}
			}
			if (this.firstIndex >= labels.length) {
				this.firstIndex = -1;
			}

			this.lastIndex = labels.length - 1;
			while ((this.lastIndex >= 0) && (labels[this.lastIndex] == null)) {
				this.lastIndex--;
				if ((flag != 0)) {
					break;
				}
			}
			if (this.lastIndex < 0) {
				this.lastIndex = -1;
			}
		}

		if (Bean.getRegistryInstance() == null) {
			ValueMapper2.setInitFlag(flag + 1);
		}
	}

	@Override
	public float readValue(final DataTable2 dataSource, final int column) {
		// read label
		String label = dataSource.getString(this.column, column);

		// extract the label part using the pattern
		if ((label != null) && label != ResourceStrings.getCurrentText()) {
			// With a pattern, only the first token TokenReader extracts is parsed; the instance
			// returned by ResourceStrings.getCurrentText() is compared by reference and parsed
			// whole.
			if (this.pattern != null) {
				final TokenReader parser = new TokenReader(label, this.pattern);
				if (parser.hasNext()) {
					label = parser.nextValue();
				}
			}
		}

		// parse label into coordinate
		return this.toFloat(label);
	}

	@Override
	public ThemeColor toKey(final float coordinate) {
		// The coordinate is turned back into a label first, and the axis gives that label's
		// colour.
		return this.axis.getColor(this.toNumber(coordinate));
	}

	@Override
	public FieldSpan createRecord(final DataTable2 dataSource, final int column,
								   final float coordinate) {
		if (!dataSource.hasParent()) {
			return null;
		}

		// get new array value
		final DataTable2 parentDataSource = dataSource.getParent();
		final String name = dataSource.getColumnName(this.column);
		return new StringArrayValue(name, parentDataSource.mapRow(dataSource, column),
				new String[] { this.labelAt(coordinate) });
	}

	/**
	 * Converts coordinate to a string label
	 */
	@Override
	public String toNumber(final float coordinate) {
		return this.labelAt(coordinate);
	}

	/**
	 * Converts coordinate to a string label
	 */
	public String labelAt(final float coordinate) {
		// check for missing value
		if (coordinate == -3.40282347E+38F) {
			// -3.40282347E+38F is -Float.MAX_VALUE, the coordinate toFloat returns for a null
			// label.
			return null;
		}
		if (coordinate == Float.MAX_VALUE) {
			return null;
		}

		// get label
		if (this.sortable.isResolved()) {
			// Resolved fields index the cache directly: rounding makes 2.6 read entry 3, and
			// negatives read entry 0.
			final int index = Math.round(coordinate);
			return this.cache.getString(Math.max(index, 0));
		}

		// get label table
		final String[] labels = this.getTable().getStrings();
		if (labels.length == 0) {
			return null;
		}

		// return label
		if ((this.firstIndex >= 0) && (this.lastIndex >= 0)) {
			// Example: with firstIndex 2, lastIndex 5 and coordinate 7.6, 7 + 2 = 9 is clamped to
			// 5; with -1.5, the value truncates to -1, giving 1, which is clamped to 2.
			final int index = (int) coordinate + this.firstIndex;
			final int index2 = Math.min(Math.max(index, this.firstIndex), this.lastIndex);
			return labels[index2];
		}
		return null;
	}

	protected Editor getTable() {
		return this.getColumnMeta().getLabelTable();
	}

	/**
	 * Converts string label to coordinate
	 */
	@Override
	public float toFloat(final String label) {
		// check for missing value
		if (label == null) {
			return -3.40282347E+38F;
		}

		// get coordinate
		if (this.sortable.isResolved()) {
			final int index = this.cache.indexOf(label);
			// Integer.MIN_VALUE from indexOf means the label is not in the cache, so it is treated
			// as missing.
			if (index == Integer.MIN_VALUE) {
				return -3.40282347E+38F;
			}
			return index;
		}

		// look up string index in table
		final Editor table = this.getTable();
		table.lookup(label, this.scratch);
		// A non-negative lookup result is the label's position, and a negative result r becomes 1
		// - r, so -3 gives 4. Subtracting firstIndex makes the first used label coordinate 0.
		final int index = this.scratch[0] >= 0 ? this.scratch[0] : -(this.scratch[0] - 1);
		return index - this.firstIndex;
	}

	@Override
	public float getMin() {
		return 0.0F;
	}

	@Override
	public float getMax() {
		// get range
		if (this.sortable.isResolved()) {
			if (!this.axis.hasValues()) {
				return 0.0F;
			}
			// Cache indexes run from 0 to count - 1, so 4 values give a maximum of 3.
			return this.axis.getCount(false) - 1;
		} else {
			if ((this.firstIndex < 0) || (this.lastIndex < 0)) {
				return 0;
			}

			// Labels at positions 2 to 5 give coordinates 0 to 3, which matches getMin.
			return this.lastIndex - this.firstIndex;
		}
	}

	@Override
	public float readAll() {
		return 1.0F;
	}

	@Override
	public float getOffset() {
		return -3.40282347E+38F;
	}

	private final AxisRange cache;
	private final boolean ownsCache;
	protected String pattern;
	protected StringRangeSeries axis;
	protected SortableField sortable;
	/**
	 * A two-slot buffer reused by every toFloat call for the table lookup; only slot 0 is read.
	 */
	private final int[] scratch = new int[2];
	protected int firstIndex;
	protected int lastIndex;
}
