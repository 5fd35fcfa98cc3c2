/*
 * Holds a block's query mode options and data change detection options as two nested beans, and
 * gives the bean framework equality, hashing and copying over them. Each equality check counts the
 * same reference or two nulls as equal and a one-sided null as unequal. Otherwise it hands the
 * pair to the nested bean: BeanUtils3.deepEquals with a filter in the nested variant, the bean's
 * own isEqualTo in the plain one. createDefault fills only the query mode side, with
 * EXECUTION_DATA.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "BlockDataOptions2")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public final class BlockDataOptions2 extends ReflectiveBean {

	/**
	 * Null unless set; createDefault and the copy paths are the shown places that give it a value,
	 * and the column is tied to this same parameter being NOT_EMPTY.
	 */
	@ColumnSpec(dependencies = @RestParameter(name = "queryModeOptions", matchMode = ConditionOperator.NOT_EMPTY), title = "Query mode options", nested = true)
	public QueryModeOptions queryModeOptions = null;

	/**
	 * Null by default; RestFieldOptions names two classes for this field, which is why equality
	 * below also insists on matching runtime classes.
	 */
	@ColumnSpec(title = "Data change detection", helpText = "Section to manage how Omniscope detects and reacts to external source data change. E.g. a file referenced by a File Input block that changes on disk.")
	@RestFieldOptions({ DataChangeDetectionOptions.class, DbTableDataChangeDetectionOptions.class })
	@ApiMarker
	public DataChangeDetectionOptions dataChangeDetectionOptions = null;

	/**
	 * The detection options stay null here, so callers of the default must handle a missing
	 * detection section.
	 */
	public static BlockDataOptions2 createDefault() {
		final BlockDataOptions2 options = new BlockDataOptions2();
		options.queryModeOptions = new QueryModeOptions();
		options.queryModeOptions.queryMode = QueryMode2.EXECUTION_DATA;
		return options;
	}

	/**
	 * The cast throws ClassCastException for any argument that is not a BlockDataOptions2, so
	 * callers must pass the same type.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean anotherObject, NullResultPolicy filter) {
		final BlockDataOptions2 _another = (BlockDataOptions2) anotherObject;
		// A reference match, including both null, skips the field entirely.
		if (this.queryModeOptions != _another.queryModeOptions) {
			// Field is not null on either object
			if ((this.queryModeOptions == null) || (_another.queryModeOptions == null)) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.deepEquals(this.queryModeOptions, _another.queryModeOptions, filter)) {
				return false;
			}
		}
		if (this.dataChangeDetectionOptions != _another.dataChangeDetectionOptions) {
			// Field is not null on either object
			if ((this.dataChangeDetectionOptions == null) || (_another.dataChangeDetectionOptions == null)) {
				return false;
			}
			// Requires identical runtime classes before the deep comparison, so instances of the
			// two listed option classes never compare equal even with matching content.
			if (this.dataChangeDetectionOptions.getClass() != _another.dataChangeDetectionOptions.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.deepEquals(this.dataChangeDetectionOptions, _another.dataChangeDetectionOptions, filter)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same null and class rules as isEqualToNested, but nested beans decide through their own
	 * isEqualTo with no filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean anotherObject) {
		final BlockDataOptions2 _another = (BlockDataOptions2) anotherObject;
		if (this.queryModeOptions != _another.queryModeOptions) {
			// Field is not null on either object
			if ((this.queryModeOptions == null) || (_another.queryModeOptions == null)) {
				return false;
			}
			if (!this.queryModeOptions.isEqualTo(_another.queryModeOptions)) {
				return false;
			}
		}
		if (this.dataChangeDetectionOptions != _another.dataChangeDetectionOptions) {
			// Field is not null on either object
			if ((this.dataChangeDetectionOptions == null) || (_another.dataChangeDetectionOptions == null)) {
				return false;
			}
			if (this.dataChangeDetectionOptions.getClass() != _another.dataChangeDetectionOptions.getClass()) {
				return false;
			}
			if (!this.dataChangeDetectionOptions.isEqualTo(_another.dataChangeDetectionOptions)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Standard 31-multiplier combination, with a null field adding 0; with both fields null the
	 * result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = (31 * result) + ((this.queryModeOptions == null) ? 0 : this.queryModeOptions.hashCode());
		result = (31 * result) + ((this.dataChangeDetectionOptions == null) ? 0 : this.dataChangeDetectionOptions.hashCode());
		return result;
	}

	/**
	 * Overwrites both fields from source, setting them to null where source has null; the query
	 * options get a new instance from their copy constructor.
	 */
	@MethodAnnotation
	protected void copyFields(BlockDataOptions2 source) {
		this.queryModeOptions = ((source.queryModeOptions == null) ? null : new QueryModeOptions(source.queryModeOptions, null));
		this.dataChangeDetectionOptions = ((source.dataChangeDetectionOptions == null) ? null : (DataChangeDetectionOptions) source.dataChangeDetectionOptions.copy());
		return;
	}

	/**
	 * Delegates to the copy constructor, passing null for the unused marker argument.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BlockDataOptions2(this, null);
	}

	/**
	 * Copy constructor
	 */
	public BlockDataOptions2(BlockDataOptions2 source, ArgumentHolder marker) {
		boolean flagged = QueryMode2.isFlagged();
		// Source must be non-null; the query options are rebuilt through QueryModeOptions' copy
		// constructor and the detection options through their own copy(), cast back to the field
		// type.
		this.queryModeOptions = ((source.queryModeOptions == null) ? null : new QueryModeOptions(source.queryModeOptions, null));
		this.dataChangeDetectionOptions = ((source.dataChangeDetectionOptions == null) ? null : (DataChangeDetectionOptions) source.dataChangeDetectionOptions.copy());
		if (flagged) {
			Bean.guard(new String[2]);
		}
		return;
	}

	/**
	 * Leaves both option fields null, unlike createDefault.
	 */
	public BlockDataOptions2() {
		// Default constructor
		return;
	}

}
