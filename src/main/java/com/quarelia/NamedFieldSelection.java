package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.ListProperty;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A named selection of fields of a data table: the fields it offers, and those selected and
 * selected by default. Older projects store the selections as indexes into the field names;
 * newer ones store the names.
 */
@TypeInfo(group="ProjectModel", value="NamedFieldSelection")
public class NamedFieldSelection extends ReflectiveBean {

	/**
	 * The name of the selection.
	 */
	@FieldTagThree
	public String name;

	/**
	 * The names of the fields that the selection offers.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<String> fieldNames = new ArrayList<>();

	/**
	 * Indexes into the field names of the selected fields, in the older form.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<Integer> selectedIndexes = new ArrayList<>();

	/**
	 * Names of the selected fields.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<String> selectedNames = new ArrayList<>();

	/**
	 * Indexes into the field names of the fields selected by default, in the older form.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<Integer> defaultIndexes = new ArrayList<>();

	/**
	 * Names of the fields selected by default.
	 */
	@FieldTagThree
	@ListProperty
	public ArrayList<String> defaultNames = new ArrayList<>();

	public NamedFieldSelection() {
	}

	public NamedFieldSelection(final NamedFieldSelection copyFrom, final ArgumentHolder marker) {
		copyFieldsFrom(copyFrom);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final NamedFieldSelection copyFrom) {
		this.name = copyFrom.name;
		this.fieldNames = (copyFrom.fieldNames == null ? null : ListCopier.copy(copyFrom.fieldNames));
		this.selectedIndexes = (copyFrom.selectedIndexes == null ? null : ListCopier.copy(copyFrom.selectedIndexes));
		this.selectedNames = (copyFrom.selectedNames == null ? null : ListCopier.copy(copyFrom.selectedNames));
		this.defaultIndexes = (copyFrom.defaultIndexes == null ? null : ListCopier.copy(copyFrom.defaultIndexes));
		this.defaultNames = (copyFrom.defaultNames == null ? null : ListCopier.copy(copyFrom.defaultNames));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NamedFieldSelection(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		NamedFieldSelection other = (NamedFieldSelection)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		return listsEqual(this.fieldNames, other.fieldNames, filterForNested)
				&& listsEqual(this.selectedIndexes, other.selectedIndexes, filterForNested)
				&& listsEqual(this.selectedNames, other.selectedNames, filterForNested)
				&& listsEqual(this.defaultIndexes, other.defaultIndexes, filterForNested)
				&& listsEqual(this.defaultNames, other.defaultNames, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		NamedFieldSelection other = (NamedFieldSelection)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		return listsEqual(this.fieldNames, other.fieldNames, null)
				&& listsEqual(this.selectedIndexes, other.selectedIndexes, null)
				&& listsEqual(this.selectedNames, other.selectedNames, null)
				&& listsEqual(this.defaultIndexes, other.defaultIndexes, null)
				&& listsEqual(this.defaultNames, other.defaultNames, null);
	}

	private static boolean listsEqual(ArrayList<?> a, ArrayList<?> b, NullResultPolicy filterForNested) {
		if (a == b)
			return true;
		if (a == null || b == null || a.getClass() != b.getClass())
			return false;
		return filterForNested == null ? BeanUtils3.listEqualsDeep(a, b) : BeanUtils3.listEqualsWithFilter(a, b, filterForNested);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = (result * 31) + (this.name == null ? 0 : this.name.hashCode());
		result = (result * 31) + (this.fieldNames == null ? 0 : this.fieldNames.hashCode());
		result = (result * 31) + (this.selectedIndexes == null ? 0 : this.selectedIndexes.hashCode());
		result = (result * 31) + (this.selectedNames == null ? 0 : this.selectedNames.hashCode());
		result = (result * 31) + (this.defaultIndexes == null ? 0 : this.defaultIndexes.hashCode());
		result = (result * 31) + (this.defaultNames == null ? 0 : this.defaultNames.hashCode());
		return result;
	}
}
