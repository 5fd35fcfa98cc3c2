/*
 * Holds one output's schema, record counts, trust level and sample rows as a plain bean, and gives
 * it value comparison, hashing and copying. The two valueEquals overloads walk the same seven
 * fields in the same order and return false at the first difference. The overload that takes a
 * NestedFilter passes it only into the two list comparisons. hashCode folds the same seven fields
 * with the multiply-by-31 scheme. The copy constructor and copyFieldsFrom assign the same fields,
 * and duplicate goes through the copy constructor, so a new field has to be added in each of these
 * places.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanListField;
import com.quarelia.bean.NumericField;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * One output's fields, record counts and a few sample rows, together with how far
 * that data may be trusted ([note] and [dataConfidence]).
 */
@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class BlockOutput extends AbstractEmptyBean {
	@ApiNameAnnotation("Read this FIRST when present. It is present only when this output is NOT full execution data, and it says what you may not conclude from what follows. Absent means `execute`.")
	public String note;
	public String outputName;
	/**
	 * A null list and an empty list are different states here, because valueEquals treats null as
	 * unequal to any list, even an empty one.
	 */
	@BeanListField
	public ArrayList<NameTypePair> fields;
	/**
	 * Declared Long, so totals above Integer.MAX_VALUE (2,147,483,647) fit, while rowsReturned is
	 * an Integer.
	 */
	@NumericField
	public Long totalRecords;
	@NumericField
	public Integer rowsReturned;

	/**
	 * An enum, so valueEquals compares it by reference and hashCode uses its ordinal, which means
	 * reordering the enum's constants changes every hash.
	 */
	@ApiNameAnnotation("How much of this output's data is on hand, which governs what you may conclude from it. `execute`: full execution data - schema and row count accurate. `sample`: the execution data has since been degraded to a retained sample - schema is correct and the row count is the true total captured at execution. `preview`: preview-quality - the schema may be partial and the row count is omitted because it cannot be trusted. `none`: no readable data on this output. Execute the block if you have not; if you just did, then the block produced none - the execute is not the missing step. Counts and CONTENTS are not equally trustworthy: whatever the level, any rows you can see here are a truncation (see `sample`), so never conclude anything about the data as a whole from them.")
	public DataConfidence dataConfidence;

	/**
	 * Each row is a LinkedHashMap, so its columns keep the order in which they were put.
	 */
	@ApiNameAnnotation("A few rows, for seeing the SHAPE of the data - field names, value formats, obvious mis-parses. Always a truncation, at every `dataConfidence` level, and not a random one: do not generalise from it to the output as a whole. In particular, a column that is empty in these rows is not evidence that it is empty in the data - that inference has deleted a populated column from a 316,834-row table.")
	@RestFieldOptions({String.class, Number.class, Date.class})
	public ArrayList<LinkedHashMap<String, Object>> sample;

	public BlockOutput() {}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj, NestedFilter filterForNested) {
		// The cast requires obj to be a BlockOutput: any other class throws ClassCastException,
		// and null throws NullPointerException at the first read of other's fields.
		BlockOutput other = (BlockOutput) obj;
		// Every scalar check follows one pattern: the same reference, including both null, counts
		// as equal; exactly one null counts as unequal; otherwise equals decides.
		if (note != other.note && (note == null || other.note == null || !note.equals(other.note))) {
			return false;
		}
		if (outputName != other.outputName
				&& (outputName == null || other.outputName == null || !outputName.equals(other.outputName))) {
			return false;
		}
		// The lists must also be of exactly the same class, so an ArrayList subclass never equals
		// a plain ArrayList with the same elements.
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass()
				|| !BeanCompare.valueEquals(fields, other.fields, filterForNested))) {
			return false;
		}
		// On a Long, != compares references, so equal values held in separate objects fall through
		// to equals.
		if (totalRecords != other.totalRecords
				&& (totalRecords == null || other.totalRecords == null || !totalRecords.equals(other.totalRecords))) {
			return false;
		}
		if (rowsReturned != other.rowsReturned
				&& (rowsReturned == null || other.rowsReturned == null || !rowsReturned.equals(other.rowsReturned))) {
			return false;
		}
		if (dataConfidence != other.dataConfidence) {
			return false;
		}
		if (sample != other.sample && (sample == null || other.sample == null
				|| sample.getClass() != other.sample.getClass()
				|| !BeanCompare.valueEquals(sample, other.sample, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		// Runs the same checks as the filtered overload, but calls BeanCompare without a filter.
		BlockOutput other = (BlockOutput) obj;
		if (note != other.note && (note == null || other.note == null || !note.equals(other.note))) {
			return false;
		}
		if (outputName != other.outputName
				&& (outputName == null || other.outputName == null || !outputName.equals(other.outputName))) {
			return false;
		}
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass() || !BeanCompare.valueEquals(fields, other.fields))) {
			return false;
		}
		if (totalRecords != other.totalRecords
				&& (totalRecords == null || other.totalRecords == null || !totalRecords.equals(other.totalRecords))) {
			return false;
		}
		if (rowsReturned != other.rowsReturned
				&& (rowsReturned == null || other.rowsReturned == null || !rowsReturned.equals(other.rowsReturned))) {
			return false;
		}
		if (dataConfidence != other.dataConfidence) {
			return false;
		}
		if (sample != other.sample && (sample == null || other.sample == null
				|| sample.getClass() != other.sample.getClass() || !BeanCompare.valueEquals(sample, other.sample))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With every field null the result is 31^7 wrapped to an int, which is 1742810335. The
		// fields are folded in the same order that valueEquals checks them, and the superclass's
		// state is not included.
		return ((((((1 * 31 + (note == null ? 0 : note.hashCode())) * 31
				+ (outputName == null ? 0 : outputName.hashCode())) * 31 + (fields == null ? 0 : fields.hashCode()))
				* 31 + (totalRecords == null ? 0 : totalRecords.hashCode())) * 31
				+ (rowsReturned == null ? 0 : rowsReturned.hashCode())) * 31
				+ (dataConfidence == null ? 0 : dataConfidence.ordinal())) * 31
				+ (sample == null ? 0 : sample.hashCode());
	}

	// Copy constructor; the marker argument only tells it apart from other constructors.
	public BlockOutput(BlockOutput copyFrom, ArgumentHolder marker) {
		// Java requires the super call before any field is assigned; it receives null as its
		// marker.
		super(copyFrom, null);
		note = copyFrom.note;
		outputName = copyFrom.outputName;
		// A null list stays null and is never passed to ListCopier.copy. The immutable String,
		// Long, Integer and enum values are shared directly.
		fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
		totalRecords = copyFrom.totalRecords;
		rowsReturned = copyFrom.rowsReturned;
		dataConfidence = copyFrom.dataConfidence;
		sample = copyFrom.sample == null ? null : ListCopier.copy(copyFrom.sample);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BlockOutput copyFrom) {
		// Unlike the constructor, this overwrites an existing object. super.assignFrom(copyFrom)
		// runs before this class's own fields are replaced.
		super.assignFrom(copyFrom);
		note = copyFrom.note;
		outputName = copyFrom.outputName;
		fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
		totalRecords = copyFrom.totalRecords;
		rowsReturned = copyFrom.rowsReturned;
		dataConfidence = copyFrom.dataConfidence;
		sample = copyFrom.sample == null ? null : ListCopier.copy(copyFrom.sample);
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// The null marker selects the copy constructor. The result is typed Bean, so callers cast
		// it back to BlockOutput.
		return new BlockOutput(this, null);
	}
}
