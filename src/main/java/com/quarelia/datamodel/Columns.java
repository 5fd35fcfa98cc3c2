package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The connectors of {@link CategoryModel}'s block: INDEX the input the model is trained on, SOURCE the input it
 * scores, and the outputs (COUNT the scored input, CLASS the scored hold-out rows, ROC the curve of
 * {@link ChartDescriptor}).
 */
enum Columns {
	ROC, CLASS, COUNT, INDEX, SOURCE, NAMES;

	/** Names of the connectors: hidden strings of the product, not in the tree. */
	private static final class Hidden {
		static final String[] STRINGS = new String[6];
	}

	public final String name;

	private final ConnectorParameter parameter;

	Columns() {
		this.parameter = ordinal() == 0 ? ChartDescriptor.VALUE_OPTIONS : new ConnectorParameter(Hidden.STRINGS[ordinal()], null, null);
		this.name = parameter.name;
	}

	/** The connector. */
	public ConnectorParameter getParameter() {
		return parameter;
	}

	/** The connector's name, as the column matcher names the input it matches. */
	public String descriptor() {
		return name;
	}

	/** The connectors of the block. */
	public List<ConnectorParameter> getNames() {
		List<ConnectorParameter> names = new ArrayList<>();
		for (Columns c : values()) {
			names.add(c.parameter);
		}
		return names;
	}
}
