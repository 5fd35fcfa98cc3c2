package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

/**
 * The connectors of the network analysis block ({@link NetworkClusterRoutine}): the input of its edges, its node
 * output, its output of the nodes' low-dimensional coordinates and clusters, and its output of the clusters' members
 * (lines); as {@link SplitOutputs} holds the split block's.
 */
public final class NetworkClusterPorts {

	/** Names, labels and descriptions of the connectors: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[12];

	public static final ConnectorParameter EDGES_IN = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	public static final Output NODES_OUT = new Output(new ConnectorParameter(STRINGS[3], null, STRINGS[4], STRINGS[5]));

	public static final ConnectorParameter LOWD_OUT = new ConnectorParameter(STRINGS[6], null, STRINGS[7], STRINGS[8]);

	public static final ConnectorParameter LINES_OUT = new ConnectorParameter(STRINGS[9], null, STRINGS[10], STRINGS[11]);

	private NetworkClusterPorts() {
	}

	/** An output connector of the block. */
	public static final class Output {

		private final ConnectorParameter parameter;

		Output(ConnectorParameter parameter) {
			this.parameter = parameter;
		}

		/** The output connectors of the block that the edges are read for: this one. */
		public List<ConnectorParameter> getKey() {
			return Collections.singletonList(parameter);
		}
	}
}
