/*
 * Holds the disk-quota state read at load time: two flags and two optional, preformatted size
 * strings. Value equality, hashing and copying all work over exactly these four fields.
 * equalsWithFilter and equalsOther run the same field-by-field checks, and hashCode mixes the same
 * four fields, so instances that compare equal hash alike. deepCopy goes through the copy
 * constructor, which assigns each field from the source, and copyFrom does the same onto an
 * existing instance.
 */
package com.quarelia;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CommonApi", value = "BootstrapDiskSpaceQuotaContextOnLoad")
public class BootstrapDiskSpaceQuotaContext extends ReflectiveBean {

	/**
	 * Starts false, so a freshly built context reports no active quota until a caller sets it.
	 */
	@FieldTagThree
	public boolean isDiskQuotaActive = false;

	/**
	 * Has no initializer, so it takes the Java default of false.
	 */
	@FieldTagThree
	public boolean diskSpaceQuotaExceededAtLoad;

	/**
	 * Null means no value. The equality checks treat two nulls as equal and a null against any
	 * string as unequal.
	 */
	public String folderSizeActualFormattedForDisplayOrNull = null;

	public String folderSizeQuotaFormattedForDisplayOrNull = null;

	public BootstrapDiskSpaceQuotaContext() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for any other Bean type, and a null obj fails with
		// NullPointerException at the first field read.
		BootstrapDiskSpaceQuotaContext other = (BootstrapDiskSpaceQuotaContext) obj;
		if (this.isDiskQuotaActive != other.isDiskQuotaActive) {
			return false;
		}
		if (this.diskSpaceQuotaExceededAtLoad != other.diskSpaceQuotaExceededAtLoad) {
			return false;
		}
		// A reference match covers both-null and the same instance. Otherwise both strings must be
		// non-null and String.equals must agree.
		if (this.folderSizeActualFormattedForDisplayOrNull != other.folderSizeActualFormattedForDisplayOrNull && (this.folderSizeActualFormattedForDisplayOrNull == null || other.folderSizeActualFormattedForDisplayOrNull == null || !this.folderSizeActualFormattedForDisplayOrNull.equals(other.folderSizeActualFormattedForDisplayOrNull))) {
			return false;
		}
		if (this.folderSizeQuotaFormattedForDisplayOrNull != other.folderSizeQuotaFormattedForDisplayOrNull && (this.folderSizeQuotaFormattedForDisplayOrNull == null || other.folderSizeQuotaFormattedForDisplayOrNull == null || !this.folderSizeQuotaFormattedForDisplayOrNull.equals(other.folderSizeQuotaFormattedForDisplayOrNull))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		// Runs the same four checks as equalsWithFilter in the same order, so a field added to the
		// class needs a clause in both, in hashCode and in both copy routines.
		BootstrapDiskSpaceQuotaContext other = (BootstrapDiskSpaceQuotaContext) obj;
		if (this.isDiskQuotaActive != other.isDiskQuotaActive) {
			return false;
		}
		if (this.diskSpaceQuotaExceededAtLoad != other.diskSpaceQuotaExceededAtLoad) {
			return false;
		}
		if (this.folderSizeActualFormattedForDisplayOrNull != other.folderSizeActualFormattedForDisplayOrNull && (this.folderSizeActualFormattedForDisplayOrNull == null || other.folderSizeActualFormattedForDisplayOrNull == null || !this.folderSizeActualFormattedForDisplayOrNull.equals(other.folderSizeActualFormattedForDisplayOrNull))) {
			return false;
		}
		if (this.folderSizeQuotaFormattedForDisplayOrNull != other.folderSizeQuotaFormattedForDisplayOrNull && (this.folderSizeQuotaFormattedForDisplayOrNull == null || other.folderSizeQuotaFormattedForDisplayOrNull == null || !this.folderSizeQuotaFormattedForDisplayOrNull.equals(other.folderSizeQuotaFormattedForDisplayOrNull))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// A boolean adds 1231 for true and 1237 for false, as Boolean.hashCode does. With both
		// flags false and both strings null: 31+1237=1268, then 1268*31+1237=40545, then
		// 40545*31=1256895, and the result is 1256895*31=38963745.
		int hash2 = (hash * 31) + (this.isDiskQuotaActive ? 1231 : 1237);
		int hash3 = (hash2 * 31) + (this.diskSpaceQuotaExceededAtLoad ? 1231 : 1237);
		int hash4 = (hash3 * 31) + (this.folderSizeActualFormattedForDisplayOrNull == null ? 0 : this.folderSizeActualFormattedForDisplayOrNull.hashCode());
		return (hash4 * 31) + (this.folderSizeQuotaFormattedForDisplayOrNull == null ? 0 : this.folderSizeQuotaFormattedForDisplayOrNull.hashCode());
	}

	/**
	 * Copies all four fields by assignment. Because String is immutable, the copy and the source
	 * sharing string references cannot affect each other's values.
	 */
	public BootstrapDiskSpaceQuotaContext(BootstrapDiskSpaceQuotaContext copyFrom, ArgumentHolder marker) {
		this.isDiskQuotaActive = copyFrom.isDiskQuotaActive;
		this.diskSpaceQuotaExceededAtLoad = copyFrom.diskSpaceQuotaExceededAtLoad;
		this.folderSizeActualFormattedForDisplayOrNull = copyFrom.folderSizeActualFormattedForDisplayOrNull;
		this.folderSizeQuotaFormattedForDisplayOrNull = copyFrom.folderSizeQuotaFormattedForDisplayOrNull;
	}

	/**
	 * Overwrites every field of this instance with the same assignments as the copy constructor. A
	 * null argument throws NullPointerException.
	 */
	@MethodAnnotation
	protected void copyFrom(BootstrapDiskSpaceQuotaContext copyFrom) {
		this.isDiskQuotaActive = copyFrom.isDiskQuotaActive;
		this.diskSpaceQuotaExceededAtLoad = copyFrom.diskSpaceQuotaExceededAtLoad;
		this.folderSizeActualFormattedForDisplayOrNull = copyFrom.folderSizeActualFormattedForDisplayOrNull;
		this.folderSizeQuotaFormattedForDisplayOrNull = copyFrom.folderSizeQuotaFormattedForDisplayOrNull;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// Passes null as the marker.
		return new BootstrapDiskSpaceQuotaContext(this, null);
	}
}
