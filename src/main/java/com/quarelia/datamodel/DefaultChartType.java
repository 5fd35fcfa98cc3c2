/*
 * Block type that offers two preset sources from PresetRegistry both as its supported types and as
 * its columns, creates ChartSessionImpl views and takes its default layout from LegacySingleton. A
 * static flag, set to true when the class is initialised, records whether the type is enabled.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

public class DefaultChartType<OPTIONS extends CurrencyReportOptions> extends AbstractBlockType<OPTIONS> {
	public static final DefaultChartType INSTANCE = new DefaultChartType<>();
	
	private static boolean enabled;
	
	static {
		// Runs at class initialisation, so isEnabled4 reports true until setEnabled(false) is
		// called.
		setEnabled(true);
	}

	@Override
	public AbstractDataProvider createView(OPTIONS options, TaskQueue queue, FormatSettings formatSettings) {
		return new ChartSessionImpl<>(options, queue, formatSettings);
	}
	
	@Override
	public List<NamedSource> getSupportedTypes(OPTIONS options) {
		List<NamedSource> result = new ArrayList<NamedSource>();
		
		result.add(PresetRegistry.defaultOption);
		result.add(PresetRegistry.secondaryOption);
		
		return result;
	}
	
	@Override
	public List<FieldMeta> getColumns(OPTIONS options) {
		List<FieldMeta> result = new ArrayList<FieldMeta>();
		// Columns mirror getSupportedTypes: the source of each preset, in the same order.
		result.add(PresetRegistry.defaultOption.getSource());
		result.add(PresetRegistry.secondaryOption.getSource());
		return result;
	}
	
	@Override
	public List handlers() {
		// Callers receive null, not an empty list.
		return null;
	}

	@Override
	public ChartLayout getDefaultLayout(OPTIONS options) {
		return LegacySingleton.INSTANCE.getSelf();
	}
	
	public static void setEnabled(boolean enabled) {
		DefaultChartType.enabled = enabled;
	}
	
	public static boolean isEnabled4() {
		return enabled;
	}
	
	public static boolean isDisabled() {
		return !isEnabled4();
	}
}
