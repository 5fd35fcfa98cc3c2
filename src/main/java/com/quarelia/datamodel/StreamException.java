package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The "exception" model of a {@link ModelSet} ({@link LinkType#EXCEPTION}, a linear model): the least-squares fit
 * whose refusal of its input is held as its {@link FailureInfo}.
 */
public class StreamException extends GaussianModel {

	public StreamException(boolean addIntercept, FormatSettings settings) {
		super(LinkType.EXCEPTION, new NamedModel(addIntercept ? Mode.NORMAL : Mode.NONE, Long.MAX_VALUE), addIntercept, settings);
	}
}
