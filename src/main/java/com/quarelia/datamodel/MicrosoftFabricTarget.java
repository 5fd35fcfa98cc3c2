/*
 * Holds the six required string settings that identify a destination (tenant, workspace, item,
 * item type, host and database name), with value equality, hashing and copying over exactly those
 * six fields. Both fieldsEqual overloads run the same null-aware test on each field and return
 * false at the first mismatch. hashCode folds the same six fields in the same order, so beans that
 * compare equal also hash equally. The copy constructor, copyFields and copy() all assign the
 * string references directly; strings are immutable, so copies behave independently.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Microsoft Fabric
 */
@TypeInfo(
	group = "DataManagerApi",
	value = "MicrosoftFabricTarget"
)
public class MicrosoftFabricTarget extends ReflectiveBean implements SharedValue {

	/**
	 * required = true only flags the field as mandatory in its column metadata; nothing in this
	 * class checks for null or blank values.
	 */
	@ColumnSpec(required = true)
	public String tenantId;
	@ColumnSpec(required = true)
	public String workspaceId;
	@ColumnSpec(required = true)
	public String itemId;
	@ColumnSpec(required = true)
	public String itemType;
	@ColumnSpec(required = true)
	public String host;
	@ColumnSpec(required = true)
	public String databaseName;

	public MicrosoftFabricTarget() {
	}

//@@begin
//@@end

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
		// The cast throws ClassCastException if obj is another bean type, so callers must pass an
		// instance of this class; the nested filter plays no part because every field is a plain
		// string.
		MicrosoftFabricTarget other = (MicrosoftFabricTarget) obj;
		// Same reference (including both null) counts as equal; otherwise a null on one side or
		// differing content fails. For example, null versus null passes, and "a" versus null
		// returns false.
		if (tenantId != other.tenantId
				&& (tenantId == null || other.tenantId == null || !tenantId.equals(other.tenantId))) {
			return false;
		}
		if (workspaceId != other.workspaceId
				&& (workspaceId == null || other.workspaceId == null || !workspaceId.equals(other.workspaceId))) {
			return false;
		}
		if (itemId != other.itemId && (itemId == null || other.itemId == null || !itemId.equals(other.itemId))) {
			return false;
		}
		if (itemType != other.itemType
				&& (itemType == null || other.itemType == null || !itemType.equals(other.itemType))) {
			return false;
		}
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (databaseName != other.databaseName
				&& (databaseName == null || other.databaseName == null || !databaseName.equals(other.databaseName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		// Repeats the filtered overload's comparisons field for field, so the two overloads always
		// agree for this class.
		MicrosoftFabricTarget other = (MicrosoftFabricTarget) obj;
		if (tenantId != other.tenantId
				&& (tenantId == null || other.tenantId == null || !tenantId.equals(other.tenantId))) {
			return false;
		}
		if (workspaceId != other.workspaceId
				&& (workspaceId == null || other.workspaceId == null || !workspaceId.equals(other.workspaceId))) {
			return false;
		}
		if (itemId != other.itemId && (itemId == null || other.itemId == null || !itemId.equals(other.itemId))) {
			return false;
		}
		if (itemType != other.itemType
				&& (itemType == null || other.itemType == null || !itemType.equals(other.itemType))) {
			return false;
		}
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (databaseName != other.databaseName
				&& (databaseName == null || other.databaseName == null || !databaseName.equals(other.databaseName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Standard 31-multiplier fold with nulls contributing 0. With all six fields null the
		// result is 31^6 = 887503681.
		return (((((1 * 31 + (tenantId == null ? 0 : tenantId.hashCode())) * 31
				+ (workspaceId == null ? 0 : workspaceId.hashCode())) * 31 + (itemId == null ? 0 : itemId.hashCode()))
				* 31 + (itemType == null ? 0 : itemType.hashCode())) * 31 + (host == null ? 0 : host.hashCode())) * 31
				+ (databaseName == null ? 0 : databaseName.hashCode());
	}

	/**
	 * The marker argument is never read; it only gives the copy constructor a signature distinct
	 * from the no-argument one.
	 */
	public MicrosoftFabricTarget(MicrosoftFabricTarget copyFrom, CopyMarker marker) {
		tenantId = copyFrom.tenantId;
		workspaceId = copyFrom.workspaceId;
		itemId = copyFrom.itemId;
		itemType = copyFrom.itemType;
		host = copyFrom.host;
		databaseName = copyFrom.databaseName;
	}

	/**
	 * Overwrites all six fields of this existing instance in place, whereas the copy constructor
	 * fills in a new one.
	 */
	@MethodAnnotation
	protected void copyFields(MicrosoftFabricTarget copyFrom) {
		tenantId = copyFrom.tenantId;
		workspaceId = copyFrom.workspaceId;
		itemId = copyFrom.itemId;
		itemType = copyFrom.itemType;
		host = copyFrom.host;
		databaseName = copyFrom.databaseName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes a null marker, which the copy constructor ignores.
		return new MicrosoftFabricTarget(this, null);
	}
}
