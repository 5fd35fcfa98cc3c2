/*
 * Configures reading of Avro files. It adds no settings of its own beyond FileReaderOptions, so
 * this class only picks the reader and wires the bean copy methods to the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(
		group = "DataManagerApi",
		value = "AvroReaderOptions",
		description = AvroReaderOptions.TITLE
		)
@RestApiSpec(
	@ApiInfo(
			path="Format",
			value=@RestApiTypeDoc(params=@RestMethodOptions("."))
			)
	)
public class AvroReaderOptions extends FileReaderOptions {

	/** Title (displayed name) for the type of data described by this class. */
	static public final String
		TITLE = "Apache Avro (.avro file)",
		DESCRIPTION = "Compact row based binary format. Lightweight and fast. Customisable compression.";
	
	public AvroReaderOptions() {
	}

	@Override
	public DataFormat createReader() {
		// Returns a shared instance rather than a new object, so every options object hands back
		// the same reader.
		return ExportSettings.INSTANCE;
	}

	public AvroReaderOptions(AvroReaderOptions copyFrom, ArgumentHolder marker) {
		// All copied state is held by the superclass, which receives a null marker.
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(AvroReaderOptions copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new AvroReaderOptions(this, null);
	}

}
