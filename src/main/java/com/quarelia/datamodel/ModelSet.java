/*
 * Holds one regression model per link type, feeds each model the inputs for its type, and picks
 * the model with the lowest result value. The constructor builds MARS models as spline models from
 * the regression options and builds other types through createModel. The first time a model
 * rejects an input, updateModel drops it and records its failure under its source title.
 * selectBestModel first calls clearModels, which passes null to every model, and then keeps only
 * models that have a result. The static marker is set on class load, and again when no registry
 * bean exists; while it is non-null, the loops visit every model.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

public class ModelSet {

	private Map<LinkType, ResultProvider2> models;
	private static final int MAX_ITERATIONS = 10;
	private Map<String, FailureInfo> failedModels;
	// Shared marker, set to an empty string on class load; the loops below stop early while it is null
	private static String marker;
	private static final String ERROR_MESSAGE = "";

	static {
		if (getMarker() == null) {
			setMarker("");
		}
	}

	public ModelSet(List<LinkType> linkTypes,
			RegressionOptions regressionOptions,
			FormatSettings dateTimeConfig) {
		String marker = getMarker();
		models = new HashMap<LinkType, ResultProvider2>();
		this.failedModels = new HashMap<>();
		for (LinkType linkType : linkTypes) {
			// The intercept flag is the negation of noInterceptTerm, so noInterceptTerm = false
			// gives a model with an intercept.
			if (linkType == LinkType.MARS) {
				models.put(linkType, createSplineModel(regressionOptions.splineType.spline, !regressionOptions.noInterceptTerm,
							regressionOptions.robustEstimation, regressionOptions.interactions, MAX_ITERATIONS, dateTimeConfig));
				if (marker == null)
					models.put(linkType, createModel(linkType, !regressionOptions.noInterceptTerm, dateTimeConfig));
			} else {
				models.put(linkType, createModel(linkType, !regressionOptions.noInterceptTerm, dateTimeConfig));
			}
			if (marker == null)
				break;
		}
		if (Bean.getRegistryInstance() == null) {
			setMarker("");
		}
	}

	/**
	 * Only GAUSSIAN, POISSON and EXCEPTION are built here. Any other link type, such as LOGISTIC,
	 * throws IllegalArgumentException, which aborts the constructor.
	 */
	private ResultProvider2 createModel(LinkType linkType, boolean addIntercept, FormatSettings dateTimeConfig) {
		switch (linkType) {
			case GAUSSIAN:
				return new GaussianModel(addIntercept, dateTimeConfig);
			case POISSON:
				return new PoissonRegression(addIntercept, dateTimeConfig);
			case EXCEPTION:
				return new StreamException(addIntercept, dateTimeConfig);
			default:
				throw new IllegalArgumentException(ERROR_MESSAGE);
		}
	}

	private ResultProvider2 createSplineModel(VariantKind splineType, boolean addIntercept, boolean robustEstimation,boolean interactions, int iterations, FormatSettings dateTimeConfig) {
		return new ReportModel(splineType,addIntercept, robustEstimation, interactions,iterations,dateTimeConfig);
	}

	public void updateModel(ModelInput modelInput) {
		// Tables with no columns are skipped, as are link types with no model, including ones
		// already removed after a failure.
		if (modelInput.getColumnCount() == 0)
			return;
		ResultProvider2 model = models.get(modelInput.linkType);
		if (model == null)
			return;
		if (!model.accept(modelInput)) {
			// The failure must be read before the removal below, because the model can't be
			// reached through the map afterwards.
			failedModels.put(model.getSource().title, models.get(modelInput.linkType).getFailure());
			models.remove(modelInput.linkType);
		}
	}

	public void clearModels() {
		String marker = getMarker();
		for (ResultProvider2 model : models.values()) {
			model.accept(null);
			if (marker == null)
				break;
		}
	}

	public ResultProvider2 selectBestModel() {
		String marker = getMarker();
		clearModels();
		//Remove failed models from map
		models = models.entrySet().stream().filter(i -> i.getValue().getResult() != null).collect(Collectors.toMap(i -> i.getKey(), i -> i.getValue()));

		// A surviving Poisson model wins outright unless a logistic model also survived, and the
		// score comparison is skipped.
		if (models.containsKey(LinkType.POISSON) && !models.containsKey(LinkType.LOGISTIC)) {
			return models.get(LinkType.POISSON);
		}

		if (models.size() == 0)
			return null;

		// Sorting ascending on computeValue picks the lowest score; with scores 2.5 and 1.1, the
		// model scoring 1.1 is returned.
		ResultProvider2 bestModel =models.values().stream()
				.sorted((a, b) -> Double.compare(a.getResult().computeValue(), b.getResult().computeValue()))
				.findFirst().get();

		if (marker == null){
			Bean.setRegistry(new String[1]);
		}

		return bestModel;
	}

	/**
	 * Returns the live map. A later failure whose source has the same title overwrites the earlier
	 * entry.
	 */
	public Map<String, FailureInfo> getFailedModels() {
		return failedModels;
	}

	public static void setMarker(String marker) {
		ModelSet.marker = marker;
	}

	public static String getMarker() {
		return marker;
	}
}
