/*
 * Keeps a persisted list of node selections for a grouped network view and supplies bean equality,
 * hashing and copying over that one list. Equality and hashing read only nodes and make no call to
 * the superclass. Both copy paths first let ViewSelectionMetaBase copy its part and then copy the
 * list.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Persist;

import java.util.ArrayList;

@TypeInfo(group = "CustomGroupedNetworkView", value = "GroupedNetworkSelection")
public class GroupedNetworkSelection extends ViewSelectionMetaBase {

	public @Persist @CollectionField ArrayList<NodeSelection> nodes;

	public GroupedNetworkSelection() {
		this.nodes = new ArrayList<NodeSelection>();
	}

	@GeneratedMember
	@Override
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		final GroupedNetworkSelection other = (GroupedNetworkSelection) obj;
		if (this.nodes != other.nodes) {
			// A null list never equals an empty one, and the two lists must share a runtime class
			// before contentsEqual compares their elements under the nested filter.
			if (this.nodes == null || other.nodes == null || this.nodes.getClass() != other.nodes.getClass() || !BeanCompare.contentsEqual(this.nodes, other.nodes, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public boolean equalsState(Bean obj) {
		final GroupedNetworkSelection other = (GroupedNetworkSelection) obj;
		if (this.nodes != other.nodes) {
			if (this.nodes == null || other.nodes == null || this.nodes.getClass() != other.nodes.getClass() || !BeanCompare.contentsEqual(this.nodes, other.nodes)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A fresh instance's empty list hashes to 1 under the List contract, giving 31*1+1 = 32; a
		// null list adds 0 instead, giving 31.
		result = prime * result + ((this.nodes == null) ? 0 : this.nodes.hashCode());
		return result;
	}

	public GroupedNetworkSelection(GroupedNetworkSelection copyFrom, CopyMarker marker) {
		// The base part is copied first, and null goes upward as the marker because the marker
		// argument is never read.
		super(copyFrom, null);
		this.nodes = (copyFrom.nodes == null) ? null : ListCopier.copy(copyFrom.nodes);
	}

	protected @GeneratedMember void copyFieldsFrom(GroupedNetworkSelection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.nodes = (copyFrom.nodes == null) ? null : ListCopier.copy(copyFrom.nodes);
	}

	@GeneratedMember @Override
	public Bean copy() {
		return new GroupedNetworkSelection(this, null);
	}
}
