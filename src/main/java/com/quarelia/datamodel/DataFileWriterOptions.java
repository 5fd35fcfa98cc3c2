package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm.IodWriterOptions;

/**
 * The options of writing rows into a data file, under the name that the row writer's users give
 * them: how it is compressed, whether rows are appended to the file that is there, and how dates
 * are converted between time zones. The fields are those of {@link IodWriterOptions}.
 */
@TypeInfo(group = "DataManagerApi", value = "DataFileWriterOptions")
public class DataFileWriterOptions extends IodWriterOptions {

	public DataFileWriterOptions() {
		super();
	}

	public DataFileWriterOptions(DataFileWriterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	@Override
	public Bean copy() {
		return new DataFileWriterOptions(this, null);
	}
}
