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
	public TransformType getTransformType() {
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
	public DepivotOptions createModel(final PivotTransform action, final DateFormats dateFormats, final Logger2 log) {
		final DepivotOptions model = new DepivotOptions();
		final boolean LegacyModel = PivotTask.shouldCheck();
		model.seriesFieldName = action.newSeriesFieldName;
		model.valuesFieldName = action.newValueFieldName;
		if (action.pivotFields==null) {
			model.valueFieldChoice.allFields = true;
			if (!LegacyModel) return model;
		} 
		model.valueFieldChoice = MultiFieldChoice.of(action.pivotFields);
		return model;
	}
	
	@Override
	public BlockDefinition<DepivotOptions> getDescriptor() {
		return AnalysisRequest.DEPIVOT;
	}
	
	@Override
	public boolean isSupportedAction(AbstractDatasetView action) {
		return action instanceof PivotFieldsSettings;
	}

	@Override
	public PivotFieldsSettings createBean(final DepivotOptions model, final DateFormats dateformats) {
		final PivotFieldsSettings bean = new PivotFieldsSettings();
		bean.action.newSeriesFieldName = model.seriesFieldName;
		bean.action.newValueFieldName = model.valuesFieldName;
		bean.action.pivotFields = model.valueFieldChoice.toNameArray();
		return bean;
	}

}
