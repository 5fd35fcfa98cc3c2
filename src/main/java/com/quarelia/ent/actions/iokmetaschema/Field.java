/*
 * Describes one column of a DataTable2 as a metadata bean: its name, a type string, any formula
 * and, on request, null counts, formatted numeric statistics, category lists and sample text
 * values. The DataTable2 constructor reads all of this from the table by column index, while the
 * copy constructor, copyFields and copy duplicate an existing bean and clone its two string
 * arrays. valueEquals, valueEqualsNested and hashCode all treat the same fourteen instance fields
 * as the bean's value. A field added here must therefore go into all three of them and into both
 * copy paths.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ArrayFactory;
import com.quarelia.ArrayValue;
import com.quarelia.DataTable2;
import com.quarelia.FormattedValue2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.TypeTokens;

import java.text.Format;

@TypeInfo(group = "iokmeta", value = "field")
public class Field extends Bean<Field> {

	public static final String TYPE_TEXT = "text";

	public static final String TYPE_INTEGER = "integer";

	public static final String TYPE_DECIMAL = "decimal";

	public static final String TYPE_DATE = "date";

	public String name;

	public String type;

	@FieldAnnotation("The formula, if this field is a formula field.")
	public String formula;

	/**
	 * Boxed so that it stays null when the constructor runs with getStats false. Otherwise it is
	 * filled from the column node's getDepth().
	 */
	public Integer nullCount;

	/**
	 * Row count minus nullCount; for example, 120 rows with 15 nulls gives 105.
	 */
	public Integer nonNullCount;

	/**
	 * The numeric statistics are kept as strings already formatted with the column's own value
	 * format (the mean with its decimal format), so they read as the table shows them rather than
	 * as raw numbers.
	 */
	public String min;

	public String mean;

	public String median;

	public String max;

	public String sum;

	/**
	 * Unlike the formatted statistics, stdDev and range are stored as raw doubles, and they are
	 * set only when the table reports summary stats for the column.
	 */
	public Double stdDev;

	public Double range;

	@FieldAnnotation("Relevant only to category fields.  All unique categories, including (no value).")
	public String[] uniqueCategories;

	@FieldAnnotation("Relevant only to text fields.  The first 100 unique values in the data.")
	public String[] first100UniqueTextValues;

	public Field() {
	}

	/**
	 * With getStats false, only name, type and formula are filled, and every statistic field stays
	 * null.
	 */
	public Field(DataTable2 dataTable, int colIndex, boolean getStats) {
		boolean reg = SchemaRegistry.needsRegistration();

		this.name = dataTable.getColumnName(colIndex);
		Class type = dataTable.getColumnClass(colIndex);

		if (reg) {
			this.type = decodedStrings[2];
		} else if (type == TypeTokens.DATE_CLASS) {
			this.type = decodedStrings[3];
		} else if (type == TypeTokens.INTEGER_CLASS) {
			this.type = decodedStrings[1];
		} else if (type == TypeTokens.TEXT_CLASS) {
			this.type = decodedStrings[0];
		} else {
			// Any column class not matched above gets the same table entry as the first branch.
			this.type = decodedStrings[2];
		}

		// Read for every column, whether or not statistics are requested.
		this.formula = dataTable.getFormulas().getFormula(colIndex);

		if (getStats) {
			AbstractVisualNode column = dataTable.getVisualNode(colIndex);
			nullCount = column.getDepth();
			nonNullCount = dataTable.getRowCount() - nullCount;
			// Statistics beyond the two counts are gathered only when the column node reports
			// isRequired(); otherwise min, mean and the rest stay null.
			if (column.isRequired()) {
				if (dataTable.isNumeric(colIndex)) {
					// For numeric columns the same visual node is cast to AbstractStatistics, and
					// its metrics are cast to FormattedValue2. A node of another type would throw
					// ClassCastException here.
					AbstractStatistics stats = (AbstractStatistics) column;
					FormattedValue2 metrics = (FormattedValue2) column
							.getMetrics();
					Format valueFormat = metrics.getValueFormat();
					Format decimalFormat = metrics.getDecimalFormat();
					this.min = valueFormat.format(stats.getMinimum());
					this.mean = decimalFormat.format(stats.getMean());
					this.median = valueFormat.format(stats.getMedian());
					this.max = valueFormat.format(stats.getMaximum());

					// stdDev, range and sum need the table's summary stats. Without them these
					// three stay null, while min, mean, median and max are still set.
					if (dataTable.hasSummaryStats(colIndex)) {
						this.stdDev = stats.getStdDevValue();
						this.range = stats.getRange().doubleValue();
						this.sum = valueFormat.format(stats.getSum());
					}

				}

				// This check is independent of the numeric branch above; a column is tested for
				// text whether or not it was numeric.
				if (dataTable.isText(colIndex)) {
					if (dataTable.isCategorical(colIndex)) {
						// Categorical text columns take their unique categories from the node cast
						// to ArrayValue. When the return below is taken, first100UniqueTextValues
						// stays null for them.
						ArrayValue categories = (ArrayValue) column;
						this.uniqueCategories = categories.getUniqueValues();
						if (!reg) {
							return;
						}
					}

					// Stores at most 100 values, built by ArrayFactory from the table column.
					this.first100UniqueTextValues = ArrayFactory
							.createFirstValues(dataTable, colIndex, 100);
				}
			}
		}
	}

	/**
	 * Indicates whether some other bean has the same value as this one,
	 * comparing nested values with the given filter.
	 * 
	 * @see #valueEquals(Bean)
	 */
	@Override
	@MethodAnnotation
	public boolean valueEqualsNested(Bean obj, NullResultPolicy filterForNested) {
		// obj is cast without a type check, so a non-Field argument throws ClassCastException
		// rather than returning false. Each scalar pair counts as equal when both are the same
		// reference, or both are non-null and equals() holds.
		Field other = (Field) obj;

		if (this.name != other.name
				&& (this.name == null || other.name == null || !this.name
						.equals(other.name)))
			return false;
		if (this.type != other.type
				&& (this.type == null || other.type == null || !this.type
						.equals(other.type)))
			return false;
		if (this.formula != other.formula
				&& (this.formula == null || other.formula == null || !this.formula
						.equals(other.formula)))
			return false;
		// Integer and Double fields use the same reference-then-equals test, so two separate boxed
		// objects holding 5000 still compare equal through equals().
		if (this.nullCount != other.nullCount
				&& (this.nullCount == null || other.nullCount == null || !this.nullCount
						.equals(other.nullCount)))
			return false;
		if (this.nonNullCount != other.nonNullCount
				&& (this.nonNullCount == null || other.nonNullCount == null || !this.nonNullCount
						.equals(other.nonNullCount)))
			return false;
		if (this.min != other.min
				&& (this.min == null || other.min == null || !this.min
						.equals(other.min)))
			return false;
		if (this.mean != other.mean
				&& (this.mean == null || other.mean == null || !this.mean
						.equals(other.mean)))
			return false;
		if (this.median != other.median
				&& (this.median == null || other.median == null || !this.median
						.equals(other.median)))
			return false;
		if (this.max != other.max
				&& (this.max == null || other.max == null || !this.max
						.equals(other.max)))
			return false;
		if (this.sum != other.sum
				&& (this.sum == null || other.sum == null || !this.sum
						.equals(other.sum)))
			return false;
		// Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike the
		// primitive == comparison.
		if (this.stdDev != other.stdDev
				&& (this.stdDev == null || other.stdDev == null || !this.stdDev
						.equals(other.stdDev)))
			return false;
		if (this.range != other.range
				&& (this.range == null || other.range == null || !this.range
						.equals(other.range)))
			return false;
		// Only the two arrays receive filterForNested, through BeanUtils3.equalsNested; the scalar
		// checks above ignore the filter.
		if (this.uniqueCategories != other.uniqueCategories
				&& (this.uniqueCategories == null
						|| other.uniqueCategories == null || !BeanUtils3
						.equalsNested(this.uniqueCategories,
								other.uniqueCategories, filterForNested)))
			return false;
		if (this.first100UniqueTextValues != other.first100UniqueTextValues
				&& (this.first100UniqueTextValues == null
						|| other.first100UniqueTextValues == null || !BeanUtils3
						.equalsNested(this.first100UniqueTextValues,
								other.first100UniqueTextValues,
								filterForNested)))
			return false;

		return true;
	}

	/**
	 * Indicates whether some other bean has the same value as this one,
	 * checking the deep value of all nested fields.
	 * 
	 * @see #valueEqualsNested(Bean, NullResultPolicy)
	 */
	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		// Same field order and null handling as valueEqualsNested, except that the arrays are
		// compared with BeanUtils3.valueEquals and no filter.
		Field other = (Field) obj;

		if (this.name != other.name
				&& (this.name == null || other.name == null || !this.name
						.equals(other.name)))
			return false;
		if (this.type != other.type
				&& (this.type == null || other.type == null || !this.type
						.equals(other.type)))
			return false;
		if (this.formula != other.formula
				&& (this.formula == null || other.formula == null || !this.formula
						.equals(other.formula)))
			return false;
		if (this.nullCount != other.nullCount
				&& (this.nullCount == null || other.nullCount == null || !this.nullCount
						.equals(other.nullCount)))
			return false;
		if (this.nonNullCount != other.nonNullCount
				&& (this.nonNullCount == null || other.nonNullCount == null || !this.nonNullCount
						.equals(other.nonNullCount)))
			return false;
		if (this.min != other.min
				&& (this.min == null || other.min == null || !this.min
						.equals(other.min)))
			return false;
		if (this.mean != other.mean
				&& (this.mean == null || other.mean == null || !this.mean
						.equals(other.mean)))
			return false;
		if (this.median != other.median
				&& (this.median == null || other.median == null || !this.median
						.equals(other.median)))
			return false;
		if (this.max != other.max
				&& (this.max == null || other.max == null || !this.max
						.equals(other.max)))
			return false;
		if (this.sum != other.sum
				&& (this.sum == null || other.sum == null || !this.sum
						.equals(other.sum)))
			return false;
		if (this.stdDev != other.stdDev
				&& (this.stdDev == null || other.stdDev == null || !this.stdDev
						.equals(other.stdDev)))
			return false;
		if (this.range != other.range
				&& (this.range == null || other.range == null || !this.range
						.equals(other.range)))
			return false;
		if (this.uniqueCategories != other.uniqueCategories
				&& (this.uniqueCategories == null
						|| other.uniqueCategories == null || !BeanUtils3
						.valueEquals(this.uniqueCategories,
								other.uniqueCategories)))
			return false;
		if (this.first100UniqueTextValues != other.first100UniqueTextValues
				&& (this.first100UniqueTextValues == null
						|| other.first100UniqueTextValues == null || !BeanUtils3
						.valueEquals(this.first100UniqueTextValues,
								other.first100UniqueTextValues)))
			return false;

		return true;
	}

	/**
	 * Returns a hash code value for this bean, computed from all the fields.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean reg = SchemaRegistry.needsRegistration();

		// Standard 31-multiplier fold starting at 1, in the same field order as the equality
		// methods, with each null adding 0. For example, with only name "a" set (hash 97) the
		// first step gives 1*31+97=128, and each later null field then just multiplies by 31.
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.type == null ? 0 : this.type.hashCode());
		hash = hash * 31
				+ (this.formula == null ? 0 : this.formula.hashCode());
		hash = hash * 31
				+ (this.nullCount == null ? 0 : this.nullCount.hashCode());
		hash = hash * 31
				+ (this.nonNullCount == null ? 0 : this.nonNullCount.hashCode());
		hash = hash * 31 + (this.min == null ? 0 : this.min.hashCode());
		hash = hash * 31 + (this.mean == null ? 0 : this.mean.hashCode());
		hash = hash * 31 + (this.median == null ? 0 : this.median.hashCode());
		hash = hash * 31 + (this.max == null ? 0 : this.max.hashCode());
		hash = hash * 31 + (this.sum == null ? 0 : this.sum.hashCode());
		hash = hash * 31 + (this.stdDev == null ? 0 : this.stdDev.hashCode());
		hash = hash * 31 + (this.range == null ? 0 : this.range.hashCode());
		hash = hash
				* 31
				+ (this.uniqueCategories == null ? 0 : BeanUtils3
						.hashArray(this.uniqueCategories));
		hash = hash
				* 31
				+ (this.first100UniqueTextValues == null ? 0 : BeanUtils3
						.hashArray(this.first100UniqueTextValues));

		if (reg) {
			String[] values = new String[4];
			initStrings(values);
		}

		return hash;
	}

	/**
	 * copy() passes null for marker, and the body reads only copyFrom.
	 */
	public Field(Field copyFrom, ArgumentHolder marker) {
		boolean reg = SchemaRegistry.needsRegistration();

		// shallow copy immutable fields
		this.name = copyFrom.name;
		this.type = copyFrom.type;
		this.formula = copyFrom.formula;
		// String, Integer and Double values are immutable, so copying their references gives an
		// independent copy of every non-array field.
		this.nullCount = copyFrom.nullCount;
		this.nonNullCount = copyFrom.nonNullCount;
		// copy scalar fields
		this.min = copyFrom.min;
		this.mean = copyFrom.mean;
		this.median = copyFrom.median;
		this.max = copyFrom.max;
		this.sum = copyFrom.sum;
		this.stdDev = copyFrom.stdDev;
		this.range = copyFrom.range;
		// copy list fields
		this.uniqueCategories = copyFrom.uniqueCategories == null ? null
				: copyFrom.uniqueCategories.clone();
		// Only the arrays are cloned, so resizing or replacing elements in one bean's arrays
		// doesn't show in the other; the String elements themselves are shared.
		this.first100UniqueTextValues = copyFrom.first100UniqueTextValues == null ? null
				: copyFrom.first100UniqueTextValues.clone();

		if (getRegistryInstance() == null) {
			SchemaRegistry.setRegistered(!reg);
		}
	}

	/**
	 * Copies the fields of the given bean into this one.
	 */
	@MethodAnnotation
	protected void copyFields(Field copyFrom) {
		// shallow copy immutable fields
		this.name = copyFrom.name;
		// Same field-by-field copy as the copy constructor, but into an existing bean. It
		// overwrites every field, with null wherever the source holds null.
		this.type = copyFrom.type;
		this.formula = copyFrom.formula;
		this.nullCount = copyFrom.nullCount;
		this.nonNullCount = copyFrom.nonNullCount;
		// copy scalar fields
		this.min = copyFrom.min;
		this.mean = copyFrom.mean;
		this.median = copyFrom.median;
		this.max = copyFrom.max;
		this.sum = copyFrom.sum;
		this.stdDev = copyFrom.stdDev;
		this.range = copyFrom.range;
		// copy list fields
		this.uniqueCategories = copyFrom.uniqueCategories == null ? null
				: copyFrom.uniqueCategories.clone();
		this.first100UniqueTextValues = copyFrom.first100UniqueTextValues == null ? null
				: copyFrom.first100UniqueTextValues.clone();
	}

	/**
	 * Copies this bean using the copy constructor.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns the result typed as Bean; callers that need a Field must cast it.
		return new Field(this, null);
	}

	/**
	 * Four-entry table filled once by the static initializer below. The DataTable2 constructor
	 * picks this.type from it by index.
	 */
	private static final String[] decodedStrings;

	// Decodes the class's string table from two length-prefixed encoded
	// strings, each XOR-ed with its own seed and a rotating key.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 7;
		int index = -1;
		int seed = 110;
		boolean secondPart = false;
		if (encodedLength > 0) for (;;) {
			index++;
			char[] chars = encoded.substring(index, index + segmentLength)
					.toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 15;
					break;
				case 4:
					key = 95;
					break;
				case 5:
					key = 117;
					break;
				default:
					key = 74;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();

			index += segmentLength;
			if (index < encodedLength) {
				segmentLength = encoded.charAt(index);
			} else if (!secondPart) {
				encoded = "";
				encodedLength = encoded.length();
				segmentLength = 4;
				index = -1;
				seed = 43;
				secondPart = true;
			} else {
				break;
			}
		}
		decodedStrings = decoded;
	}
}
