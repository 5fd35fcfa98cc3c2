/*
 * Holds a category bean made of a group, an item type and a list of model items, with the copy,
 * hash and equality methods that the ReflectiveBean base works with. The copy constructor and
 * copyFields copy the group and type references as they are. For items, they use the list that
 * ListCopier returns, or null when the source list is null.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "AdminCategoryDescription", group = "WelcomeApp")
public class AdminCategory extends ReflectiveBean {
	@FieldTagThree
	public CategoryGroup group;
	@FieldTagThree
	public ItemType type;
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<ModelItem> items;

	/**
	 * Normal constructor
	 */
	public AdminCategory() {
		// Starts with an empty list, so a newly built bean has a non-null items list; only copying
		// from a bean whose list is null leaves it null.
		items = new ArrayList<>();
	}
	
	/**
	 * Copy constructor
	 *
	 * @param copyFrom the bean to copy from
	 * @param marker constructor marker, not used
	 */
	public AdminCategory(final AdminCategory copyFrom, final BeanMarker marker) {
		group = copyFrom.group;
		type = copyFrom.type;
		// A null source list stays null; otherwise this bean takes the list ListCopier returns
		// instead of sharing the source's reference.
		items = copyFrom.items == null ? null : ListCopier.copy(copyFrom.items);
	}
	
	/**
	 * Copies the fields of the given bean into this one.
	 *
	 * @param copyFrom the bean to copy from
	 */
	@MethodAnnotation
	protected void copyFields(final AdminCategory copyFrom) {
		group = copyFrom.group;
		type = copyFrom.type;
		items = copyFrom.items == null ? null : ListCopier.copy(copyFrom.items);
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, otherwise the enum's position is used; e.g. group at ordinal 2 with
		// null type and items gives 31*1+2 = 33, then 31*33 = 1023, then 31*1023 = 31713.
		result = prime * result + (group == null ? 0 : group.ordinal());
		result = prime * result + (type == null ? 0 : type.ordinal());
		result = prime * result + (items == null ? 0 : items.hashCode());
		return result;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		// The cast assumes obj is an AdminCategory, and group and type are compared by reference.
		// Lists match when they are the same reference, or when both are non-null, of the same
		// runtime class and accepted by BeanUtils3.getField with the given policy.
		final AdminCategory other = (AdminCategory) obj;
		if (group != other.group)
			return false;
		if (type != other.type)
			return false;
		if (items != other.items && (items == null || other.items == null || items.getClass() != other.items.getClass() || !BeanUtils3.getField(items, other.items, filterForNested)))
			return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsContent(final Bean obj) {
		final AdminCategory other = (AdminCategory) obj;
		if (group != other.group)
			return false;
		if (type != other.type)
			return false;
		// Same list rule as equalsFiltered, but getField is called without a policy.
		if (items != other.items && (items == null || other.items == null || items.getClass() != other.items.getClass() || !BeanUtils3.getField(items, other.items)))
			return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public Bean copy() {
		// The null fills the unused marker parameter, selecting the copy constructor.
		return new AdminCategory(this, null);
	}
}
