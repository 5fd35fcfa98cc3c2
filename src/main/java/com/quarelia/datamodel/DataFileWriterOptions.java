package com.quarelia.datamodel;

import com.quarelia.CompressionMode;
import com.quarelia.DateConversionBehaviour;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The options of writing rows into a data file: how it is compressed, whether rows are appended to
 * the file that is there, and how dates are converted between time zones.
 */
@TypeInfo(group = "DataManagerApi", value = "DataFileWriterOptions")
public class DataFileWriterOptions extends ReflectiveBean {

	public CompressionMode writeCompression;

	public boolean appendMode;

	public DateConversionBehaviour datesTzConversionBehaviour;

	public DataFileWriterOptions() {
		this.writeCompression = CompressionMode.FAST_COMPRESSION;
		this.appendMode = false;
		this.datesTzConversionBehaviour = DateConversionBehaviour.AUTO;
	}

	@Override
	public boolean isEqualTo(Bean obj) {
		final DataFileWriterOptions other = (DataFileWriterOptions) obj;
		return this.writeCompression == other.writeCompression && this.appendMode == other.appendMode
				&& this.datesTzConversionBehaviour == other.datesTzConversionBehaviour;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.writeCompression == null ? 0 : this.writeCompression.ordinal());
		result = 31 * result + (this.appendMode ? 1231 : 1237);
		result = 31 * result + (this.datesTzConversionBehaviour == null ? 0 : this.datesTzConversionBehaviour.ordinal());
		return result;
	}

	public DataFileWriterOptions(DataFileWriterOptions copyFrom, ArgumentHolder marker) {
		this.writeCompression = copyFrom.writeCompression;
		this.appendMode = copyFrom.appendMode;
		this.datesTzConversionBehaviour = copyFrom.datesTzConversionBehaviour;
	}

	@Override
	public Bean copy() {
		return new DataFileWriterOptions(this, null);
	}
}
