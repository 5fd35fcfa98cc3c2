package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The header of a record file ({@link RecordFileStream}): written as a bean after the file's magic number and
 * version, and read back before the records. The public fields below form its shape.
 */
@TypeInfo(value = "FileHeader", group = "DataManagerApi")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class FileHeader extends ReflectiveBean {

	/** The format of the records that follow the header. */
	public RecordsFormat recordsFormat;

	/** The fields of the records, in the order of their values. */
	public List<ColumnDef> fieldMetas;

	/** The ID of the time zone in which the file's dates were written. */
	public String timezone;

	/** The creator of a file written in locked and obfuscated mode; null for a plain file. */
	public String lockedAndObfuscatedModeCreator;

	public FileHeader() {
		super();
	}

	/**
	 * Copy constructor
	 */
	public FileHeader(FileHeader copyFrom, ArgumentHolder marker) {
		super();
		copyFields(copyFrom);
	}

	protected void copyFields(FileHeader copyFrom) {
		recordsFormat = copyFrom.recordsFormat;
		fieldMetas = copyFrom.fieldMetas == null ? null : new ArrayList<ColumnDef>(copyFrom.fieldMetas);
		timezone = copyFrom.timezone;
		lockedAndObfuscatedModeCreator = copyFrom.lockedAndObfuscatedModeCreator;
	}

	@Override
	public Bean copy() {
		return new FileHeader(this, null);
	}

	@Override
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		return isEqualTo(obj);
	}

	@Override
	public boolean isEqualTo(Bean obj) {
		final FileHeader other = (FileHeader) obj;
		return recordsFormat == other.recordsFormat
				&& Objects.equals(fieldMetas, other.fieldMetas)
				&& Objects.equals(timezone, other.timezone)
				&& Objects.equals(lockedAndObfuscatedModeCreator, other.lockedAndObfuscatedModeCreator);
	}

	@Override
	public int hashCode() {
		return Objects.hash(recordsFormat, fieldMetas, timezone, lockedAndObfuscatedModeCreator);
	}
}
