package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The definition of the frequency table block ({@link FrequencyTableOptions}, run by {@link TableExportTask}): one
 * input, and one output that holds each distinct tuple of the chosen fields with its count.
 */
public class FrequencyTableBlock extends BlockDefinition<FrequencyTableOptions> {

	/** Names, labels and descriptions of the connectors, title and description of the block: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[8];

	public static final ConnectorParameter INPUT = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	public static final Output OUTPUT = new Output(new ConnectorParameter(STRINGS[3], null, STRINGS[4], STRINGS[5]));

	public static final FrequencyTableBlock INSTANCE = new FrequencyTableBlock();

	private FrequencyTableBlock() {
	}

	@Override
	public String getTitle() {
		return STRINGS[6];
	}

	@Override
	public String getDescription() {
		return STRINGS[7];
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public Class<FrequencyTableOptions> getParamsClass() {
		return FrequencyTableOptions.class;
	}

	@Override
	public FrequencyTableOptions createDefaultOptions() {
		return new FrequencyTableOptions();
	}

	@Override
	public AbstractQueryRunner<FrequencyTableOptions> create(ExecutionContext2<FrequencyTableOptions> context) {
		return new TableExportTask(context);
	}

	@Override
	public List<ConnectorParameter> getParameters(FrequencyTableOptions options) {
		return new ArrayList<>(Collections.singletonList(INPUT));
	}

	@Override
	public List<ConnectorParameter> getOutputConnectors(FrequencyTableOptions options) {
		return new ArrayList<>(OUTPUT.getIndex());
	}

	/** The output connector of the block. */
	public static final class Output {

		private final ConnectorParameter parameter;

		Output(ConnectorParameter parameter) {
			this.parameter = parameter;
		}

		/** The name of the output of a block with the given options, the key its run writes it under. */
		public String getOutputName(FrequencyTableOptions options) {
			return INSTANCE.keyFor(options);
		}

		/** The output connectors of the block: this one. */
		public List<ConnectorParameter> getIndex() {
			return Collections.singletonList(parameter);
		}
	}
}
