/*
 * Converts in both directions between a legacy ActionView split action and DetokeniseOptions,
 * copying field, separator and case sensitivity each way. The one instance is reached through
 * INSTANCE because the constructor is private.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionOptions;
import com.quarelia.EditorType;
import com.quarelia.ActionView;
import com.quarelia.util.FormatSettings;

public class SplitBlockConverter extends BeanConverter<DetokeniseOptions,ActionView,ActionOptions> {
	
	public static final SplitBlockConverter INSTANCE = new SplitBlockConverter();
	
	private SplitBlockConverter() {}
	
	@Override
	public AbstractTreeSpec getOperationType() {
		return EditorType.TRANSFORM;
	}

	@Override
	public BlockDefinition<DetokeniseOptions> getFactory() {
		return BlockTypes_Transform.SPLIT;
	}
	
	@Override
	protected ActionOptions getAction(ActionView legacy) {
		return legacy.action;
	}

	@Override
	public Class<ActionOptions> getActionClass() {
		return ActionOptions.class;
	}

	
	@Override
	public DetokeniseOptions convert(ActionOptions a, FormatSettings deployment, Logger2 log) {
		DetokeniseOptions o = new DetokeniseOptions();
		o.field = a.field;
		o.separator = a.separator;
		// The legacy caseSensitive flag maps to separatorIsCaseSensitive, and createOperation maps
		// it back, so a round trip keeps all three values.
		o.separatorIsCaseSensitive = a.caseSensitive;
		return o;
	}

	@Override
	public boolean isOperationType(AbstractDatasetView legacy) {
		// Any ActionView counts as this operation type, so the match rests only on the legacy
		// class.
		return legacy instanceof ActionView;
	}

	@Override
	public ActionView createOperation(DetokeniseOptions options, FormatSettings deployment) {
		ActionView split = new ActionView();
		split.action.field = options.field;
		split.action.separator = options.separator;
		split.action.caseSensitive = options.separatorIsCaseSensitive;
		return split;
	}


}
