/*
 * Identifies a file by name, size and last-modified time, built either from a Resource or from the
 * three values directly. Both equality methods compare the three fields in order and behave alike,
 * since no field is a nested bean. hashCode combines the same three fields, and the copy methods
 * assign them one by one.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.res.Resource;

@TypeInfo(value = "FileFingerprint", group = "CommonApi")
@ApiMarker
@BeanOptions(naming = Visibility.INCLUDE)
public class FileFingerprint extends ReflectiveBean {
	@FieldTagThree
	public String fileName;
	public long fileSize;
	public long lastModified;

	public FileFingerprint() {}

	/**
	 * Reads the name, size and timestamp from the resource. A null name is kept as null and
	 * compares equal only to another null name.
	 */
	public static FileFingerprint fromFileInfo(Resource r) {
		FileFingerprint ff = new FileFingerprint();
		ff.fileName = r.getFileName();
		ff.fileSize = r.getFileSize();
		Long ts = r.getLastModified();
		// -1 when the last-modified time is unknown
		ff.lastModified = (ts == null ? -1 : ts);
		return ff;
	}

	/**
	 * Takes the values unchecked, so callers can pass -1 for an unknown time, as fromFileInfo
	 * does.
	 */
	public static FileFingerprint create(String fileName, long fileSize, long lastModified) {
		FileFingerprint ff = new FileFingerprint();
		ff.fileName = fileName;
		ff.fileSize = fileSize;
		ff.lastModified = lastModified;
		return ff;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		FileFingerprint other = (FileFingerprint) obj;
		{
			if (fileName != other.fileName && (fileName == null || other.fileName == null || !fileName.equals(other.fileName)))
				return false;
		}
		{
			if (fileSize != other.fileSize) {
				return false;
			}
		}
		{
			if (lastModified != other.lastModified) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		FileFingerprint other = (FileFingerprint) obj;
		{
			if (fileName != other.fileName && (fileName == null || other.fileName == null || !fileName.equals(other.fileName)))
				return false;
		}
		{
			if (fileSize != other.fileSize) {
				return false;
			}
		}
		{
			if (lastModified != other.lastModified) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		{
			hash = hash * 31 + (fileName == null ? 0 : fileName.hashCode());
		}
		{
			// Folds the long into an int the way Long.hashCode does. A size of 4294967297 (2^32+1)
			// has high and low halves both equal to 1, so this step contributes 0.
			hash = hash * 31 + (int) (fileSize ^ (fileSize >>> 32));
		}
		{
			hash = hash * 31 + (int) (lastModified ^ (lastModified >>> 32));
		}
		return hash;
	}

	/**
	 *  Copy constructor.
	 *
	 *  @param copyFrom Bean to copy from
	 */
	public FileFingerprint(FileFingerprint copyFrom, ArgumentHolder marker) {
		// The marker is not read. The String is immutable and the longs are copied by value, so
		// the copy shares no mutable state with the source.
		super();
		this.fileName = copyFrom.fileName;
		this.fileSize = copyFrom.fileSize;
		this.lastModified = copyFrom.lastModified;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FileFingerprint copyFrom) {
		this.fileName = copyFrom.fileName;
		this.fileSize = copyFrom.fileSize;
		this.lastModified = copyFrom.lastModified;
	}

	/**
	 *  Returns a field-for-field copy of this <code>FileFingerprint</code>.
	 *
	 *  @return   copy of this <code>FileFingerprint</code> (not the actual object).
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FileFingerprint(this, null);
	}
}
