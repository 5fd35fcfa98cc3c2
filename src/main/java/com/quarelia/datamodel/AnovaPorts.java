package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

/**
 * The connectors of the one-way analysis of variance block ({@link GroupTargetStatsRoutine}): its data input and its
 * table output, as {@link SplitOutputs} holds the split block's.
 */
public final class AnovaPorts {

	/** Names, labels and descriptions of the connectors: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[6];

	public static final ConnectorParameter DATA_IN = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	public static final Output TABLE_OUT = new Output(new ConnectorParameter(STRINGS[3], null, STRINGS[4], STRINGS[5]));

	private AnovaPorts() {
	}

	/** An output connector of the block. */
	public static final class Output {

		private final ConnectorParameter parameter;

		Output(ConnectorParameter parameter) {
			this.parameter = parameter;
		}

		/** The name the run writes this output under. */
		public String getName(OneWayAnovaOptions options) {
			return parameter.name;
		}

		/** The output connectors of the block: this one. */
		public List<ConnectorParameter> getKey() {
			return Collections.singletonList(parameter);
		}
	}
}
