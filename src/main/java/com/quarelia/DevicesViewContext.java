/*
 * Holds the state behind a devices view (persisted variables, a view id and the list of realised
 * queries, plus endpoint settings, per-table root query nodes and an app context) and gives it
 * bean equality, hashing and copying. deepEquals and equalsState walk the same seven fields in the
 * same order and return false at the first mismatch. deepEquals hands the nested filter down to
 * BeanCompare, while equalsState calls equalsState on nested beans and compares the map and list
 * without a filter. The copy constructor, copyFieldsFrom and hashCode each list every field, so a
 * new field needs a line in each of them as well as in both comparisons.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ClientBean;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Persist;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.QueryNode;

import java.util.ArrayList;
import java.util.HashMap;

@ClientBean
@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DevicesViewContext")
public class DevicesViewContext extends ReflectiveBean {

	public @Persist DeviceVariables variables;

	public @Persist Integer viewId;

	public boolean supportsMultiTableEndpoint;

	public String endpointForQuerying;

	public HashMap<String, QueryNode> rootNodesForTables;

	public AppContext appContext;

	public @Persist @CollectionField ArrayList<RealisedQuery> allQueries;

	/**
	 * Starts with fresh nested beans and an empty query list; viewId and rootNodesForTables stay
	 * null, so code that reads the map has to allow for null until something sets it.
	 */
	public DevicesViewContext() {
		this.variables = new DeviceVariables();
		this.supportsMultiTableEndpoint = true;
		this.endpointForQuerying = null;
		this.rootNodesForTables = null;
		this.appContext = new AppContext();
		this.allQueries = new ArrayList<RealisedQuery>();
	}

	@GeneratedMember @Override
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		// The cast throws ClassCastException when obj is some other bean type, and a null obj
		// fails with NullPointerException on the first field read.
		final DevicesViewContext other = (DevicesViewContext) obj;
		// Every reference field follows one rule: the same reference or both null counts as equal,
		// exactly one null counts as unequal, and only then are the values themselves compared.
		if (this.variables != other.variables) {
			if (this.variables == null || other.variables == null || !BeanCompare.beansEqual(this.variables, other.variables, filterForNested)) {
				return false;
			}
		}
		if (this.viewId != other.viewId) {
			if (this.viewId == null || other.viewId == null || !this.viewId.equals(other.viewId)) {
				return false;
			}
		}
		// The flag is a primitive and cannot be null, so a direct comparison is enough.
		if (this.supportsMultiTableEndpoint != other.supportsMultiTableEndpoint) {
			return false;
		}
		if (this.endpointForQuerying != other.endpointForQuerying) {
			if (this.endpointForQuerying == null || other.endpointForQuerying == null || !this.endpointForQuerying.equals(other.endpointForQuerying)) {
				return false;
			}
		}
		if (this.rootNodesForTables != other.rootNodesForTables) {
			// Both maps must also have the same runtime class, so a HashMap subclass set against a
			// plain HashMap is unequal even when the entries match.
			if (this.rootNodesForTables == null || other.rootNodesForTables == null || this.rootNodesForTables.getClass() != other.rootNodesForTables.getClass()
					|| !BeanCompare.contentsEqual(this.rootNodesForTables, other.rootNodesForTables, filterForNested)) {
				return false;
			}
		}
		if (this.appContext != other.appContext) {
			if (this.appContext == null || other.appContext == null || !BeanCompare.beansEqual(this.appContext, other.appContext, filterForNested)) {
				return false;
			}
		}
		if (this.allQueries != other.allQueries) {
			if (this.allQueries == null || other.allQueries == null || this.allQueries.getClass() != other.allQueries.getClass()
					|| !BeanCompare.contentsEqual(this.allQueries, other.allQueries, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember @Override
	public boolean equalsState(Bean obj) {
		final DevicesViewContext other = (DevicesViewContext) obj;
		if (this.variables != other.variables) {
			if (this.variables == null || other.variables == null || !this.variables.equalsState(other.variables)) {
				return false;
			}
		}
		if (this.viewId != other.viewId) {
			if (this.viewId == null || other.viewId == null || !this.viewId.equals(other.viewId)) {
				return false;
			}
		}
		if (this.supportsMultiTableEndpoint != other.supportsMultiTableEndpoint) {
			return false;
		}
		if (this.endpointForQuerying != other.endpointForQuerying) {
			if (this.endpointForQuerying == null || other.endpointForQuerying == null || !this.endpointForQuerying.equals(other.endpointForQuerying)) {
				return false;
			}
		}
		if (this.rootNodesForTables != other.rootNodesForTables) {
			// Unlike deepEquals, the map goes through mapsEqual with no nested filter, and below
			// the list goes through the two-argument contentsEqual.
			if (this.rootNodesForTables == null || other.rootNodesForTables == null || this.rootNodesForTables.getClass() != other.rootNodesForTables.getClass()
					|| !BeanCompare.mapsEqual(this.rootNodesForTables, other.rootNodesForTables)) {
				return false;
			}
		}
		if (this.appContext != other.appContext) {
			if (this.appContext == null || other.appContext == null || !this.appContext.equalsState(other.appContext)) {
				return false;
			}
		}
		if (this.allQueries != other.allQueries) {
			if (this.allQueries == null || other.allQueries == null || this.allQueries.getClass() != other.allQueries.getClass()
					|| !BeanCompare.contentsEqual(this.allQueries, other.allQueries)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember @Override
	public int hashCode() {
		// This is a 31-based fold with int overflow wrapping. With every reference field null and
		// the flag true, the result runs 31, 961, 31022 (961*31+1231), 961682, 29812142,
		// 924176402, and finally 28649468462, which wraps to -1415302610.
		final int prime = 31;
		int result = 1;
		// The table is read only to decide whether the string hook runs after the hash is built;
		// its contents never enter the result.
		final String[] strings = JsonBinder.getStringTable();
		result = prime * result + ((this.variables == null) ? 0 : this.variables.hashCode());
		result = prime * result + ((this.viewId == null) ? 0 : this.viewId.hashCode());
		result = prime * result + (this.supportsMultiTableEndpoint ? 1231 : 1237);
		result = prime * result + ((this.endpointForQuerying == null) ? 0 : this.endpointForQuerying.hashCode());
		result = prime * result + ((this.rootNodesForTables == null) ? 0 : this.rootNodesForTables.hashCode());
		result = prime * result + ((this.appContext == null) ? 0 : this.appContext.hashCode());
		result = prime * result + ((this.allQueries == null) ? 0 : this.allQueries.hashCode());
		// hands a fresh array to the bean string hook when a string table is present
		if (strings != null) {
			Bean.initStrings(new String[4]);
		}
		return result;
	}

	/**
	 * Nested beans are rebuilt through their own copy constructors and the map and list are handed
	 * to ListCopier.copy. viewId and endpointForQuerying are an immutable Integer and String, so
	 * sharing the reference is enough. A null source field stays null, and the marker argument is
	 * not read.
	 */
	public DevicesViewContext(DevicesViewContext copyFrom, CopyMarker marker) {
		this.variables = (copyFrom.variables == null) ? null : new DeviceVariables(copyFrom.variables, null);
		this.viewId = copyFrom.viewId;
		this.supportsMultiTableEndpoint = copyFrom.supportsMultiTableEndpoint;
		this.endpointForQuerying = copyFrom.endpointForQuerying;
		this.rootNodesForTables = (copyFrom.rootNodesForTables == null) ? null : ListCopier.copy(copyFrom.rootNodesForTables);
		this.appContext = (copyFrom.appContext == null) ? null : new AppContext(copyFrom.appContext, null);
		this.allQueries = (copyFrom.allQueries == null) ? null : ListCopier.copy(copyFrom.allQueries);
	}

	/**
	 * Applies the same per-field rules as the copy constructor to an existing instance and
	 * overwrites every field, setting it to null wherever the source holds null.
	 */
	protected @GeneratedMember void copyFieldsFrom(DevicesViewContext copyFrom) {
		this.variables = (copyFrom.variables == null) ? null : new DeviceVariables(copyFrom.variables, null);
		this.viewId = copyFrom.viewId;
		this.supportsMultiTableEndpoint = copyFrom.supportsMultiTableEndpoint;
		this.endpointForQuerying = copyFrom.endpointForQuerying;
		this.rootNodesForTables = (copyFrom.rootNodesForTables == null) ? null : ListCopier.copy(copyFrom.rootNodesForTables);
		this.appContext = (copyFrom.appContext == null) ? null : new AppContext(copyFrom.appContext, null);
		this.allQueries = (copyFrom.allQueries == null) ? null : ListCopier.copy(copyFrom.allQueries);
	}

	@GeneratedMember @Override
	public Bean copy() {
		// The copy is only as deep as the copy constructor makes it.
		return new DevicesViewContext(this, null);
	}
}
