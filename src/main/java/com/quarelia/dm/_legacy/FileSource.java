package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;

public class FileSource extends DataFingerprint {

	public long lastModified;
	public int crc;

	public FileSource() {
	}

	@Override
	public long getProductionTime() {
		return this.lastModified;
	}

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		FileSource other = (FileSource) obj;
		if (lastModified != other.lastModified) {
			return false;
		}
		if (crc != other.crc) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean equalsDeep(Bean obj) {
		if (!super.equalsDeep(obj)) {
			return false;
		}
		FileSource other = (FileSource) obj;
		if (lastModified != other.lastModified) {
			return false;
		}
		if (crc != other.crc) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		return (super.hashCode() * 31 + (int) (lastModified ^ lastModified >>> 32)) * 31 + crc;
	}

	public FileSource(FileSource copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		lastModified = copyFrom.lastModified;
		crc = copyFrom.crc;
	}

	@Generated
	protected void copyFields(FileSource copyFrom) {
		super.copyFields(copyFrom);
		lastModified = copyFrom.lastModified;
		crc = copyFrom.crc;
	}

	@Override
	@Generated
	public Bean copy() {
		return new FileSource(this, null);
	}
	
}
