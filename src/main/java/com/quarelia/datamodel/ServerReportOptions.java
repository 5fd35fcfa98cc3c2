/*
 * Report options that hold the name of one chosen server report, picked from a single-selection
 * choice that depends on the profile under oauthOptions. They give the shared
 * ReportFileFetcher.INSTANCE as their report kind.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(api = "DataManagerApi", value="DoubleClickServerReportOptions", description = "Server")
public class ServerReportOptions extends ReportOptionsBase {
	@ColumnSpec(fieldType = FieldType2.CHOICE, title = "Report", selectionMode = SelectionMode.SINGLE, typeName = "DoubleClickServerReports", dependsOn=@DependsOn(value="/", path={"oauthOptions", "profile"}), multiple=true)
	public String report;

	@Override
	public ReportOptionsKind getReportType() {
		return ReportFileFetcher.INSTANCE;
	}

}
