/*
 * Describes a view's data: an optional table reference, a list of query references and an
 * intersect flag that starts true. Equality checks the three in that order, the table by bean
 * equality and the list by BeanUtils3. Hashing folds them in the same order, and copies give the
 * table and the list their own objects.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "ViewDataSource")
public class ViewDataSource extends ReflectiveBean {

	/**
	 * Starts null, and a null table matches only another null table.
	 */
	public DataTableRef table = null;

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<InvertibleQueryRef> queries = new ArrayList<InvertibleQueryRef>();

	/**
	 * Defaults to true and is compared and copied by value.
	 */
	public boolean intersect = true;

	public ViewDataSource() {
	}

	// ****************************************************************************
	// Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested){
		ViewDataSource defaultObject = (ViewDataSource)obj;

		// No class check for the table. It matches when both sides are the same object, or both
		// are non-null and nestedEquals agrees.
		if( !(
				(this.table == defaultObject.table) || (this.table != null && defaultObject.table != null && BeanUtils3.nestedEquals(this.table, defaultObject.table, filterForNested))
				)
		) return false;
		// The lists must be the same object, or non-null and of the same class before BeanUtils3
		// compares them.
		if(!(this.queries == defaultObject.queries || (this.queries != null && defaultObject.queries != null && this.queries.getClass() == defaultObject.queries.getClass() && BeanUtils3.getField(this.queries, defaultObject.queries, filterForNested)))) return false;
		if(!(this.intersect == defaultObject.intersect)) return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj){
		ViewDataSource defaultObject = (ViewDataSource)obj;

		if( !(
				(this.table == defaultObject.table) || (this.table != null && defaultObject.table != null && this.table.isEqualTo((Bean)(defaultObject.table)))
				)
		) return false;
		if(!(this.queries == defaultObject.queries || (this.queries != null && defaultObject.queries != null && this.queries.getClass() == defaultObject.queries.getClass() && BeanUtils3.getField(this.queries, defaultObject.queries)))) return false;
		if(!(this.intersect == defaultObject.intersect)) return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = 31 * hash + (this.table == null ? 0 : this.table.hashCode());
		hash = 31 * hash + (this.queries == null ? 0 : this.queries.hashCode());
		// Booleans hash as 1231 or 1237, as Boolean.hashCode does. With defaults (null table,
		// empty list hashing to 1, true), the result is (31*31+1)*31+1231 = 31053.
		hash = 31 * hash + (this.intersect ? 1231 : 1237);
		return hash;
	}

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public ViewDataSource(ViewDataSource copyFrom, ArgumentHolder marker) {
		// The table is rebuilt through DataTableRef's copy constructor and the list through
		// ListCopier, so neither is shared.
		this.table = (copyFrom.table == null ? null : new DataTableRef(copyFrom.table, null));
		this.queries = (copyFrom.queries == null ? null : ListCopier.copyList(copyFrom.queries));
		this.intersect = copyFrom.intersect;
	}

	@MethodAnnotation
	protected void copyFields(ViewDataSource copyFrom) {
		this.table = (copyFrom.table == null ? null : new DataTableRef(copyFrom.table, null));
		this.queries = (copyFrom.queries == null ? null : ListCopier.copyList(copyFrom.queries));
		this.intersect = copyFrom.intersect;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ViewDataSource(this, null);
	}

}
