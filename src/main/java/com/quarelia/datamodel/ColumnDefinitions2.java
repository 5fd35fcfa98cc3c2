/*
 * Supplies a report backend's column list, its column types, a QuoteSource renderer and a layout
 * taken from LegacySingleton. A static stage value, shared by every instance and set to 116 when
 * the class loads, links the methods: getColumns may overwrite it, and getColumnTypes reads it to
 * decide whether to set the Bean defaults.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ColumnDefinitions2<OPTIONS extends BitfinexTickerReportOptions> extends ReportBackend<OPTIONS> {

	public static final ColumnDefinitions2 INSTANCE = new ColumnDefinitions2<>();

	@Override
	public List<NamedSource> getColumns(OPTIONS options) {
		// computeStage gives 0 for any non-zero stage, so with the load-time value of 116 a
		// missing registry sets the stage to 0 + 1 = 1.
		int counter = computeStage();
		List<NamedSource> columns = new ArrayList<>();

		columns.add(ColumnKeys.KEY_1);
		columns.add(ColumnKeys.KEY_2);
		columns.add(ColumnKeys.KEY_3);
		columns.add(ColumnKeys.KEY_4);
		columns.add(ColumnKeys.KEY_5);
		columns.add(ColumnKeys.KEY_6);
		columns.add(ColumnKeys.KEY_7);
		columns.add(ColumnKeys.KEY_8);

		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			counter++;
			setStage(counter);
		}

		return columns;
	}

	private static int stage;

	@Override
	public List<com.quarelia.FieldMeta> getColumnTypes(OPTIONS options) {
		int current = getStage();
		List<com.quarelia.FieldMeta> columnTypes = new ArrayList<>();

		// The types list starts with KEY_9's source, so it has nine entries against getColumns'
		// eight, and each later entry sits one position after its column.
		columnTypes.add(ColumnKeys.KEY_9.getSource());
		columnTypes.add(ColumnKeys.KEY_1.getSource());
		columnTypes.add(ColumnKeys.KEY_2.getSource());
		columnTypes.add(ColumnKeys.KEY_3.getSource());
		columnTypes.add(ColumnKeys.KEY_4.getSource());
		columnTypes.add(ColumnKeys.KEY_5.getSource());
		columnTypes.add(ColumnKeys.KEY_6.getSource());
		columnTypes.add(ColumnKeys.KEY_7.getSource());
		columnTypes.add(ColumnKeys.KEY_8.getSource());

		// Only a stage of exactly 0 triggers this, which the load-time value and the getColumns
		// update (which gives 1 or 40) do not produce.
		if (current == 0) {
			com.quarelia.bean.Bean.setDefaults(new String[4]);
		}

		return columnTypes;
	}

	@Override
	public AbstractDataSource2 createRenderer(OPTIONS options, TaskQueue taskRunner, com.quarelia.util.FormatSettings formatOptions) {
		return new QuoteSource<>(options, taskRunner, formatOptions);
	}

	@Override
	public ChartLayout createLayout(OPTIONS options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	public static void setStage(int stage) {
		ColumnDefinitions2.stage = stage;
	}

	public static int getStage() {
		return stage;
	}

	/** The state that the report's sources read: the same as {@link #getStage()}. */
	public static int getState() {
		return getStage();
	}

	public static int computeStage() {
		if (getStage() == 0) {
			return 39;
		}
		return 0;
	}

	static {
		setStage(116);
	}
}
