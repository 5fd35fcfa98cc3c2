/*
 * Wraps a list of file fingerprints as a bean with value equality, hashing and copying. Two
 * instances match only when their lists are the same object, both null, or of the same runtime
 * class and accepted by BeanUtils3.getField, which receives the null-result policy when one is
 * given. Copies store whatever ListCopier.copy returns for a non-null list and keep null as null.
 */
package com.quarelia;

import java.util.ArrayList;

/**
Attributes of a given element stored in a file which have a high probability of being different if the underlying data has changed.
*/
@com.quarelia.bean.TypeInfo(value = "OriginFingerprint", group = "CommonApi")
@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE)
@com.quarelia.bean.restapi.ApiMarker
public class OriginFingerprint extends com.quarelia.bean.restapi.ReflectiveBean {

	/**
	 * Null and an empty list are distinct: equality treats them as different, and they hash to 31
	 * and 32, since an empty ArrayList hashes to 1.
	 */
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<FileFingerprint> fileFingerprints;

	public OriginFingerprint() {
		super();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		final com.quarelia.OriginFingerprint bTypedValue1 = ((com.quarelia.OriginFingerprint) (other));
		// The runtime class check comes before the element comparison, so a subclass of ArrayList
		// never matches a plain ArrayList even with equal elements.
		if (this.fileFingerprints != bTypedValue1.fileFingerprints) { if ((this.fileFingerprints == null) || (bTypedValue1.fileFingerprints == null)) { return false; } if (this.fileFingerprints.getClass() != bTypedValue1.fileFingerprints.getClass()) { return false; } if (!com.quarelia.bean.BeanUtils3.getField(this.fileFingerprints, bTypedValue1.fileFingerprints, nullIsPoison)) { return false; } }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.OriginFingerprint bTypedValue1 = ((com.quarelia.OriginFingerprint) (other));
		if (this.fileFingerprints != bTypedValue1.fileFingerprints) { if ((this.fileFingerprints == null) || (bTypedValue1.fileFingerprints == null)) { return false; } if (this.fileFingerprints.getClass() != bTypedValue1.fileFingerprints.getClass()) { return false; } if (!com.quarelia.bean.BeanUtils3.getField(this.fileFingerprints, bTypedValue1.fileFingerprints)) { return false; } }
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		// ArrayList.hashCode combines the elements in order, so reordering the fingerprints
		// usually changes the hash.
		result = ((31 * result) + ((fileFingerprints == null)?0:fileFingerprints.hashCode()));
		return result;
	}

	public OriginFingerprint(final com.quarelia.OriginFingerprint copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		final com.quarelia.OriginFingerprint release = this;
		final com.quarelia.OriginFingerprint base = copyFrom;
		// A null list stays null rather than going through ListCopier.
		release.fileFingerprints = ((base.fileFingerprints == null)?null:com.quarelia.bean.ListCopier.copy(base.fileFingerprints));
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.OriginFingerprint otherInstance) {
		final com.quarelia.OriginFingerprint dest = this;
		final com.quarelia.OriginFingerprint source = otherInstance;
		dest.fileFingerprints = ((source.fileFingerprints == null)?null:com.quarelia.bean.ListCopier.copy(source.fileFingerprints));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Goes through the copy constructor, so the returned bean follows the same list rules as
		// that constructor.
		return new com.quarelia.OriginFingerprint(this, null);
	};

}
