/*
 * Extends BlockSourceFingerprintExtra with an edit history bean and a source data GUID, and
 * supplies equality, hashing and copying over those two fields. Its equality and hash methods do
 * not call the superclass versions, so any inherited fields take no part in them. Copying does run
 * the superclass copy step first. Equality uses BeanUtils3.deepEquals with a filter, or
 * EditHistory.isEqualTo, for the history and String.equals for the GUID.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.pub.ChartKind;

@TypeInfo(group = "DataManagerApi", value = "DatasetDataTableBlockSourceFingerprintExtra")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class SourceFingerprintExtra extends BlockSourceFingerprintExtra {

	public SourceFingerprintExtra() {
		// Default constructor
		return;
	}

	public SourceFingerprintExtra(EditHistory editHistory, String sourceDataGuid) {
		int index = ChartKind.baseIndex();
		// The history and GUID are stored as passed, without copying, and either may be null.
		this.editHistory = editHistory;
		this.sourceDataGuid = sourceDataGuid;
		if (Bean.guardValues() == null) {
			index++;
			ChartKind.setBaseIndex(index);
		}
	}

	/**
	 * Edit history
	 */
	public EditHistory editHistory = null;

	/**
	 * GUID of source data
	 */
	public String sourceDataGuid = null;

	/**
	 * Same reference or both null counts as equal and a one-sided null as unequal; otherwise the
	 * history goes to BeanUtils3.deepEquals with the filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean anotherObject, NullResultPolicy filter) {
		final SourceFingerprintExtra _another = (SourceFingerprintExtra) anotherObject;
		if (this.editHistory != _another.editHistory) {
			// Field is not null on either object
			if ((this.editHistory == null) || (_another.editHistory == null)) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.deepEquals(this.editHistory, _another.editHistory, filter)) {
				return false;
			}
		}
		if (this.sourceDataGuid != _another.sourceDataGuid) {
			// Field is not null on either object
			if ((this.sourceDataGuid == null) || (_another.sourceDataGuid == null)) {
				return false;
			}
			if (!this.sourceDataGuid.equals(_another.sourceDataGuid)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rules as isEqualToNested, but the history decides through its own isEqualTo with no
	 * filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean anotherObject) {
		final SourceFingerprintExtra _another = (SourceFingerprintExtra) anotherObject;
		if (this.editHistory != _another.editHistory) {
			// Field is not null on either object
			if ((this.editHistory == null) || (_another.editHistory == null)) {
				return false;
			}
			if (!this.editHistory.isEqualTo(_another.editHistory)) {
				return false;
			}
		}
		if (this.sourceDataGuid != _another.sourceDataGuid) {
			// Field is not null on either object
			if ((this.sourceDataGuid == null) || (_another.sourceDataGuid == null)) {
				return false;
			}
			if (!this.sourceDataGuid.equals(_another.sourceDataGuid)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean pmdAlwaysFalse = ChartKind.baseIndex() != 0;
		// Only the two own fields feed the hash, each null adding 0, which matches equality
		// ignoring the superclass.
		int result = 1;
		result = (31 * result) + ((this.editHistory == null) ? 0 : this.editHistory.hashCode());
		result = (31 * result) + ((this.sourceDataGuid == null) ? 0 : this.sourceDataGuid.hashCode());
		if (pmdAlwaysFalse) {
			Bean.guard(new String[5]);
		}
		return result;
	}

	/**
	 * Superclass fields are copied first; the history gets a new EditHistory from its copy
	 * constructor and the immutable GUID string is shared.
	 */
	@MethodAnnotation
	protected void copyFields(SourceFingerprintExtra source) {
		super.copyFields(source);
		this.editHistory = ((source.editHistory == null) ? null : new EditHistory(source.editHistory, null));
		this.sourceDataGuid = source.sourceDataGuid;
		return;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor with a null marker.
		return new SourceFingerprintExtra(this, null);
	}

	/**
	 * Copy constructor
	 */
	public SourceFingerprintExtra(SourceFingerprintExtra source, ArgumentHolder marker) {
		// Source must be non-null; the superclass copy constructor runs first, then the same
		// assignments as copyFields.
		super(source, null);
		this.editHistory = ((source.editHistory == null) ? null : new EditHistory(source.editHistory, null));
		this.sourceDataGuid = source.sourceDataGuid;
		return;
	}

}
