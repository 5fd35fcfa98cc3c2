/*
 * Selects the legacy .isd table format for file reading, and createReader always returns
 * IsdFormats.ISD. It declares no fields, so comparison, hashing and copying rely on
 * FileReaderOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "IsdReaderOptions", description = IsdReaderOptions.TITLE)
public class IsdReaderOptions extends FileReaderOptions {

	public static final String TITLE = "Omniscope legacy data table (.isd file)";

	public IsdReaderOptions() {
		super();
	}

	@Override
	public DataFormat createReader() {
		return IsdFormats.ISD;
	}

	public IsdReaderOptions(IsdReaderOptions copyFrom, ArgumentHolder marker) {
		// Only the parent state is copied, since this class declares nothing of its own.
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(IsdReaderOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new IsdReaderOptions(this, null);
	}

}
