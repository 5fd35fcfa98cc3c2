/*
 * Extends NamedDataControl with a list of field names and adds that list to equality, hashing,
 * copying and the option count. Each equality method defers to the superclass first and checks
 * fieldNames only when the inherited fields already match. hashCode folds the list's hash into the
 * superclass hash. The copy constructor and copyFields let the superclass copy its fields before
 * this class copies the list.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ProjectModel", value = "NamedField")
public class NamedFieldData extends NamedDataControl
{
	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.isEqualToFiltered(obj, filterForNested)) { return false; }
		NamedFieldData other = (NamedFieldData) obj;
		// The lists match if they are the same reference (including both null), or if both are
		// non-null, have the same runtime class and BeanUtils3.getField reports them equal. A
		// subclass of ArrayList compared with a plain ArrayList is therefore unequal.
		if (this.fieldNames != other.fieldNames && (this.fieldNames == null || other.fieldNames == null || this.fieldNames.getClass() != other.fieldNames.getClass() || !BeanUtils3.getField(this.fieldNames, other.fieldNames, filterForNested))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		if (!super.isEqualTo(obj)) { return false; }
		NamedFieldData other = (NamedFieldData) obj;
		if (this.fieldNames != other.fieldNames && (this.fieldNames == null || other.fieldNames == null || this.fieldNames.getClass() != other.fieldNames.getClass() || !BeanUtils3.getField(this.fieldNames, other.fieldNames))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		return super.hashCode() * 31 + (this.fieldNames == null ? 0 : this.fieldNames.hashCode());
	}


	// ***** Metadata

	@Override
	public int optionCount()
	{
		// Returns -1 when there is no list at all, which keeps that case apart from an empty list,
		// whose count is 0.
		if (this.fieldNames == null) { return -1; }
		return this.fieldNames.size();
	}


	// ***** Configuration Fields

	@FieldMarkerF
	public ArrayList<String> fieldNames = null;


	// ***** Bean Boilerplate

	public NamedFieldData()
	{
		super();	
	}

	public NamedFieldData(NamedFieldData copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		// A null list stays null; otherwise the new bean's list comes from ListCopier.copyList.
		this.fieldNames = copyFrom.fieldNames == null ? null : ListCopier.copyList(copyFrom.fieldNames);
	}

	@MethodAnnotation
	protected void copyFields(NamedFieldData copyFrom)
	{
		super.copyFields(copyFrom);
		this.fieldNames = copyFrom.fieldNames == null ? null : ListCopier.copyList(copyFrom.fieldNames);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new NamedFieldData(this, null);
	}


}
