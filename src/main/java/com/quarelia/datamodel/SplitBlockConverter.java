package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionOptions;
import com.quarelia.EditorType;
import com.quarelia.SplitDatasetView;
import com.quarelia.util.Deployment;

public class SplitBlockConverter extends Converter<DetokeniseOptions,SplitDatasetView,ActionOptions> {
	
	public static final SplitBlockConverter INSTANCE = new SplitBlockConverter();
	
	private SplitBlockConverter() {}
	
	@Override
	public AbstractTreeSpec getCategory() {
		return EditorType.TRANSFORM;
	}

	@Override
	public BlockFactory<DetokeniseOptions> getFactory() {
		return BlockTypes_Transform.SPLIT;
	}
	
	@Override
	protected ActionOptions getAction(SplitDatasetView legacy) {
		return legacy.action;
	}

	@Override
	public Class<ActionOptions> getOptionsClass() {
		return ActionOptions.class;
	}

	
	@Override
	public DetokeniseOptions createOptions(ActionOptions a, Deployment deployment, Logger2 log) {
		DetokeniseOptions o = new DetokeniseOptions();
		o.field = a.field;
		o.separator = a.separator;
		o.separatorIsCaseSensitive = a.caseSensitive;
		return o;
	}

	@Override
	public boolean accepts(AbstractDatasetView legacy) {
		return legacy instanceof SplitDatasetView;
	}

	@Override
	public SplitDatasetView createLegacyFromOptions(DetokeniseOptions options, Deployment deployment) {
		SplitDatasetView split = new SplitDatasetView();
		split.action.field = options.field;
		split.action.separator = options.separator;
		split.action.caseSensitive = options.separatorIsCaseSensitive;
		return split;
	}


}
