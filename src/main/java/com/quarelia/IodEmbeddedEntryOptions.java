/*
 * File location options that point at a data table embedded in the file or project, chosen by
 * entryKey. The key appears as a required single-choice dropdown filled from the
 * "iodembeddedsources" source. getTarget always reports the default file group. Equality and
 * hashing cover entryKey only. The copy constructor and assignFrom hand the inherited fields to
 * FileLocationOptions2 before copying the key.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "CommonApi",
		value = "IodEmbeddedEntryOptions",
		description = "Embedded Source",
		label = "Embedded data table in the file / project"
)
public class IodEmbeddedEntryOptions extends FileLocationOptions2 {

	@BindableFieldAnnotation
	@ColumnSpec(fieldType = FieldType2.CHOICE, label = "Entry key", required = true, selection = SelectionMode.SINGLE, widget = WidgetType.DROPDOWN, source = "iodembeddedsources")
	public String entryKey;

	public IodEmbeddedEntryOptions() {
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return FileGroups.DEFAULT;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		IodEmbeddedEntryOptions other = (IodEmbeddedEntryOptions) obj;
		// Keys match when they are the same reference, including both null, or are equal strings;
		// if only one is null, they do not match.
		if (entryKey != other.entryKey && (entryKey == null || other.entryKey == null || !entryKey.equals(other.entryKey))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		IodEmbeddedEntryOptions other = (IodEmbeddedEntryOptions) obj;
		if (entryKey != other.entryKey && (entryKey == null || other.entryKey == null || !entryKey.equals(other.entryKey))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null key gives 31; otherwise the result is 31 plus the key's string hash.
		return 1 * 31 + (entryKey == null ? 0 : entryKey.hashCode());
	}

	public IodEmbeddedEntryOptions(IodEmbeddedEntryOptions copyFrom, ArgumentHolder marker) {
		// The superclass copies its own fields before the key is set.
		super(copyFrom, null);
		entryKey = copyFrom.entryKey;
	}

	@MethodAnnotation
	protected void assignFrom(IodEmbeddedEntryOptions copyFrom) {
		super.assignFrom(copyFrom);
		entryKey = copyFrom.entryKey;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new IodEmbeddedEntryOptions(this, null);
	}

}
