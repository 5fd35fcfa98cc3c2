package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

/**
 * The connectors of the k-means clustering block ({@link KMeansClusterer}): its primary and secondary data inputs, the
 * block's output connectors (SOURCE) and the two outputs it writes - the records with their cluster (CLUSTER) and the
 * table of the clusters with their distances (DISTANCE) - as {@link AnovaPorts} holds the analysis of variance block's.
 */
public final class ClusterFields {

	/** Names, labels and descriptions of the connectors: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[16];

	public static final ConnectorParameter PRIMARY = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	public static final ConnectorParameter SECONDARY = new ConnectorParameter(STRINGS[3], null, STRINGS[4], STRINGS[5]);

	public static final ConnectorParameter CLUSTER = new ConnectorParameter(STRINGS[6], null, STRINGS[7], STRINGS[8]);

	public static final ConnectorParameter DISTANCE = new ConnectorParameter(STRINGS[9], null, STRINGS[10], STRINGS[11]);

	public static final Outputs SOURCE = new Outputs(CLUSTER, DISTANCE);

	private ClusterFields() {
	}

	/** The output connectors of the block. */
	public static final class Outputs {

		private final List<ConnectorParameter> parameters;

		Outputs(ConnectorParameter... parameters) {
			this.parameters = Collections.unmodifiableList(java.util.Arrays.asList(parameters));
		}

		/** The output connectors, as the readers of the block's inputs take them. */
		public List<ConnectorParameter> getCode() {
			return parameters;
		}
	}
}
