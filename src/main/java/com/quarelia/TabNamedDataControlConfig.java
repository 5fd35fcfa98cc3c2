/*
 * Records, for one named data control on a tab, its data table and which items are selected, both
 * by index and by name. Older saved data may carry a single selected index; loadFromXml lets the
 * inherited loader fill the legacy field and then moves it into the index list, leaving the field
 * null. Equality and hashing compare all five fields, the legacy one included, so a pending legacy
 * value makes otherwise equal objects differ until it is migrated. Copying creates new table
 * reference and list objects and shares the string and Integer values.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.ListProperty;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Holds selection data for one named data control on a given tab.
 */
@TypeInfo(group="ProjectModel", value="TabNamedDataControlConfig")
public class TabNamedDataControlConfig extends ReflectiveBean {

	/**
	 * The name of the named data control.
	 */
	@FieldTagThree
	public String namedDataControl;
	
	/**
	 * Data table of the named data control.
	 */
	@FieldTagThree
	public DataTableRef tableRef;
	
	/**
	 * Selected index in the legacy single-index form.
	 * Field is present during deserialisation, then converted into the
	 * list, then set to null.
	 */
	@Deprecated
	@Alias("selectedIndex")
	@BeanOptions(
			deserialization= Visibility.EXCLUDE, 
			serialization=Visibility.EXCLUDE, 
			exposure=Visibility.EXCLUDE, 
			naming=Visibility.EXCLUDE)
	public Integer _LEGACY_selectedIndex = null;
	
	/**
	 * Indexes of the selected items.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<Integer> selectedIndexes = new ArrayList<>();

	/**
	 * Names of the selected items.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<String> selectedNames = new ArrayList<>();

	/**
	 * Must run after super.loadFromXml, because only the inherited loader fills
	 * _LEGACY_selectedIndex from the aliased selectedIndex data. If it was set, a saved value of 3
	 * turns selectedIndexes into [3], replacing any indexes loaded beside it, and the legacy field
	 * is cleared so it no longer affects equality or hashing.
	 */
	@Override
	public void loadFromXml(SerializerOptions options, Element sourceXml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.loadFromXml(options,  sourceXml);
		if (_LEGACY_selectedIndex != null) {
			this.selectedIndexes = new ArrayList<>();
			this.selectedIndexes.add(_LEGACY_selectedIndex);
			_LEGACY_selectedIndex = null;
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The parent comparison is not called; the cast throws ClassCastException when obj is
		// another type.
		TabNamedDataControlConfig other = (TabNamedDataControlConfig)obj;
		// Names compare by reference first, then by String.equals, so two null names match but a
		// null and a non-null name do not.
		if (this.namedDataControl != other.namedDataControl && (this.namedDataControl == null || other.namedDataControl == null
				|| !this.namedDataControl.equals(other.namedDataControl)))
			return false;
		if (this.tableRef != other.tableRef && (this.tableRef == null || other.tableRef == null
				|| !BeanUtils3.equalsWithFilter(this.tableRef, other.tableRef, filterForNested)))
			return false;
		if (this._LEGACY_selectedIndex != other._LEGACY_selectedIndex && (this._LEGACY_selectedIndex == null
				|| other._LEGACY_selectedIndex == null || !this._LEGACY_selectedIndex.equals(other._LEGACY_selectedIndex)))
			return false;
		// Lists must be the same object, or both non-null with the same runtime class and equal
		// contents under the null filter.
		if (this.selectedIndexes != other.selectedIndexes && (this.selectedIndexes == null || other.selectedIndexes == null
				|| this.selectedIndexes.getClass() != other.selectedIndexes.getClass()
				|| !BeanUtils3.listEqualsWithFilter(this.selectedIndexes, other.selectedIndexes, filterForNested)))
			return false;
		if (this.selectedNames != other.selectedNames && (this.selectedNames == null || other.selectedNames == null
				|| this.selectedNames.getClass() != other.selectedNames.getClass()
				|| !BeanUtils3.listEqualsWithFilter(this.selectedNames, other.selectedNames, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		TabNamedDataControlConfig other = (TabNamedDataControlConfig)obj;
		if (this.namedDataControl != other.namedDataControl && (this.namedDataControl == null || other.namedDataControl == null
				|| !this.namedDataControl.equals(other.namedDataControl)))
			return false;
		// Here the table reference uses its own equalsDeep, and the lists below use
		// BeanUtils3.listEqualsDeep instead of the filtered list check.
		if (this.tableRef != other.tableRef
				&& (this.tableRef == null || other.tableRef == null || !this.tableRef.equalsDeep((Bean)other.tableRef)))
			return false;
		if (this._LEGACY_selectedIndex != other._LEGACY_selectedIndex && (this._LEGACY_selectedIndex == null
				|| other._LEGACY_selectedIndex == null || !this._LEGACY_selectedIndex.equals(other._LEGACY_selectedIndex)))
			return false;
		if (this.selectedIndexes != other.selectedIndexes && (this.selectedIndexes == null || other.selectedIndexes == null
				|| this.selectedIndexes.getClass() != other.selectedIndexes.getClass()
				|| !BeanUtils3.listEqualsDeep(this.selectedIndexes, other.selectedIndexes)))
			return false;
		if (this.selectedNames != other.selectedNames && (this.selectedNames == null || other.selectedNames == null
				|| this.selectedNames.getClass() != other.selectedNames.getClass()
				|| !BeanUtils3.listEqualsDeep(this.selectedNames, other.selectedNames)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field, with null counted as 0, is folded in with a factor of 31; a fresh instance
		// hashes to 28629183, since its three null fields add 0 and each empty ArrayList adds 1.
		int result = 1;
		result = (result * 31) + (this.namedDataControl == null ? 0 : this.namedDataControl.hashCode());
		result = (result * 31) + (this.tableRef == null ? 0 : this.tableRef.hashCode());
		result = (result * 31) + (this._LEGACY_selectedIndex == null ? 0 : this._LEGACY_selectedIndex.hashCode());
		result = (result * 31) + (this.selectedIndexes == null ? 0 : this.selectedIndexes.hashCode());
		result = (result * 31) + (this.selectedNames == null ? 0 : this.selectedNames.hashCode());
		return result;
	}

	/**
	 * Leaves the name, table reference and legacy index null and both selection lists empty from
	 * their initializers.
	 */
	public TabNamedDataControlConfig() {
	}

	public TabNamedDataControlConfig(final TabNamedDataControlConfig copyFrom, final ArgumentHolder marker) {
		this.namedDataControl = copyFrom.namedDataControl;
		// The table reference is rebuilt through its copy constructor; a null stays null.
		this.tableRef = (copyFrom.tableRef == null ? null : new DataTableRef(copyFrom.tableRef, null));
		this._LEGACY_selectedIndex = copyFrom._LEGACY_selectedIndex;
		this.selectedIndexes = (copyFrom.selectedIndexes == null ? null : ListCopier.copy(copyFrom.selectedIndexes));
		this.selectedNames = (copyFrom.selectedNames == null ? null : ListCopier.copy(copyFrom.selectedNames));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final TabNamedDataControlConfig copyFrom) {
		// Same field-by-field copy as the copy constructor, applied to an existing instance.
		this.namedDataControl = copyFrom.namedDataControl;
		this.tableRef = (copyFrom.tableRef == null ? null : new DataTableRef(copyFrom.tableRef, null));
		this._LEGACY_selectedIndex = copyFrom._LEGACY_selectedIndex;
		this.selectedIndexes = (copyFrom.selectedIndexes == null ? null : ListCopier.copy(copyFrom.selectedIndexes));
		this.selectedNames = (copyFrom.selectedNames == null ? null : ListCopier.copy(copyFrom.selectedNames));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TabNamedDataControlConfig(this, null);
	}
}
