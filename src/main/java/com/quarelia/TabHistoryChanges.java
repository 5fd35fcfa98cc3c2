/*
 * Pairs a tab name with a list of per-view history changes, as a bean with equality, hashing and
 * copying. Both comparisons check the name with String.equals, then the list. The list check
 * requires a matching runtime class before BeanUtils3.getField compares contents, with or without
 * the nested filter. hashCode combines the name and list hashes in the same order. The copy
 * constructor and copyFieldsFrom share the immutable name and pass the list through ListCopier.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(group = "ProjectModel", value = "TabHistoryChanges")
public class TabHistoryChanges extends ReflectiveBean
{

	@FieldTagThree public String name;
	/**
	 * Starts as an empty list, so a new instance has a non-null views list.
	 */
	@FieldTagThree @FieldMarkerF public ArrayList<ViewHistoryChanges> views = new ArrayList<ViewHistoryChanges>();

	public TabHistoryChanges()
	{

	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		TabHistoryChanges other = (TabHistoryChanges)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) { return false; }
		// Both-null or identical lists match. A null on only one side, or a different runtime list
		// class, is unequal before any contents are compared.
		if (this.views != other.views && (this.views == null || other.views == null || this.views.getClass() != other.views.getClass() || !BeanUtils3.getField(this.views, other.views, filterForNested))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		TabHistoryChanges other = (TabHistoryChanges)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) { return false; }
		if (this.views != other.views && (this.views == null || other.views == null || this.views.getClass() != other.views.getClass() || !BeanUtils3.getField(this.views, other.views))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int i = 1;
		i = i * 31 + (this.name == null ? 0 : this.name.hashCode());
		i = i * 31 + (this.views == null ? 0 : this.views.hashCode());
		// For a new instance with a null name and an empty list (whose hashCode is 1): i goes 1 to
		// 31, then 31*31+1 = 962.
		return i;
	}


	// ***** Bean Boilerplate

	public TabHistoryChanges(TabHistoryChanges copyFrom, ArgumentHolder marker)
	{
		this.name = copyFrom.name;
		// The name String is shared because it is immutable. A null list stays null; otherwise it
		// goes through ListCopier.copyList.
		this.views = copyFrom.views == null ? null : ListCopier.copyList(copyFrom.views);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TabHistoryChanges copyFrom)
	{
		this.name = copyFrom.name;
		this.views = copyFrom.views == null ? null : ListCopier.copyList(copyFrom.views);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new TabHistoryChanges(this, null);
	}

}
