package com.quarelia.dm._legacy;

/**
 * The settings panel of an Oracle server connection: the host, port and user of {@link ServerSettingsPanel}.
 */
public class RelationalSourcePanel extends ServerSettingsPanel<RelationalReportType, OracleConnection, RelationalSourcePanel> {

	public RelationalSourcePanel(ParentContext parent) {
		super(parent);
	}

	@Override
	public RelationalReportType getDefinition() {
		return RelationalReportType.INSTANCE;
	}
}
