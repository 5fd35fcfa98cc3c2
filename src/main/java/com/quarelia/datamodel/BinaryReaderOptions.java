package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * Reads a whole file of any kind as one cell, its bytes in Base64 text; the binary counterpart
 * of {@link TextReaderOptions}.
 */
@TypeInfo(group = "DataManagerApi", value = "BinaryReaderOptions", description = BinaryReaderOptions.TITLE)
@RestApiSpec({
	@ApiInfo(path = "Format", value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = "."))
	})
})
public class BinaryReaderOptions extends FileReaderOptions {

	public static final String TITLE = "Binary as single cell (any file)";

	public BinaryReaderOptions() {
		super();
	}

	@Override
	public DataFormat createReader() {
		return BinaryFileType.INSTANCE;
	}

	public BinaryReaderOptions(BinaryReaderOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new BinaryReaderOptions(this, null);
	}

}
