/*
 * Concrete block type for exchange-rate report options, shared through INSTANCE. It builds a
 * CurrencyRatesProvider view and reports one string column and one double column. getColumns also
 * updates a static counter, initCount, as a side effect.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class DefaultBlockType<OPTIONS extends OpenExchangeRatesLatestReportOptions> extends AbstractBlockType<OPTIONS> implements EventRouter {

	private static int initCount;

	static {
		initCount = 0;
	}

	public static final DefaultBlockType<?> INSTANCE = new DefaultBlockType<>();

	@Override
	public AbstractDataProvider<?> createView(OPTIONS options, TaskQueue tasks,FormatSettings locale) {
		return new CurrencyRatesProvider<OPTIONS>(options, tasks, locale);
	}

	@Override
	public List<NamedSource> getSupportedTypes(final OPTIONS options) {
		// Lists the same two column sources, in the same order, as getColumns returns their
		// fields.
		final List<NamedSource> ret = new ArrayList<>();

		ret.add(Columns2.stringColumn);
		ret.add(Columns2.doubleColumn);

		return ret;
	}

	@Override
	public List<FieldMeta> getColumns(final OPTIONS options) {
		final List<FieldMeta> ret = new ArrayList<>();

		// i starts at 25 only while initCount is 0, and at 0 otherwise. With no registry instance,
		// the first call stores 26 and each later call stores 1.
		int i = getInitialValue();

		ret.add(Columns2.stringColumn.getSource());
		ret.add(Columns2.doubleColumn.getSource());

		if (Bean.getRegistryInstance() == null) {
			i++;
			setInitCount(i);
		}

		return ret;
	}

	@Override
	public ChartLayout getDefaultLayout(OPTIONS options) {
		return LegacySingleton.INSTANCE.getSelf();
	}

	@Override
	public List<Validator<TaskMarker>> handlers() {
		return null;
	}

	public static void setInitCount(int initCount) {
		DefaultBlockType.initCount = initCount;
	}

	public static int getInitCount() {
		return initCount;
	}

	public static int getInitialValue() {
		if (getInitCount()==0)
			return 25;
		return 0;
	}
}
