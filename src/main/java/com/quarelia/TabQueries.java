/*
 * Groups the queries for a tab: the data table they run against, a default DeviceQuery and a list
 * of user DeviceQuery entries. The constructor points table at DataTableRef.ofDefaultTableId() and
 * leaves def null. Equality walks table, def and user in that order, and copying builds new
 * DataTableRef and DeviceQuery objects through their copy constructors and copies the list with
 * CopyUtils.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.EqualityUtils;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "TabQueries")
public class TabQueries extends ReflectiveBean
{
	@FieldTagThree
	public DataTableRef table;

	@FieldTagThree
	public DeviceQuery def;

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<DeviceQuery> user;


	public TabQueries() {
		super();
		this.table = DataTableRef.ofDefaultTableId();
		this.user = new ArrayList<>();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		TabQueries other;
		other = (TabQueries)obj;
		// table and def skip the runtime-class test that the user list gets and go straight to
		// getNestedField once both sides are non-null.
		if (this.table != other.table && (this.table == null || other.table == null || !EqualityUtils.getNestedField(this.table, other.table, filterForNested)))
		{
			return false;
		}
		if (this.def != other.def && (this.def == null || other.def == null || !EqualityUtils.getNestedField(this.def, other.def, filterForNested)))
		{
			return false;
		}
		if (this.user != other.user && (this.user == null || other.user == null || this.user.getClass() != other.user.getClass() || !EqualityUtils.getField(this.user, other.user, filterForNested)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		TabQueries other;
		other = (TabQueries)obj;
		// In value mode table and def use their own equalsValue, again without a class test, while
		// the list still needs matching classes.
		if (this.table != other.table && (this.table == null || other.table == null || !this.table.equalsValue(other.table)))
		{
			return false;
		}
		if (this.def != other.def && (this.def == null || other.def == null || !this.def.equalsValue(other.def)))
		{
			return false;
		}
		if (this.user != other.user && (this.user == null || other.user == null || this.user.getClass() != other.user.getClass() || !EqualityUtils.getField(this.user, other.user)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result;
		result = 1;
		result = 31 * result + ((this.table == null)? 0 : this.table.hashCode());
		result = 31 * result + ((this.def == null)? 0 : this.def.hashCode());
		// Null fields contribute 0, so a fresh instance's hash depends on the default table
		// reference and the empty list, which hashes to 1.
		result = 31 * result + ((this.user == null)? 0 : this.user.hashCode());
		return result;
	}

	public TabQueries(TabQueries copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
		// The copy goes through the concrete DataTableRef and DeviceQuery copy constructors
		// instead of deepCopy, so the new objects are always of exactly those classes.
		this.table = (copyFrom.table == null)? null : new DataTableRef(copyFrom.table, null);
		this.def = (copyFrom.def == null)? null : new DeviceQuery(copyFrom.def, null);
		this.user = (copyFrom.user == null)? null : CopyUtils.copy(copyFrom.user);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TabQueries copyFrom)
	{
		this.table = (copyFrom.table == null)? null : new DataTableRef(copyFrom.table, null);
		this.def = (copyFrom.def == null)? null : new DeviceQuery(copyFrom.def, null);
		this.user = (copyFrom.user == null)? null : CopyUtils.copy(copyFrom.user);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new TabQueries(this, null);
	}
}
