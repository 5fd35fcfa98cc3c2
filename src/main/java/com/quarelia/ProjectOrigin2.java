/*
 * Records where a project came from: a URL, a fingerprint of the origin, and the local snapshot
 * fingerprint taken at the last sync. Equality checks the URL by string content and the two
 * fingerprints as beans. equalsFiltered passes its NullResultPolicy on to
 * BeanUtils3.equalsFiltered, while equalsDeep calls each nested equalsDeep. The copy constructor
 * and copyFieldsFrom build new fingerprint objects through those types' copy constructors, so a
 * copy holds its own fingerprint instances rather than the source's.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ProjectOrigin", group = "CommonApi")
@ApiMarker
public class ProjectOrigin2 extends ReflectiveBean {
	/**
	 *  URL of the origin.
	 */
	@FieldTagThree
	public String url;
	/**
	 *  Fingerprint of the origin.
	 */
	public OriginFingerprint originFingerprint;
	/**
	 *  Fingerprint of the local snapshot at the time of the last sync with the
	 *  origin.
	 */
	public LocalFingerprintSnapshot localFingerprintAtLastSync;

	/**
	 * All three fields start null, and a fingerprint left null matches only another null one.
	 */
	public ProjectOrigin2() {}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		ProjectOrigin2 other = (ProjectOrigin2) obj;
		{
			if (url != other.url && (url == null || other.url == null || !url.equals(other.url)))
				return false;
		}
		{
			// The same reference, or two nulls, passes and a single null fails. Otherwise
			// BeanUtils3.equalsFiltered decides under the caller's policy.
			if (originFingerprint != other.originFingerprint && (originFingerprint == null || other.originFingerprint == null || !BeanUtils3.<OriginFingerprint>equalsFiltered(originFingerprint, other.originFingerprint, filterForNested)))
				return false;
		}
		{
			if (localFingerprintAtLastSync != other.localFingerprintAtLastSync && (localFingerprintAtLastSync == null || other.localFingerprintAtLastSync == null || !BeanUtils3.<LocalFingerprintSnapshot>equalsFiltered(localFingerprintAtLastSync, other.localFingerprintAtLastSync, filterForNested)))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		ProjectOrigin2 other = (ProjectOrigin2) obj;
		{
			if (url != other.url && (url == null || other.url == null || !url.equals(other.url)))
				return false;
		}
		{
			// Here the nested bean's own equalsDeep decides, with no policy involved.
			if (originFingerprint != other.originFingerprint && (originFingerprint == null || other.originFingerprint == null || !originFingerprint.equalsDeep(other.originFingerprint)))
				return false;
		}
		{
			if (localFingerprintAtLastSync != other.localFingerprintAtLastSync && (localFingerprintAtLastSync == null || other.localFingerprintAtLastSync == null || !localFingerprintAtLastSync.equalsDeep(other.localFingerprintAtLastSync)))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With all three fields null the result is 31*31*31 = 29791.
		int hash = 1;
		{
			hash = hash * 31 + (url == null ? 0 : url.hashCode());
		}
		{
			hash = hash * 31 + (originFingerprint == null ? 0 : originFingerprint.hashCode());
		}
		{
			hash = hash * 31 + (localFingerprintAtLastSync == null ? 0 : localFingerprintAtLastSync.hashCode());
		}
		return hash;
	}

	/**
	 *  Copy constructor.
	 *
	 *  @param copyFrom Bean to copy from
	 */
	public ProjectOrigin2(ProjectOrigin2 copyFrom, ArgumentHolder marker) {
		super();
		this.url = copyFrom.url;
		// A null marker is passed to the nested copy constructors, the same way copy() calls this
		// one.
		this.originFingerprint = (copyFrom.originFingerprint == null ? null : new OriginFingerprint(copyFrom.originFingerprint, null));
		this.localFingerprintAtLastSync = (copyFrom.localFingerprintAtLastSync == null ? null : new LocalFingerprintSnapshot(copyFrom.localFingerprintAtLastSync, null));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ProjectOrigin2 copyFrom) {
		this.url = copyFrom.url;
		this.originFingerprint = (copyFrom.originFingerprint == null ? null : new OriginFingerprint(copyFrom.originFingerprint, null));
		// Replaces the nested objects with fresh copies instead of writing into the existing ones.
		// Any other references to the old fingerprint objects are not touched by this method.
		this.localFingerprintAtLastSync = (copyFrom.localFingerprintAtLastSync == null ? null : new LocalFingerprintSnapshot(copyFrom.localFingerprintAtLastSync, null));
	}

	/**
	 *  Returns a field-for-field copy of this <code>ProjectOrigin2</code>.
	 *
	 *  @return   copy of this <code>ProjectOrigin2</code> (not the actual object).
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectOrigin2(this, null);
	}
}
