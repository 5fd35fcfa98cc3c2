/*
 * Assembles the metadata bean for one opened file. The constructor takes the DataTable2 and row
 * count from the EditorFactory and builds the Data, Sources, DataManager, Tabs and Window child
 * beans, storing them next to the given location string. The value methods and hashCode treat all
 * six fields as the value and delegate to each child. The copy constructor and copyFields rebuild
 * each non-null child through that child's own copy constructor, so a copy gets fresh child
 * objects rather than the source's.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.DataTable2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.actions.iokmetaschema.dm.DataManager;
import com.quarelia.pub.EditorFactory;

@TypeInfo(group = "iokmeta", value = "file")
public class File extends Bean<File> {

	@FieldAnnotation("The location of the file this metadata was produced for.")
	public String location;

	@FieldAnnotation("Metadata about the fields, records and cells stored in this file, equivalent to the 'Current Omniscope data'.")
	public Data data;

	@FieldAnnotation("All active data sources for the data in this file.  Does not include unlinked separate sections of the DataManager model.")
	public Sources sources;

	@FieldAnnotation("The full DataManager model, including all linked and unlinked sources, operations and outputs.")
	public DataManager dataManager;

	@FieldAnnotation("Lists all tabs, including hidden.")
	public Tabs tabs;

	@FieldAnnotation("The saved window bounds")
	public Window window;

	public File() {
	}

	/**
	 * getStats reaches only Data, which passes it on to each Field; the other children are built
	 * without it. Data's record count comes from file.getRowCount(), not from the table.
	 */
	public File(EditorFactory file, String location, boolean getStats) {
		DataTable2 dataTable = file.getDataTable();

		this.location = location;
		this.data = new Data(dataTable, file.getRowCount(), getStats);
		this.sources = new Sources(file);
		this.dataManager = new DataManager(file);
		this.tabs = new Tabs(file);
		// Window is built from the data table, not from the EditorFactory.
		this.window = new Window(dataTable);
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
		// obj is cast without a type check, so a non-File argument throws ClassCastException
		// instead of returning false.
		File other = (File) obj;

		if (this.location != other.location
				&& (this.location == null || other.location == null || !this.location
						.equals(other.location)))
			return false;
		// Child beans go through BeanUtils3.equalsNested with the same filterForNested, so the
		// filter reaches nested levels; location is compared with plain equals().
		if (this.data != other.data
				&& (this.data == null || other.data == null || !BeanUtils3
						.equalsNested(this.data, other.data, filterForNested)))
			return false;
		if (this.sources != other.sources
				&& (this.sources == null || other.sources == null || !BeanUtils3
						.equalsNested(this.sources, other.sources,
								filterForNested)))
			return false;
		if (this.dataManager != other.dataManager
				&& (this.dataManager == null || other.dataManager == null || !BeanUtils3
						.equalsNested(this.dataManager, other.dataManager,
								filterForNested)))
			return false;
		if (this.tabs != other.tabs
				&& (this.tabs == null || other.tabs == null || !BeanUtils3
						.equalsNested(this.tabs, other.tabs, filterForNested)))
			return false;
		if (this.window != other.window
				&& (this.window == null || other.window == null || !BeanUtils3
						.equalsNested(this.window, other.window,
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
		File other = (File) obj;

		if (this.location != other.location
				&& (this.location == null || other.location == null || !this.location
						.equals(other.location)))
			return false;
		// Unlike valueEqualsNested, this calls each child's own valueEquals directly instead of
		// going through BeanUtils3.
		if (this.data != other.data
				&& (this.data == null || other.data == null || !this.data
						.valueEquals((Bean) other.data)))
			return false;
		if (this.sources != other.sources
				&& (this.sources == null || other.sources == null || !this.sources
						.valueEquals((Bean) other.sources)))
			return false;
		if (this.dataManager != other.dataManager
				&& (this.dataManager == null || other.dataManager == null || !this.dataManager
						.valueEquals(other.dataManager)))
			return false;
		if (this.tabs != other.tabs
				&& (this.tabs == null || other.tabs == null || !this.tabs
						.valueEquals((Bean) other.tabs)))
			return false;
		if (this.window != other.window
				&& (this.window == null || other.window == null || !this.window
						.valueEquals((Bean) other.window)))
			return false;

		return true;
	}

	/**
	 * Returns a hash code value for this bean, computed from all the fields.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Delegates to each child's hashCode in field order. A null child adds 0, which matches
		// the equality methods treating two nulls as equal.
		int hash = 1;
		hash = hash * 31 + (this.location == null ? 0 : this.location.hashCode());
		hash = hash * 31 + (this.data == null ? 0 : this.data.hashCode());
		hash = hash * 31
				+ (this.sources == null ? 0 : this.sources.hashCode());
		hash = hash * 31
				+ (this.dataManager == null ? 0 : this.dataManager.hashCode());
		hash = hash * 31 + (this.tabs == null ? 0 : this.tabs.hashCode());
		hash = hash * 31 + (this.window == null ? 0 : this.window.hashCode());
		return hash;
	}

	/**
	 * Each non-null child is rebuilt through its own copy constructor with a null marker, and null
	 * children stay null.
	 */
	public File(File copyFrom, ArgumentHolder marker) {
		// shallow copy scalar fields
		this.location = copyFrom.location;
		// copy object fields
		this.data = copyFrom.data == null ? null : new Data(copyFrom.data, null);
		this.sources = copyFrom.sources == null ? null : new Sources(copyFrom.sources,
				null);
		this.dataManager = copyFrom.dataManager == null ? null
				: new DataManager(copyFrom.dataManager, null);
		this.tabs = copyFrom.tabs == null ? null : new Tabs(copyFrom.tabs, null);
		this.window = copyFrom.window == null ? null : new Window(copyFrom.window,
				null);
	}

	/**
	 * Copies the fields of the given bean into this one.
	 */
	@MethodAnnotation
	protected void copyFields(File copyFrom) {
		// shallow copy scalar fields
		this.location = copyFrom.location;
		// copy object fields
		this.data = copyFrom.data == null ? null : new Data(copyFrom.data, null);
		// Replaces every child of this bean with a new copy from copyFrom; children this bean held
		// before are dropped, not updated in place.
		this.sources = copyFrom.sources == null ? null : new Sources(copyFrom.sources,
				null);
		this.dataManager = copyFrom.dataManager == null ? null
				: new DataManager(copyFrom.dataManager, null);
		this.tabs = copyFrom.tabs == null ? null : new Tabs(copyFrom.tabs, null);
		this.window = copyFrom.window == null ? null : new Window(copyFrom.window,
				null);
	}

	/**
	 * Copies this bean using the copy constructor.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns the result typed as Bean; callers that need a File must cast it.
		return new File(this, null);
	}

}
