package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

/**
 * The service that a report value ({@link ReportValue}) reads its report from: it checks its settings, tells whether
 * they were changed or are complete, and runs the report into a table ({@link ReportNodeFactory}).
 */
public abstract class ReportService extends Bean {

	/** Checks the settings of the service, and its connection. */
	public abstract void load() throws ValidationException;

	public abstract boolean isModified();

	public abstract boolean isValid();

	public abstract void reset();

	/** Runs the report and returns its rows. */
	public abstract DataTable fetch(TaskNode task, FormatSettings settings) throws Exception;
}
