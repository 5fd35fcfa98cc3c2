/*
 * Converts pivot-field action settings into DepivotOptions and back. convert copies the new series
 * and value field names and turns the pivot field list into a field choice, treating a null list
 * as all fields unless PivotTask.shouldCheck is true. createOperation writes the two names and the
 * choice's name array into a new bean. One shared instance is used.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.DepivotTransformType;
import com.quarelia.PivotFieldsSettings;
import com.quarelia.PivotTransform;
import com.quarelia.TransformType;
import com.quarelia.util.DateFormats;

public class PivotActionConverter extends BeanConverter<DepivotOptions, PivotFieldsSettings, PivotTransform> {

	public static final PivotActionConverter INSTANCE = new PivotActionConverter();
	
	private PivotActionConverter() {
	}

	@Override
	public TransformType getOperationType() {
		return DepivotTransformType.INSTANCE;
	}

	@Override
	protected PivotTransform getAction(final PivotFieldsSettings bean) {
		return bean.action;
	}
	
	@Override
	public Class<PivotTransform> getActionClass() {
		return PivotTransform.class;
	}
	
	@Override
	public DepivotOptions convert(final PivotTransform action, final com.quarelia.util.FormatSettings dateFormats, final Logger2 log) {
		final DepivotOptions model = new DepivotOptions();
		final boolean LegacyModel = PivotTask.shouldCheck();
		model.seriesFieldName = action.newSeriesFieldName;
		model.valuesFieldName = action.newValueFieldName;
		if (action.pivotFields==null) {
			// With a null list and shouldCheck false, the model is returned here with allFields
			// set; when it is true, the choice is replaced below with MultiFieldChoice.of(null).
			model.valueFieldChoice.allFields = true;
			if (!LegacyModel) return model;
		} 
		model.valueFieldChoice = MultiFieldChoice.of(action.pivotFields);
		return model;
	}
	
	@Override
	public BlockDefinition<DepivotOptions> getFactory() {
		return AnalysisRequest.DEPIVOT;
	}
	
	@Override
	public boolean isOperationType(AbstractDatasetView action) {
		return action instanceof PivotFieldsSettings;
	}

	@Override
	public PivotFieldsSettings createOperation(final DepivotOptions model, final com.quarelia.util.FormatSettings dateformats) {
		final PivotFieldsSettings bean = new PivotFieldsSettings();
		bean.action.newSeriesFieldName = model.seriesFieldName;
		bean.action.newValueFieldName = model.valuesFieldName;
		// The pivot field array always comes from toNameArray, whatever the choice holds.
		bean.action.pivotFields = model.valueFieldChoice.toNameArray();
		return bean;
	}

}
