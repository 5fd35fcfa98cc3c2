package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.BeanUtils3;

/**
 * A project model as kept in an editor session's store, with the server revisions that go with it.
 */
public class StoredModel {

	/** The stored project model */
	public final ProjectModel3 storedModel;

	/** The server revisions of the model */
	public final ArrayList<ServerStateRevision> changes;

	public StoredModel(ProjectModel3 storedModel, ArrayList<ServerStateRevision> changes) {
		this.storedModel = storedModel;
		this.changes = changes;
	}

	/**
	 * Checks whether this state differs from another one
	 * @param other state to compare with, or null
	 * @param filter of the fields compared, or null for all fields
	 * @return true if the model or its revisions differ
	 */
	public boolean isChangedFrom(StoredModel other, Object filter) {
		if (other == null) return true;
		return !BeanUtils3.deepEquals(this.storedModel, other.storedModel, filter)
				|| !BeanUtils3.deepEquals(this.changes, other.changes, filter);
	}
}
