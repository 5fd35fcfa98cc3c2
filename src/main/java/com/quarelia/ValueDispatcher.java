/*
 * Declares write, read and value-write operations over device references and report contexts, and
 * exposes three shared handler instances as PLAIN, DETAILED and SILENT.
 */
package com.quarelia;

public abstract class ValueDispatcher {
	public static final PlainSettingsHandler PLAIN = new PlainSettingsHandler();
	public static final FieldSettingsHandler DETAILED = new FieldSettingsHandler();
	public static final SearchSettingsHandler SILENT = new SearchSettingsHandler();

	public abstract void write(ControlType type, DeviceSettings2 localSettings, ReportContext context, DeviceRef ref);

	public abstract void writeWithFlag(ControlType type, DeviceSettings2 localSettings, ReportContext context, DeviceRef ref, boolean flag);
	
	/**
	 * The result is a Boolean, so null is possible alongside true and false.
	 */
	public abstract Boolean read(CellStrategy cellStrategy, ReportContext context, Object value, DeviceRef ref);
	
	public abstract void writeValue(CellStrategy cellStrategy, ReportContext context, Boolean show, DeviceRef ref, boolean flag);
}
