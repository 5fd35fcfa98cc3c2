package com.quarelia.datamodel;

import com.quarelia.FileSource;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * Storage details of a block that the job runner records: those of {@link BlockStorageInfo} (the
 * number of full data records converted, by output name) plus the location of the project's files
 * that hold the block's data.
 */
@TypeInfo(group = "DataManagerApi", value = "StorageInfo")
public class StorageInfo extends BlockStorageInfo {

	/** The location of the project's files that hold the block's data, or null. */
	public String location;

	public StorageInfo() {
		this.location = null;
	}

	public StorageInfo(FileSource fileSource) {
		this();
		this.location = fileSource == null ? null : fileSource.location;
	}

	@Override
	public boolean isEqualTo(Bean obj) {
		if (!(obj instanceof StorageInfo)) {
			return false;
		}
		final StorageInfo other = (StorageInfo) obj;
		if (this.location != other.location && (this.location == null || other.location == null || !this.location.equals(other.location))) {
			return false;
		}
		return super.isEqualTo(obj);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + (this.location == null ? 0 : this.location.hashCode());
	}

	public StorageInfo(StorageInfo copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		this.location = copyFrom.location;
	}

	@Override
	public Bean copy() {
		return new StorageInfo(this, null);
	}
}
