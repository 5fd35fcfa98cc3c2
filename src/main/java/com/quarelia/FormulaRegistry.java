/*
 * Builds the workflow formula set lazily: the first getFormulas call runs buildFormulas through a
 * memoizing supplier, marks the result loaded and caches it. Building feeds one builder in
 * sequence with everything from registerAll, then fixed formulas, repeated-parameter functions per
 * setting, column-method formulas and setting buffers.
 */
package com.quarelia;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public class FormulaRegistry extends PluginRegistry {

	/**
	 * Guava's memoize computes at most once and is thread-safe, so concurrent first callers share
	 * one built set; a failed build is not cached and is tried again on the next call.
	 */
	private static final Supplier<DataSource> formulas = Suppliers.memoize(() -> markLoadedAndReturn(buildFormulas()));

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private FormulaRegistry() {
	}

	public static DataSource getFormulas() {
		return formulas.get();
	}

	private static DataSource buildFormulas() {
		FormulaSetBuilder builder = new FormulaSetBuilder();
		registerAll(builder);
		registerFormulas(builder);
		return builder.build(ArgumentInfo.WORKFLOW_FORMULAS);
	}

	private static void registerFormulas(FormulaSetBuilder builder) {
		registerBasicFormulas(builder);
		registerExtendedFormulas(builder);
	}

	private static void registerBasicFormulas(FormulaSetBuilder builder) {
		builder.add(new LabelFormula());
		// Read once before the loop; when it is 0, the loop stops after its first setting that is
		// not skipped.
		int status = StatusSource.getStatus();
		builder.add(new IconFormula());
		builder.add(new ColumnFlags());
		builder.add(new FormatFormula());
		builder.add(new CheckFormula());
		builder.add(new ChooseFormula());
		builder.add(new ExportFormula());
		builder.add(new FocusFormula());
		builder.add(new SelectFormula());
		builder.add(new SortFormula());

		builder.add(new DefaultsFormula());

		for (String settingName : SettingRegistry.getNames()) {
			AbstractAttribute setting = SettingRegistry.findByName(settingName);
			if (isSkipped(setting))
				continue;
			// The four flag options get no repeated-parameter functions; other non-skipped
			// settings get five, with counts 1 to 5.
			if (setting == SettingRegistry.FLAG_OPTION_A || setting == SettingRegistry.FLAG_OPTION_B || setting == SettingRegistry.FLAG_OPTION_C || setting == SettingRegistry.FLAG_OPTION_D) {
				// skip
			} else {
				builder.add(new RepeatedParamFunction(setting, 1));
				builder.add(new RepeatedParamFunction(setting, 2));
				builder.add(new RepeatedParamFunction(setting, 3));
				builder.add(new RepeatedParamFunction(setting, 4));
				builder.add(new RepeatedParamFunction(setting, 5));
			}
			if (status == 0)
				break;
		}

		// Added after the loop, so it follows the setting-based entries in builder order.
		builder.add(new FieldReferenceFunction());
	}

	private static void registerExtendedFormulas(FormulaSetBuilder builder) {
		builder.add(new ColumnMethodFormula(1));
		builder.add(new ColumnMethodFormula(2));
		builder.add(new ColumnMethodFormula(3));
		builder.add(new ColumnMethodFormula(4));
		builder.add(new ColumnMethodFormula(5));

		builder.add(new StyleFormula());

		// Read again here, independently of the basic registration, with the same stop-after-first
		// rule for the buffer loop.
		int status = StatusSource.getStatus();
		for (String settingName : SettingRegistry.getNames()) {
			AbstractAttribute setting = SettingRegistry.findByName(settingName);
			if (isSkipped(setting))
				continue;
			builder.add(new Buffers(setting));
			if (status == 0)
				break;
		}

		builder.add(new SelectionResolver());

		builder.add(new ResultCombiner(false));
		builder.add(new ResultCombiner(true));

		builder.add(new ColumnFormatter());
	}

	/**
	 * Settings whose descriptor matches DEFAULT_FALLBACK's descriptor get no per-setting formulas
	 * in either registration method.
	 */
	private static boolean isSkipped(AbstractAttribute setting) {
		return setting.getDescriptor().matches(SettingRegistry.DEFAULT_FALLBACK.getDescriptor());
	}
}
