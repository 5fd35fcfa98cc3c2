package com.quarelia.datamodel;

import com.quarelia.FileSource;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.HashMap;

/**
 * How the content of a block is stored: where its files lie, and for each output the number of
 * full data records that were converted into the stored form.
 */
@TypeInfo(group = "DataManagerApi", value = "StorageInfo")
public class StorageInfo extends ReflectiveBean {

	/** The location of the project's files that hold the block's data, or null. */
	public String location;

	/** The number of full data records converted, by output name. */
	public HashMap<String, Long> outputFullDataRecordsConvertedMap;

	public StorageInfo() {
		this.location = null;
		this.outputFullDataRecordsConvertedMap = new HashMap<>();
	}

	public StorageInfo(FileSource fileSource) {
		this();
		this.location = fileSource == null ? null : fileSource.location;
	}

	@Override
	public boolean isEqualTo(Bean obj) {
		final StorageInfo other = (StorageInfo) obj;
		if (this.location != other.location && (this.location == null || other.location == null || !this.location.equals(other.location))) {
			return false;
		}
		if (this.outputFullDataRecordsConvertedMap != other.outputFullDataRecordsConvertedMap && (this.outputFullDataRecordsConvertedMap == null
				|| other.outputFullDataRecordsConvertedMap == null
				|| !this.outputFullDataRecordsConvertedMap.equals(other.outputFullDataRecordsConvertedMap))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.location == null ? 0 : this.location.hashCode());
		result = 31 * result + (this.outputFullDataRecordsConvertedMap == null ? 0 : this.outputFullDataRecordsConvertedMap.hashCode());
		return result;
	}

	public StorageInfo(StorageInfo copyFrom, ArgumentHolder marker) {
		this.location = copyFrom.location;
		this.outputFullDataRecordsConvertedMap = copyFrom.outputFullDataRecordsConvertedMap == null ? null
				: new HashMap<>(copyFrom.outputFullDataRecordsConvertedMap);
	}

	@Override
	public Bean copy() {
		return new StorageInfo(this, null);
	}
}
