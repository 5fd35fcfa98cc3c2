package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The Poisson regression model of a {@link ModelSet} (log link): the Poisson likelihood of {@link BoundedModel}
 * minimised over the input's predictors and response. Named beside the distribution com.quarelia.dm.PoissonModel.
 */
public class PoissonRegression extends GaussianModel {

	public PoissonRegression(boolean addIntercept, FormatSettings settings) {
		super(LinkType.POISSON, new BoundedModel(addIntercept ? Mode.NORMAL : Mode.NONE, Long.MAX_VALUE), addIntercept, settings);
	}
}
