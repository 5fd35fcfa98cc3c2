package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The definition of the split-data block: its routine options ({@link SplitDataBlockOptions#routineOptions}) give the
 * routine that reads the input ({@link OptionValidator#createWriter}) and sends each row to one of the two outputs of
 * {@link SplitOutputs}.
 */
public class SplitDataType extends AbstractDataReader<SplitDataBlockOptions> {

	public static final SplitDataType INSTANCE = new SplitDataType();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private SplitDataType() {
	}

	@Override
	public String getTitle() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}

	@Override
	public Class<SplitDataBlockOptions> getParamsClass() {
		return SplitDataBlockOptions.class;
	}

	@Override
	public SplitDataBlockOptions createDefaultOptions() {
		return new SplitDataBlockOptions();
	}

	@Override
	public List<ConnectorParameter> getOutputConnectors(SplitDataBlockOptions options) {
		return new ArrayList<>(Arrays.asList(SplitOutputs.LEFT_NAME, SplitOutputs.RIGHT_NAME));
	}

	@Override
	public AbstractQueryRunner<SplitDataBlockOptions> create(ExecutionContext2<SplitDataBlockOptions> context) {
		return context.getOptions2().routineOptions.createSplitter().createWriter(context);
	}
}
