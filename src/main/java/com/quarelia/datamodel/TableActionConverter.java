/*
 * Converts between a ParserStep parser action, carried in an ActionHolder, and TransposeOptions,
 * whose tableDataOptions hold the parser settings in CSV option form. convert reads the action's
 * parserConfig through CsvSettingsConverter, and createOperation writes those options back into a
 * new holder. One shared INSTANCE serves all callers.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.ActionHolder;
import com.quarelia.ParserStep;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionKind3;
import com.quarelia.util.FormatSettings;

public class TableActionConverter extends BeanConverter<TransposeOptions, ActionHolder, ParserStep> {
	public static final TableActionConverter INSTANCE = new TableActionConverter();

	private TableActionConverter() {
	}

	@Override
	public AbstractTreeSpec getOperationType() {
		return ActionKind3.PARSER;
	}

	@Override
	public BlockDefinition<TransposeOptions> getFactory() {
		return OutputKey.DEFINITION;
	}

	@Override
	public boolean isOperationType(AbstractDatasetView obj) {
		// instanceof yields false for null, so a null view never matches.
		return obj instanceof ActionHolder;
	}

	@Override
	protected ParserStep getAction(ActionHolder holder) {
		return holder.action;
	}

	@Override
	public Class<ParserStep> getActionClass() {
		return ParserStep.class;
	}

	@Override
	public TransposeOptions convert(ParserStep action, FormatSettings context, Logger2 logger) {
		TransposeOptions options = new TransposeOptions();
		options.tableDataOptions = CsvSettingsConverter.toCsvOptions(action.parserConfig);
		return options;
	}

	@Override
	public ActionHolder createOperation(TransposeOptions options, FormatSettings context) {
		ActionHolder holder = new ActionHolder();
		// Options are written into the new holder's existing parserConfig instead of replacing it.
		CsvSettingsConverter.applyCsvOptions(options.tableDataOptions, holder.action.parserConfig);
		return holder;
	}

	public static void setReady(boolean ready) {
		TableActionConverter.ready = ready;
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isUninitialized() {
		return !isReady();
	}

	static {
		// Runs once at class load, leaving ready false until setReady(true) is called.
		setReady(false);
	}

	private static boolean ready;

}
