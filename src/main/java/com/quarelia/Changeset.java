/*
 * Holds an ordered list of fragment changes as a bean that can be compared, hashed, copied and
 * printed as XML. Equality, hashing and copying all work on the one changes list, so two
 * changesets match exactly when their lists match under the chosen comparison.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ApiMarker;

@TypeInfo(group = "SyncApi", value = "Changeset")
@ApiMarker
@TypeMarker
public class Changeset extends ReflectiveBean {
	/**
	 * The no-argument constructor starts this as an empty list. The list-taking constructor stores
	 * the caller's list itself, so changes made through either reference are seen by both.
	 */
	@FieldTagThree()
	@FieldMarkerF()
	public ArrayList<FragmentChange> changes;
	
	public Changeset() {
		this.changes = new ArrayList<FragmentChange>();
	}
	public Changeset(ArrayList<FragmentChange> changes) {
		this.changes = new ArrayList<FragmentChange>();
		this.changes = changes;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is not a Changeset. The same list object, or
		// both null, counts as equal; one null list or lists of different runtime classes count as
		// unequal. Only after those checks are both lists given to BeanUtils3.getField with the
		// nested policy.
		final Changeset other = (Changeset) obj;
		if (this.changes != other.changes && (this.changes == null || other.changes == null || this.changes.getClass() != other.changes.getClass() ||
				!BeanUtils3.getField(this.changes, other.changes, filterForNested))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Uses the same guard as isEqualToNested, but the element check is BeanUtils3.listsEqual,
		// with no nested policy.
		final Changeset other = (Changeset) obj;
		if (this.changes != other.changes && (this.changes == null || other.changes == null || this.changes.getClass() != other.changes.getClass() ||
				!BeanUtils3.listsEqual(this.changes, other.changes))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// A null list hashes to 31 (1 * 31 + 0), which agrees with equality treating two null
		// lists as equal.
		hash = hash * 31 + (this.changes == null ? 0 : this.changes.hashCode());
		return hash;
	}
	
	/**
	 * The list goes through ListCopier rather than being shared, and a null source list stays
	 * null. copy() reaches this constructor with a null marker.
	 */
	public Changeset(Changeset copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.changes = (copyFrom.changes == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.changes));
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(Changeset copyFrom) {
		this.changes = (copyFrom.changes == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.changes));
	}
	
	/** Prints this changeset to the error stream as formatted XML (ChangesetSquasher shows a failed squash so). */
	public void dump() {
		System.err.println(new String(com.quarelia.bean.BeanXml.beanToBytesFormatted(new com.quarelia.bean.SerializerOptions(), this, true, true), java.nio.charset.StandardCharsets.UTF_8));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new Changeset(this, (com.quarelia.bean.ArgumentHolder)null);
	}
}
