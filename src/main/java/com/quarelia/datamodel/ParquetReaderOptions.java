/*
 * Holds the options for reading a columnar binary file and declares no fields of its own.
 * Construction and copying therefore only pass through to FileReaderOptions, and createReader
 * returns ProcessedDataType.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo( 
	group = "DataManagerApi", 
	value = "ParquetReaderOptions",
	description = "Apache Parquet (.parquet file)"
)
@RestApiSpec(
	@ApiInfo(
		path = "Format",
		value = @RestApiTypeDoc(
			params = @RestMethodOptions( value = "." )
		)
	)
)
public class ParquetReaderOptions extends FileReaderOptions {

	@Override
	public DataFormat createReader() { return ProcessedDataType.INSTANCE; }

	public static final String LABEL = "Apache Parquet (.parquet file)";
	public static final String DESCRIPTION = "Compact column based binary format. Optimised for efficient data analytics.";
	
	public ParquetReaderOptions() {
	}

	// All state lives in the superclass, so copying there is the whole copy.
	public ParquetReaderOptions(final ParquetReaderOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom,null);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyState(final ParquetReaderOptions copyFrom) {
		super.copyState(copyFrom);
	}

	// Goes through the copy constructor, so the copy carries the same superclass state.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new ParquetReaderOptions(this, null);
	}

}
