/*
 * Abstract base for report options with one shared setting, a synchronous flag that starts as
 * true; each subclass names its kind through getReportType.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(api = "DataManagerApi", value = "DoubleClickReportOptions")
@TypeReference(ReportTypeOptions.class)
public abstract class ReportOptionsBase extends ReflectiveBean {

	public ReportOptionsBase() {
	}

	public ReportOptionsBase(ReportOptionsBase copyFrom, ArgumentHolder marker) {
		// Only the flag declared in this class is copied here.
		synchronous = copyFrom.synchronous;
	}

	public abstract ReportOptionsKind getReportType();

	@ColumnSpec(title = "Synchronous", description="Synchronous requests should be for small to moderate sized reports. For large reports de-select this option.", priority=9999)
	public boolean synchronous = true;
}
