/*
 * Holds the options of a text input block: an action flag that fills the table from input data, a
 * switch for detecting data types, and the DataTableOptions that hold the entered table. A new
 * instance turns detection on and starts with fresh table options, while fillFromInput stays
 * false. Comparison, hashing and copying extend the BlockOptions versions with these three fields
 * in the same order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.Alignment;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;

/**
 * Options for a TextInput block
 */
@TypeInfo(group="DataManagerApi", value="TextInputOptions")
public class TextInputOptions extends BlockOptions {

    @ColumnSpec(label="Fill with input data",
        description="Replace all fields and records with the first complete records that fit within a 10,000-cell limit. Live sources are queried on click; other inputs must have been fully executed. Values are copied as text.",
        type=FieldType2.ACTION, alignment=Alignment.LEFT,
        dependsOn = @DependsOn("."),
        action="textinputfillfrominput")
    public boolean fillFromInput;

    @ColumnSpec(label="Auto-detect data types", description="If this option is selected Omniscope will automatically detect the data types in each field. If this option is not selected all fields will be text")
    public boolean autoDetectDataTypes;

    @ColumnSpec(type=FieldType2.DATA_TABLE, scrollable=true, fillWidth=true, hasRemoteFile=true, label="Datatable options", required=true)
    public DataTableOptions dataTableOptions;

    public TextInputOptions() {
        autoDetectDataTypes = true;
        dataTableOptions = new DataTableOptions();
    }

	@MethodAnnotation
	@Override
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		TextInputOptions other = (TextInputOptions) obj;
		if (this.fillFromInput != other.fillFromInput) return false;
		if (this.autoDetectDataTypes != other.autoDetectDataTypes) return false;
		// Nested table options are compared through BeanUtils3.equalsFields with the filter
		// policy, whereas equalsContent below delegates to DataTableOptions.equalsContent.
		if (this.dataTableOptions != other.dataTableOptions && (this.dataTableOptions == null || other.dataTableOptions == null || !BeanUtils3.equalsFields(this.dataTableOptions, other.dataTableOptions, filterForNested))) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		TextInputOptions other = (TextInputOptions) obj;
		if (this.fillFromInput != other.fillFromInput) return false;
		if (this.autoDetectDataTypes != other.autoDetectDataTypes) return false;
		if (this.dataTableOptions != other.dataTableOptions && (this.dataTableOptions == null || other.dataTableOptions == null || !this.dataTableOptions.equalsContent(other.dataTableOptions))) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int hash = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false, so each flag
		// shifts the hash by a different amount.
		hash = 31 * hash + (this.fillFromInput ? 1231 : 1237);
		hash = 31 * hash + (this.autoDetectDataTypes ? 1231 : 1237);
		hash = 31 * hash + (null == this.dataTableOptions ? 0 : this.dataTableOptions.hashCode());
		return hash;
	}


	public TextInputOptions(TextInputOptions i, ArgumentHolder dummyForEntryPoints) {
		super(i, null);
		this.fillFromInput = i.fillFromInput;
		this.autoDetectDataTypes = i.autoDetectDataTypes;
		// The table options are rebuilt with the DataTableOptions copying constructor, so the copy
		// gets its own object; a null stays null.
		this.dataTableOptions = i.dataTableOptions == null ? null : new DataTableOptions(i.dataTableOptions, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TextInputOptions copyFrom) {
		// The superclass fields are copied before these, mirroring the copying constructor, so
		// both ways of copying give the same result.
		super.copyFieldsFrom(copyFrom);
		this.fillFromInput = copyFrom.fillFromInput;
		this.autoDetectDataTypes = copyFrom.autoDetectDataTypes;
		this.dataTableOptions = copyFrom.dataTableOptions == null ? null : new DataTableOptions(copyFrom.dataTableOptions, null);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new TextInputOptions(this, null);
	}

}
